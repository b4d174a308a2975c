package com.pelraren.goingg.wiss.swee.inside.junk.bean;

import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;

// A selected row and its place in the list.
public class JunkRecord {
    public BaseJunk junk;
    public int index;

    public JunkRecord(BaseJunk junk, int index) {
        this.junk = junk;
        this.index = index;
    }
}
