/*
 * Opens the app's DOCTOR.DB SQLite file through SQLiteOpenHelper and defines its two tables,
 * CollectTable and BrowseLogTable, which share one layout of an autoincrement _ID plus TYPE_ID and
 * CONTEXT_ID integers. The helper calls onCreate on first open and onUpgrade when the stored
 * version is below DATABASE_VERSION.
 */
package com.sollaza.doctor.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DoctorDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "DOCTOR.DB";
    /**
     * Raising this number makes the helper run onUpgrade, which drops and rebuilds both tables, so
     * all stored rows are lost.
     */
    public static final int DATABASE_VERSION = 1;

    public DoctorDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DoctorDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpdateDatabase(db);
    }

    public void onCreateDatabase(SQLiteDatabase db) {
        onCreateCollectTable(db);
        onCreateBrowseLogTable(db);
    }

    public void onUpdateDatabase(SQLiteDatabase db) {
        // Each table is dropped before being recreated so the new schema takes effect; IF NOT
        // EXISTS alone would keep the old table.
        dropTalbe(db, "CollectTable");
        onCreateCollectTable(db);

        dropTalbe(db, "BrowseLogTable");
        onCreateBrowseLogTable(db);
    }

    public void dropTalbe(SQLiteDatabase db, String tableName) {
        String sql = "drop table IF EXISTS " + tableName;
        db.execSQL(sql);
    }

    private void onCreateCollectTable(SQLiteDatabase db) {
        String crateCollectTableSQL = "create table IF NOT EXISTS CollectTable (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "TYPE_ID INTEGER, " +
                "CONTEXT_ID INTEGER )";

        db.execSQL(crateCollectTableSQL);
    }

    private void onCreateBrowseLogTable(SQLiteDatabase db) {
        String creteBroseLogTable = "create table IF NOT EXISTS BrowseLogTable (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "TYPE_ID INTEGER, " +
                "CONTEXT_ID INTEGER )";

        db.execSQL(creteBroseLogTable);
    }
}
