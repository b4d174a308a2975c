// Stand-in for the ad back end: the interstitial callback type.
package com.belrivan.cleaner;

public class AdManager {

    public static class AdListener {
        public void onAdClosed() {
        }

        public void onComplete() {
        }
    }
}
