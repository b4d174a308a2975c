package com.pelraren.goingg.wiss.swee.inside.junk.model;

// One row of the junk list (a group or an item) with the data it shows.
public class BaseJunk {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
