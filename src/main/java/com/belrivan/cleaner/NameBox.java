package com.belrivan.cleaner;

public class NameBox {


    public NameBox() {
    }


    public String getName() {
        return this.name;
    }

    String name;
}
