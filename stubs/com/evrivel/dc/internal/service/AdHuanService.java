// Stand-in for the ad back end: a Service that loads and shows no ad.
package com.evrivel.dc.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.belrivan.cleaner.AdManager;

public class AdHuanService extends Service {

    public static void loadAd(int slot) {
    }

    public static void preloadAd(int slot) {
    }

    public static void releaseAd(int slot) {
    }

    public static void destroyAd(int slot) {
    }

    public static void showBanner(int slot, ViewGroup container) {
    }

    public static void showAd(int slot, ViewGroup container) {
    }

    public static boolean showInterstitial(int slot, Context context, AdManager.AdListener listener) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
