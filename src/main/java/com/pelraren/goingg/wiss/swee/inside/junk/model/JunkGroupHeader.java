package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Title, size and time of a junk group.
public class JunkGroupHeader {
    public int titleRes;
    public long size;
    public Long time;
}
