package com.belrivan.cleaner;

// Asks for the whitelist, with the ignored entries (mode one) or the saved rules (mode two).
public class QueryEvent {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static int mode;

    public QueryEvent(int mode) {
        QueryEvent.mode = mode;
    }

    public static int getMode() {
        return mode;
    }
}
