package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks the cleaner to delete one selected row; type 1 also reports the deleted paths.
public class DeleteJunkEvent {
    private int type;
    private BaseJunk junk;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setJunk(BaseJunk junk) {
        this.junk = junk;
    }

    public BaseJunk getJunk() {
        return junk;
    }
}
