/*
 * A junk-list row for a group; its data must be a JunkGroupHeader, since getTotalSize and getTime
 * cast it. The children list is public and is handed out directly, so callers add rows to it in
 * place.
 */
package com.pelraren.goingg.wiss.swee.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

// An expandable group of the junk list; its data is the JunkGroupHeader.
public class ExpandableJunkGroup extends BaseJunk {
    public List<BaseJunk> children = new ArrayList<>();
    public boolean sorted;
    public boolean expandable;
    public boolean expanded;

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void expand() {
        expanded = true;
    }

    public void close() {
        expanded = false;
    }

    public List<BaseJunk> getChildren() {
        return children;
    }

    public void clearChildren() {
        children.clear();
    }

    public long getTotalSize() {
        return ((JunkGroupHeader) getData()).size;
    }

    public Long getTime() {
        return ((JunkGroupHeader) getData()).time;
    }
}
