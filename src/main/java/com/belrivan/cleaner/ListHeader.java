/*
 * Holds one name for a list header; the no-arg constructor leaves it null.
 */
package com.belrivan.cleaner;

public class ListHeader {


    public ListHeader() {
    }

    public ListHeader(String name) {
        this.name = name;
    }


    public String getName() {
        return this.name;
    }

    String name;
}
