package com.belrivan.cleaner;

// Asks to allow a package into the whitelist.
public class AllowEvent {
    private String packageName;

    public AllowEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
