package com.belrivan.cleaner;

// A scan stage is done: 1 clipboard, 2 cache rules, 3 residual files, 4 storage files, 5 app caches.
public class ProgressEvent {
    public int value;

    public ProgressEvent(int value) {
        this.value = value;
    }

    public int getType() {
        return value;
    }
}
