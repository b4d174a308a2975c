package com.belrivan.cleaner;

/**
 * Holds the place of the app's string decoder: the literals it was given are hidden in this
 * source, so it hands each one back as it is.
 */
public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
