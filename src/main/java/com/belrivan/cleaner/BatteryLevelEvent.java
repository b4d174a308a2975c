package com.belrivan.cleaner;

// A new battery level with the current status code.
public class BatteryLevelEvent {
    public int level;
    public int statusCode;

    public BatteryLevelEvent(int level) {
        this.level = level;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
