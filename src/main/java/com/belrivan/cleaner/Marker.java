package com.belrivan.cleaner;

public class Marker {
    public Marker() {
    }
}
