/*
 * Gates calls so that at most one succeeds per interval. The interval comes from AdSettings in
 * seconds, with a default of 30000 ms.
 */
package com.belrivan.cleaner;

import android.content.Context;

public class RequestThrottle
{
	private Context context;
	/**
	 * Starts at 0, so the first tryAcquire call succeeds.
	 */
	private long lastAllowedTime;
	private long intervalMillis = 30000;
	private long now;


	public RequestThrottle(Context context, int type)
	{
		// configured interval is in seconds
		long interval = AdSettings.getInterval(context, type);
		// A zero or negative setting keeps the 30000 ms default.
		if(interval > 0)
		{
			intervalMillis = interval * 1000;
		}
		
		this.context = context;
	}

	// Allows at most one call per interval.
	public boolean tryAcquire(final double minPerSecond)
	{
		now = System.currentTimeMillis();
		
		boolean canAcquire = false;
		// With a 30 s interval, a grant at time t means a call at t+10 s is refused and a call at
		// t+30 s is granted.
		if(now - lastAllowedTime < intervalMillis)
		{
			canAcquire = false;
		}
		else
		{
			lastAllowedTime = now;
			canAcquire = true;
		}
		
		return canAcquire;
	}
}
