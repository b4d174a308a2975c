package com.belrivan.cleaner;

// Scan list state: 1 clears the list, 2 ends the scan.
public class ClearEvent {
    private int state;

    public ClearEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
