// Stand-in for the ad back end's config fetch: reaches no server and changes nothing.
package com.belrivan.cleaner;

import android.content.Context;

public class ConfigFetcher {

    private static ConfigFetcher instance;

    public static ConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigFetcher();
        }
        return instance;
    }

    public void fetchConfigAsync() {
    }
}
