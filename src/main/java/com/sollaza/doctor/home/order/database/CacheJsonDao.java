/*
 * Keeps cached JSON responses keyed by URL, plus notice records, in SQLite through a DBOpenHelper.
 * Each public method gets a database from the helper, runs one statement or query, and closes the
 * database before it returns, so calls do not depend on one another. The db field is overwritten
 * at the start of every method that uses it. delete and execSql use a local handle instead. The
 * inserts use INSERT OR REPLACE, so writing a row that conflicts on a key replaces the old row.
 */
package com.sollaza.doctor.home.order.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CacheJsonDao {

	private DBOpenHelper dbhelper;
	private SQLiteDatabase db;
    private static final String TABLENAME = "JSONCACHE_TB";
    private static final String NOTICETABLE = "NOTICE_TABLE";
    
    public CacheJsonDao(Context context) {
        dbhelper = new DBOpenHelper(context);
    }


    /**
     * Works on the database file at dbPath instead of doctor.db.
     */
    public CacheJsonDao(Context ctx, String dbPath) {
        dbhelper = new DBOpenHelper(ctx, dbPath);
    }
    
    /**
     * Values are bound as parameters, so quotes inside the url or json cannot break the statement.
     */
    public void insertCacheData(String url,String json){
    	db = dbhelper.getWritableDatabase();
    	String sql = "INSERT OR REPLACE INTO "+TABLENAME +" (CACHE_ID,JSON_CONTENT) values (?,?)";
    	String[] bindArgs = {url,json};
    	db.execSQL(sql,bindArgs);
    	db.close();
    	
    }
    
    
    
    public void insertNoticeData(String notice_Id , String title , String noticetime,String noticeread){
    	db = dbhelper.getWritableDatabase();
    	String sql = "INSERT OR REPLACE INTO "+NOTICETABLE +" (NOTICE_Id,NOTICE_TITLE,NOTICE_TIME,NOTICE_READ) values (?,?,?,?)";
    	String[] bindArgs = {notice_Id,title,noticetime,noticeread};
    	db.execSQL(sql,bindArgs);
    	db.close();
    }
    
    
    /**
     * An unknown notice_Id updates zero rows. Any exception from the update is caught, so the
     * close below still runs.
     */
    public void updateNoticeRead(String notice_Id,String read){
    	db = dbhelper.getWritableDatabase();
    	try {
    		ContentValues updateValues = new ContentValues();
    		updateValues.put("NOTICE_READ", read);
    	   db.update(NOTICETABLE, updateValues, "NOTICE_Id = ?", new String[]{notice_Id}); 
    	} catch(Exception ex) {
    	}
    	
    	db.close();
    }
    
    
    /**
     * Returns the JSON_CONTENT of the row whose CACHE_ID equals url, or null when no row matches.
     * If several rows match, the loop keeps the last one it reads.
     */
    public String getCacheData(String url){
    	db = dbhelper.getReadableDatabase();
    	String json = null;
    	Cursor cursor = db.rawQuery("select * from "+TABLENAME +" where CACHE_ID = ?", new String[]{String.valueOf(url)});
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				json = cursor.getString(cursor.getColumnIndex("JSON_CONTENT"));
			}

		}
		cursor.close();
		db.close();
		return json;
    }
    
    /***
     * 清除缓存
     */
    public void clearCacheData(){
    	db = dbhelper.getWritableDatabase();
    	// Empties only the cache table and leaves notices untouched.
    	String sql = "delete from  "+TABLENAME ;
    	db.execSQL(sql);
    	db.close();
    }
    
    
    
    /****
     * 删除 通知 公告缓存
     */
    public void deleteNoticeData(){
    	db = dbhelper.getWritableDatabase();
    	String sql = "delete from  "+NOTICETABLE ;
    	db.execSQL(sql);
    	db.close();
    
    }
    
    
    /***
     * 删除单条公告
     */
    public void deleteNoticeItemData(String item){
    	db = dbhelper.getWritableDatabase();
    	String sql = "delete from  "+NOTICETABLE +" where NOTICE_Id = ?" ;
    	db.execSQL(sql, new Object[]{String.valueOf(item)});
    	db.close();
    
    }
    
    /**
     * Closes the helper itself. Each method already closes the database it opened.
     */
    public void closeDb() {
        dbhelper.close();
    }


    /**
     * Removes download_info rows whose url column equals url. Neither the cache table nor the
     * notice table is touched.
     */
    public void delete(String url) {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        db.delete("download_info", "url=?", new String[]{url});
        db.close();
    }

    /**
     * Empties ar_download_item first and then download_info, as two separate statements with no
     * transaction around them.
     */
    public void execSql() {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        db.execSQL("delete from ar_download_item");
        db.execSQL("delete from download_info");
        Log.i("info", "------删除数据成功!");
        db.close();
    }
    
	
}
