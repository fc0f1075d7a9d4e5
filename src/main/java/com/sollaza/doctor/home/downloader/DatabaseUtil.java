/*
 * Stores resume positions for multi-thread downloads in the download_info table, one row per URL
 * and thread id, opened through DBOpenHelper. Every method is synchronized on the instance, so
 * calls made through the same object never interleave.
 */
package com.sollaza.doctor.home.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollaza.doctor.home.order.database.DBOpenHelper;

/**
 * 断点续传记录：每个下载地址、每个线程已下载的长度，存在 download_info 表中。
 */
public class DatabaseUtil {
	private final DBOpenHelper helper;

	public DatabaseUtil(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** 该地址该线程的记录，没有时为 null。 */
	public synchronized ItemRecord query(String url, int threadId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("download_info", new String[] {"download_length"}, "url=? and thread_id=?",
				new String[] {url, String.valueOf(threadId)}, null, null, null);
		try {
			// Returns only the first matching row; the cursor is closed in finally, even when
			// reading from it throws.
			return c.moveToFirst() ? new ItemRecord(url, threadId, c.getInt(0)) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Adds a row without checking for an existing one, so use update when query already returns a
	 * record to avoid duplicate rows.
	 */
	public synchronized void insert(String url, int threadId, int downloadLength) {
		ContentValues v = new ContentValues();
		v.put("url", url);
		v.put("thread_id", threadId);
		v.put("download_length", downloadLength);
		helper.getWritableDatabase().insert("download_info", null, v);
	}

	public synchronized void update(String url, int threadId, int downloadLength) {
		ContentValues v = new ContentValues();
		v.put("download_length", downloadLength);
		// If no row matches the URL and thread id, the update changes nothing and raises no error.
		helper.getWritableDatabase().update("download_info", v, "url=? and thread_id=?", new String[] {url, String.valueOf(threadId)});
	}

	public synchronized void delete(String url, int threadId) {
		helper.getWritableDatabase().delete("download_info", "url=? and thread_id=?", new String[] {url, String.valueOf(threadId)});
	}
}
