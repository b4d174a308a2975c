package com.pelraren.goingg.wiss.swee.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

// A group whose entries are deleted together.
public class JunkGroup extends BaseJunk {
    private List<JunkGroupEntry> entries = new ArrayList<>();

    public List<JunkGroupEntry> getEntries() {
        return entries;
    }
}
