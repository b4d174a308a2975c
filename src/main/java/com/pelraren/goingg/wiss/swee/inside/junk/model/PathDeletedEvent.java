package com.pelraren.goingg.wiss.swee.inside.junk.model;

// A path the cleaner has just deleted.
public class PathDeletedEvent {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
