package com.pelraren.goingg.wiss.swee.inside.junk.model;

import java.util.List;

// An entry of a JunkGroup: a path, several paths or a running process.
public class JunkGroupEntry extends BaseJunk {
    public boolean isProcess;
    public String processName;
    public String appName;
    public long memorySize;
    public boolean hasMultiplePaths;
    public List<String> paths;
    public String path;
}
