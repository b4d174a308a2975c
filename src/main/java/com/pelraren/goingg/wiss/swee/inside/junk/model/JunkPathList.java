package com.pelraren.goingg.wiss.swee.inside.junk.model;

import java.util.Collections;
import java.util.List;

// A list row holding one JunkItem; its paths are the item's path.
public class JunkPathList extends BaseJunk {
    public List<String> getPaths() {
        return Collections.singletonList(((JunkItem) getData()).path);
    }
}
