package com.belrivan.cleaner;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdTask extends AsyncTask<Void, Void, String> {

	Context context;
	public AdIdTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String advertId = "";
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			advertId = adInfo.getId();
		} catch (Exception ex) {
			//ignore
		} catch (Throwable e) {
			//ignore
		}
		return advertId;
	}

}
