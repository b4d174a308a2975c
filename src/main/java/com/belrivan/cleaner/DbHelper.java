package com.belrivan.cleaner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// Opens a database file of the app, or gives null if it cannot be opened.
public class DbHelper {
    private Context context;

    public DbHelper(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase(String name) {
        try {
            return context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            return null;
        }
    }
}
