package com.belrivan.cleaner;

// Asks to block a package from the whitelist.
public class BlockEvent {
    private String packageName;

    public BlockEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
