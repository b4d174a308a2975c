package com.belrivan.cleaner;

// A running package the process scan marks: code 0 has the boost screen select it.
public class PackageEvent {
    public int code;
    private String packageName;

    public PackageEvent(int code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
