// An entry as shown: category, source and its text.
package com.belrivan.cleaner;

public class DisplayItem {

    private int category;
    private int source;
    private String text;

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }
}
