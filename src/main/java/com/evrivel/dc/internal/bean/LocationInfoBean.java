// The device's country code, for the analytics event maps.
package com.evrivel.dc.internal.bean;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Holds the network country in upper case; it stays empty when there is no telephony service or no
 * network country, and getLocationOrDefault relies on that to fall back to the locale country.
 */
public class LocationInfoBean {

    private String location = "";

    public LocationInfoBean(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && manager.getNetworkCountryIso() != null) {
            // Locale.US keeps the upper-casing independent of the device language, e.g. "fr"
            // becomes "FR".
            location = manager.getNetworkCountryIso().toUpperCase(Locale.US);
        }
    }

    public String getLocation() {
        return location;
    }

    public String getLocationOrDefault() {
        return location.length() > 0 ? location : Locale.getDefault().getCountry();
    }
}
