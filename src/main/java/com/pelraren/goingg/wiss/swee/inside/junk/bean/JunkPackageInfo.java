package com.pelraren.goingg.wiss.swee.inside.junk.bean;

// A known junk folder and the name shown for it.
public class JunkPackageInfo {
    public String packageName;
    public String name;
    public boolean checked;
    public boolean leafOnly;

    public JunkPackageInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
}
