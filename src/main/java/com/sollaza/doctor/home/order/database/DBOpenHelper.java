/*
 * Opens the local SQLite database through SQLiteOpenHelper and creates its four tables the first
 * time the file is made. createDataBase forces that open-and-create step and turns a SQLite
 * failure into an IOException. The second constructor gives the same schema under another file
 * name.
 */
package com.sollaza.doctor.home.order.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * 本地数据库 doctor.db：JSON 缓存、通知、下载记录。
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "doctor.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database instead of
	 * onCreate.
	 */
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/** A database of the same tables under another name or path. */
	public DBOpenHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	/** 打开数据库，表不存在时建表。 */
	public void createDataBase() throws IOException {
		try {
			// getWritableDatabase runs onCreate when the file is new. The database is closed right
			// away, because only that creation step is wanted here.
			getWritableDatabase().close();
		} catch (SQLiteException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes each statement do nothing when its table is already there, so
		// running onCreate again is harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS JSONCACHE_TB (CACHE_ID TEXT PRIMARY KEY, JSON_CONTENT TEXT, UPDATE_DATE TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS NOTICE_TABLE (NOTICE_Id TEXT PRIMARY KEY, NOTICE_TITLE TEXT, NOTICE_TIME TEXT, NOTICE_READ TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS download_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, thread_id INTEGER, download_length INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ar_download_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, name TEXT, path TEXT, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
