/*
 * Stores People rows in the peopleinfo table of the local SQLite file people.db and reads them
 * back. The constructor opens the database at once through the nested helper, which creates the
 * table on first use. Every later call uses the shared db handle, so after close() you must call
 * open() again before any other method. Rows are keyed by the autoincrement _id, while the bulk
 * delete and the single-row lookup match on the list_id and uid pair.
 */
package com.sollaza.airclass.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库操作类
 */
public class DBAdapter {
	public static final String KEY_ID = "_id"; // 主键ID
	public static final String KEY_NAME = "list_id";
	public static final String KEY_UID = "uid";
	public static final String KEY_YUYIN = "hasRecord";

	/**
	 * Log tag the helper writes under when it creates or upgrades the table.
	 */
	public static final String DB_ACTION = "db_action";
	// 使用数据库名
	private static final String DB_NAME = "people.db";

	// 数据库表名
	private static final String DB_TABLE = "peopleinfo";

	// 数据库版本号
	private static final int DB_VERSION = 1;

	// 全局SQLiteDatabase对象
	private SQLiteDatabase db;

	private DBOpenHelper dbOpenHelper;

	private Context xContext;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            类Activity对象
	 */
	public DBAdapter(Context context) {
		xContext = context;
		open();
	}

	/**
	 * 打开SQLiteDatabase
	 * 
	 * @throws SQLiteException
	 */
	public void open() throws SQLiteException {
		dbOpenHelper = new DBOpenHelper(xContext, DB_NAME, null, DB_VERSION);
		// If no writable handle can be had, it falls back to a readable one, so this failure does
		// not escape open().
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 关闭SQLiteDatabase
	 * 
	 */
	public void close() {
		if (db != null) {
			db.close();
			// Clearing the field means a second close() call finds null and does nothing.
			db = null;
		}
	}

	/**
	 * 向表中插入数据
	 * 
	 * @param people
	 *            People对象
	 * @return long类型
	 */
	public long insert(People people) {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_NAME, people.list_id);
		newValues.put(KEY_UID, people.uid);
		newValues.put(KEY_YUYIN, people.hasRecord);
		// Returns the new _id, or -1 when SQLite rejects the row, for example a null list_id
		// against the not null column.
		return db.insert(DB_TABLE, null, newValues);
	}

	/**
	 * 根据指定ID删除某行数据
	 * 
	 * @param id
	 *            主键ID
	 * @return 删除的行数
	 */
	public long deleteOneData(long id) {
		// Returns the number of rows removed; since _id is the primary key, this is 0 or 1.
		return db.delete(DB_TABLE, KEY_ID + "=" + id, null);
	}

	/**
	 * 删除某些数据
	 * 
	 * @param list_id
	 *            list_id
	 * @param uid
	 *            uid
	 * @return 是否成功
	 */

	public boolean deletePiliangData(String list_id, String uid) {
		// The pair is bound as arguments, and every row matching both values is removed in one
		// call; the result is true when at least one row went.
		return db.delete(DB_TABLE, KEY_NAME + "=? and " + KEY_UID + "=?",
				new String[] { list_id, uid }) > 0;
	}

	/**
	 * 删除表中全部数据
	 * 
	 * @return long类型
	 */
	public long deleteAllData() {
		return db.delete(DB_TABLE, null, null);
	}

	/**
	 * 查询满足条件记录
	 * 
	 * @return People对象，没有记录时返回null
	 */
	public People queryOneData(String list_id, String uid) {
		// Only hasRecord is copied into the result, and ID, list_id and uid keep People's
		// defaults. If several rows share the pair, the loop overwrites the value each time, so
		// the last row's value is returned.
		Cursor mcursor = db.query(DB_TABLE, new String[] { KEY_ID, KEY_NAME,
				KEY_UID, KEY_YUYIN }, KEY_NAME + "=? and " + KEY_UID + "=?",
				new String[] { list_id, uid }, null, null, null);
		int resultCounts = mcursor.getCount();
		if (resultCounts == 0 || !mcursor.moveToFirst()) {
			mcursor.close();
			return null;
		}
		People peoples = new People();
		for (int i = 0; i < resultCounts; i++) {
			peoples.hasRecord = mcursor.getString(mcursor
					.getColumnIndex(KEY_YUYIN));

			mcursor.moveToNext();
		}
		mcursor.close();
		return peoples;
	}

	/**
	 * 查询所有记录
	 * 
	 * @return People数组，没有记录时返回null
	 */
	public People[] queryAllData() {
		Cursor result = db.query(DB_TABLE, new String[] { KEY_ID, KEY_NAME,
				KEY_UID, KEY_YUYIN }, null, null, null, null, null);
		return ConvertToPeople(result);
	}

	/**
	 * Builds one People per row with all four columns. The cursor is closed on both the empty path
	 * and the filled path, so callers must not use it afterwards.
	 */
	private People[] ConvertToPeople(Cursor cursor) {
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		People[] peoples = new People[resultCounts];
		for (int i = 0; i < resultCounts; i++) {
			peoples[i] = new People();
			// Column 0 is _id because KEY_ID comes first in the projection that queryAllData
			// passes in.
			peoples[i].ID = cursor.getInt(0);
			peoples[i].list_id = cursor.getString(cursor
					.getColumnIndex(KEY_NAME));
			peoples[i].uid = cursor.getString(cursor.getColumnIndex(KEY_UID));
			peoples[i].hasRecord = cursor.getString(cursor
					.getColumnIndex(KEY_YUYIN));

			cursor.moveToNext();
		}
		cursor.close();
		return peoples;
	}

	/**
	 * 静态Helper类，用于建立、更新和打开数据库
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {
		/**
		 * Under SQLite's type-affinity rules, the declared type String gets numeric affinity, so
		 * text that looks like a number is stored as a number; getString still returns it as text.
		 */
		private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE + " ("
				+ KEY_ID + " integer primary key autoincrement, " + KEY_NAME
				+ " text not null, " + KEY_UID + " String, " + KEY_YUYIN + " String);";

		public DBOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);
			Log.i(DB_ACTION, "onCreate");
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
							  int _newVersion) {
			// Dropping the table discards every stored row before onCreate rebuilds it. This runs
			// only when DB_VERSION is raised above the version already on disk.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
			Log.i(DB_ACTION, "Upgrade");
		}
	}
}
