/*
 * Provides a single SQLite helper for the app's database, named and versioned by Constants. On
 * first creation it builds two lookup tables, ORDER_STATUS_DEFINITION and ORDER_CODE_DEFINITION,
 * each holding a code, English and two Chinese texts, and a date. Shared reads both tables through
 * getInstance.
 */
package com.evrolor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrolor.futtrader.Constants;

public class SQLiteDBHelper extends SQLiteOpenHelper {
	private static SQLiteDBHelper mInstance;

	private SQLiteDBHelper(Context context) {
		super(context, Constants.DB_NAME, null, Constants.DB_VERSION);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one helper. The context from the
	 * first call is kept, and contexts passed later are ignored.
	 */
	public static synchronized SQLiteDBHelper getInstance(Context context){
		if(mInstance == null){
			mInstance = new SQLiteDBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL( "create table IF NOT EXISTS ORDER_STATUS_DEFINITION ("+
				"_id Integer primary key autoincrement," +
				"CODE text," +
				"EN text," +
				"ZHHK text," +
				"ZHCN text," +
				"date date)");
		
		db.execSQL( "create table IF NOT EXISTS ORDER_CODE_DEFINITION ("+
				"_id Integer primary key autoincrement," +
				"CODE text," +
				"EN text," +
				"ZHHK text," +
				"ZHCN text," +
				"date date)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
