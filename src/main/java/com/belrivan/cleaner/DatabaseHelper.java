package com.belrivan.cleaner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = StringDecoder.decode("");    //数据库名称
	
	static final String TABLE_NAME = StringDecoder.decode("");
	
	static final String COLUMN_KEY = StringDecoder.decode("");
	
	static final String COLUMN_VALUE = StringDecoder.decode("");
	
	static final String COLUMN_TIME = StringDecoder.decode("");

	static final String COLUMN_TYPE = StringDecoder.decode("");

	static final String COLUMN_STATUS = StringDecoder.decode("");

	static final String COLUMN_EXTRA = StringDecoder.decode("");
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringDecoder.decode("") + TABLE_NAME + StringDecoder.decode("") + //刚刚创建的，是没有表的，不建表就不能够插入数据
				COLUMN_KEY + StringDecoder.decode("") +
				COLUMN_VALUE + StringDecoder.decode("") +
				COLUMN_TIME + StringDecoder.decode("") +
				COLUMN_TYPE + StringDecoder.decode("") +
				COLUMN_STATUS + StringDecoder.decode("") +
				COLUMN_EXTRA + StringDecoder.decode("") +
				StringDecoder.decode(""));
	}
	@Override                                  //通常是在扩大表结构时使用，当版本号比其大时才执行
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
