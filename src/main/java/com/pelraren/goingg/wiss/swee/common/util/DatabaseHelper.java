/*
 * Opens the app's SQLite database. SQLiteOpenHelper creates or upgrades the schema, and
 * openDatabaseFile opens an existing file directly from the directory stored in
 * DatabaseManager.dbDirectory. The constructor sets that shared static, which
 * DatabaseManager.openDatabase then reads to check whether the file exists.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrivan.cleaner.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    public int openMode;
    public DatabaseManager owner;

    /*
     Constructor
     */
    public DatabaseHelper(DatabaseManager owner,
                          Context context, String fileName, int version) {
        super(context, fileName, null, version);

        this.owner = owner;
        // openMode starts at -1 and is not changed anywhere in this class.
        this.openMode = -1;

        // Every construction overwrites this shared static with the data directory plus a decoded
        // suffix. File names are appended to it directly, so any path separator has to come from
        // the suffix.
        DatabaseManager.dbDirectory = context.getApplicationInfo().dataDir
                + StringDecoder.decode("");
    }

    // Open a database from the file.
    public final synchronized SQLiteDatabase openDatabaseFile(String fileName) {
        // Opens the file without running onCreate or onUpgrade; if the file does not exist,
        // SQLiteException is thrown.
        return SQLiteDatabase.openDatabase(
                DatabaseManager.dbDirectory + fileName, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    // Overrides
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs two decoded statements when the helper creates a new database file.
        database.execSQL(new StringBuilder()
                        .append(StringDecoder.decode(""))
                        .toString());

        database.execSQL(new StringBuilder()
                        .append( StringDecoder.decode(""))
                        .toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // Runs the same three decoded statements whatever the old and new version numbers are.
        database.execSQL(new StringBuilder()
                        .append(StringDecoder.decode(""))
                        .toString());
        database.execSQL(new StringBuilder()
                        .append(StringDecoder.decode(""))
                        .toString());
        database.execSQL(new StringBuilder()
                        .append(StringDecoder.decode(""))
                        .toString());
    }
}
