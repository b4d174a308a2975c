/*
 * Holds the given context and a LocationInfoBean built from it in static fields; each call to init
 * replaces both.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;

import com.evrivel.dc.internal.bean.LocationInfoBean;

public class LocationHolder {

	private static Context appContext;
	private static LocationInfoBean locationInfo;

	public static void init(Context context) {
		appContext = context;
		locationInfo = new LocationInfoBean(context);

	}
}
