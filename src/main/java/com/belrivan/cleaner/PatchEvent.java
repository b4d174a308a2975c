package com.belrivan.cleaner;

// Adds a junk rule to the whitelist: a plain rule, or one for a package (type two or three).
public class PatchEvent {
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_PATCH_TWO = 2;
    public static final int TYPE_PATCH_THREE = 3;

    private int type;
    private String patch;
    private String packageName;
    private String description;

    public PatchEvent(int type, String patch, String packageName, String description) {
        this.type = type;
        this.patch = patch;
        this.packageName = packageName;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getPatch() {
        return patch;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
