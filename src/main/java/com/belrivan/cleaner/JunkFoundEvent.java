package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;

// A junk finding of the scan.
public class JunkFoundEvent {
    private JunkItem info;

    public JunkFoundEvent(JunkItem info) {
        this.info = info;
    }

    public JunkItem getInfo() {
        return info;
    }
}
