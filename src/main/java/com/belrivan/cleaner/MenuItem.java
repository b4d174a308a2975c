package com.belrivan.cleaner;

// One entry of the boost screen's MenuPopup.
public class MenuItem {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
