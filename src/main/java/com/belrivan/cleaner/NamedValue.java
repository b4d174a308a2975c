package com.belrivan.cleaner;

public final class NamedValue {
    private String name;

    public NamedValue(String str) {
        this.name = str;
    }

    public final String getName() {
        return this.name;
    }
}
