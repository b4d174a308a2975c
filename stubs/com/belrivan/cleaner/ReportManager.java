// Stand-in for the ad back end's device report: reaches no server and changes nothing.
package com.belrivan.cleaner;

import android.content.Context;

public class ReportManager {

    private static ReportManager instance;

    public static ReportManager getInstance(Context context, String appName) {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void uploadDeviceInfo() {
    }
}
