/*
 * Persists the set of locked package names in a local SQLite database at schema version 1, whose
 * table is created on first open. A read returns every stored name in cursor order. Each add or
 * remove opens the writable database, closes it, then notifies content observers on a URI ending
 * in this class's name so listeners can reload.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.belrivan.cleaner.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加锁app保存类
 */
public class LockedAppStore {
	private DatabaseHelper dbHelper;
	private Context context;

	public LockedAppStore(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	public List<String> getLockedPackages() {
		List<String> packages = new ArrayList<>();
		String sql = StringDecoder.decode("");
		// Each method opens and closes the database itself, so callers hold no connection between
		// calls.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery(sql, new String[]{});
		while (c.moveToNext()) {
			String packageName = c.getString(c.getColumnIndex(StringDecoder.decode("")));
			packages.add(packageName);
		}
		c.close();
		db.close();
		return packages;
	}

	public void addLockedPackage(String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(StringDecoder.decode(""), packageName);
		db.insert(StringDecoder.decode(""), "", values);
		db.close();
		Uri uri = Uri.parse(StringDecoder.decode("") + LockedAppStore.class.getName());
		context.getContentResolver().notifyChange(uri, null);
	}

	public void removeLockedPackage(String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The package name is bound as the only selection argument of the delete.
		db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{packageName});
		db.close();
		Uri uri = Uri.parse(StringDecoder.decode("") + LockedAppStore.class.getName());
		context.getContentResolver().notifyChange(uri, null);
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, StringDecoder.decode(""), null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(StringDecoder.decode(""));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
