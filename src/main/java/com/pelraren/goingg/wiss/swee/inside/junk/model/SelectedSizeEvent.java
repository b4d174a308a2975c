package com.pelraren.goingg.wiss.swee.inside.junk.model;

// The total size of the selected junk.
public class SelectedSizeEvent {
    public long size;

    public SelectedSizeEvent(long size) {
        this.size = size;
    }
}
