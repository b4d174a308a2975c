package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

// Remembers the large files a deep clean has deleted, each once: isTracked says whether a path is still to be recorded.
public final class StorageRecords {
    private static final Set<String> paths = new HashSet<>();

    public static boolean isTracked(String path) {
        return !paths.contains(path);
    }

    public static void record(Context context, String path) {
        paths.add(path);
    }
}
