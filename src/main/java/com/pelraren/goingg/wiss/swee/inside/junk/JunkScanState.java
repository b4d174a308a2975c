package com.pelraren.goingg.wiss.swee.inside.junk;

// Whether the current junk scan covers every category.
public class JunkScanState {
    public static boolean fullScan;
}
