// Stand-in for the MoPub ad SDK: location settings are ignored.
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness { TRUNCATED }

    public static void setLocationAwareness(LocationAwareness awareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
