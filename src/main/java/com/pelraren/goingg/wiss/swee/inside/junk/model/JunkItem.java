/*
 * A mutable holder for one junk finding, filled partly by the constructor and partly by direct
 * field writes. type chooses the row kind and the junk group in JunkScanHandler, size adds to the
 * group and selection totals, and selected seeds the item's check state in JunkAdapter.
 */
package com.pelraren.goingg.wiss.swee.inside.junk.model;

import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.List;
import java.util.Set;

// One junk finding; the paths to delete are in path or, by category, in one of the path sets.
public class JunkItem {
    /**
     * Type 5 makes the row a JunkPathList whose only path is the path field.
     */
    public int type;
    public int category;
    public Object data;
    public Object detail;
    public long size;
    public String name;
    public int selectState;
    public boolean selected;
    public String title;
    public String path;
    /**
     * A raw List; its element type is not fixed here.
     */
    public List items;
    public List<RunningProcessBean> processList;
    public Set<String> folderPaths;
    public Set<String> filePaths;
    public Set<String> logFiles;
    public Set<String> systemCacheFiles;
    public Set<String> tempFiles;
    public boolean fromRule;
    public String rulePath;
    public boolean isClipboard;
    public String content;

    public JunkItem(int type, Object data, long size, String name, int selectState, boolean selected,
                    Object detail, String title, String path, List items) {
        this.type = type;
        this.data = data;
        this.size = size;
        this.name = name;
        this.selectState = selectState;
        this.selected = selected;
        this.detail = detail;
        this.title = title;
        this.path = path;
        this.items = items;
    }
}
