package com.belrivan.cleaner;

public class NameBox {


    public NameBox() {
    }

    public NameBox(String name) {
        this.name = name;
    }


    public String getName() {
        return this.name;
    }

    String name;
}
