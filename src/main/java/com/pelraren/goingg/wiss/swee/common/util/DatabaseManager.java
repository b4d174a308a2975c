/*
 * Keeps one process-wide manager that opens SQLite databases by file name and caches the open
 * handles. Construction opens the default database at version 1. getInstance creates the manager
 * on its first call and returns that same instance afterwards.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrivan.cleaner.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private static String defaultDbName = StringDecoder.decode("");
    private static DatabaseManager instance = null;
    public static String dbDirectory = "";
    private Context appContext = null;
    /**
     * A raw map from file name to open SQLiteDatabase; only databases that opened successfully are
     * stored.
     */
    private Map databaseMap = new HashMap();

    public DatabaseManager(Context context) {
        this.appContext = context;
        this.openDatabase(this.appContext, defaultDbName, 1);
    }

    /**
     * Returns null when fileName was never opened or failed to open.
     */
    public final SQLiteDatabase getDatabase(String fileName) {
        SQLiteDatabase db = null;
        if (databaseMap.get(fileName) != null)
            db = (SQLiteDatabase) databaseMap.get(fileName);
        return db;
    }

    //
    // API
    //
    public synchronized static DatabaseManager getInstance(Context context) {
        // Because the method is synchronized, concurrent first callers share one instance; the
        // context passed on later calls is ignored.
        if (instance == null)
            instance = new DatabaseManager(context);
        return instance;
    }

    public final void openDatabase(Context context, String fileName, int version) {
        // Building the helper sets dbDirectory before the existence check below, so the path is
        // valid even on the first call.
        DatabaseHelper helper = new DatabaseHelper(this, context, fileName,
                version);
        SQLiteDatabase db = null;
        try {
            File file = new File(dbDirectory + fileName);
            // An existing file is opened directly, with no version handling. Otherwise
            // getWritableDatabase creates the file and runs onCreate. Errors are printed and
            // nothing is cached, and reopening the same name replaces the cached handle.
            if (file.exists())
                db = helper.openDatabaseFile(fileName);
            else
                db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null)
            databaseMap.put(fileName, db);
    }

}
