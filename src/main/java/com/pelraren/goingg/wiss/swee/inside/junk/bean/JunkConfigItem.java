/*
 * A plain holder with public fields for a saved junk-folder rule: its name and key, its flags, a
 * single path or a list of paths, and a list of extensions. It has no behaviour of its own.
 */
package com.pelraren.goingg.wiss.swee.inside.junk.bean;

import java.util.ArrayList;

// A junk folder rule the user saved.
public class JunkConfigItem {
    public String name;
    public String key;
    public boolean checked;
    public boolean preset;
    public boolean system;
    public boolean whitelisted;
    public boolean expanded;
    public boolean removable;
    public ArrayList paths;
    public String path;
    public boolean topLevelOnly;
    public boolean includeSelf;
    public boolean allFiles;
    public ArrayList extensions;
}
