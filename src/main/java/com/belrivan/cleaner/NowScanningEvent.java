/*
 * Carries the name of what is being scanned, set once and never changed.
 */
package com.belrivan.cleaner;

public final class NowScanningEvent {
    private String name;

    public NowScanningEvent(String str) {
        this.name = str;
    }

    public final String getName() {
        return this.name;
    }
}
