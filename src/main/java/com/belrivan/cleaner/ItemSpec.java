// One configured entry of a page type: its category, its source and an optional text.
package com.belrivan.cleaner;

public class ItemSpec {

    public int type;
    public int category;
    public int source;
    public String value;

    public ItemSpec(int type, int category, int source) {
        this.type = type;
        this.category = category;
        this.source = source;
    }
}
