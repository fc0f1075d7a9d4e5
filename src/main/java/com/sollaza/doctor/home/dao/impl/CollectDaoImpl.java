/*
 * Stores and reads collect entries in CollectTable, each row holding a type id and a content id
 * under an autoincrement _ID. Queries build Collect objects through toCollect, while inserts and
 * deletes go straight through ContentValues or where clauses with string bind arguments. Each
 * method gets its own writable handle and closes it in finally, and any exception is printed and
 * turned into a null or false result.
 */
package com.sollaza.doctor.home.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollaza.doctor.home.bean.Collect;
import com.sollaza.doctor.home.dao.CollectDao;
import com.sollaza.doctor.home.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class CollectDaoImpl extends BaseDaoImpl implements CollectDao {

    public CollectDaoImpl(Context context) {
        super(context);
    }

    @Override
    public List<Collect> findAll() {

        List<Collect> mCollects = null;

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;

        try {

            c = db.query("CollectTable", null,
                    null, null, null, null, null);

            if (c == null) {
                return null;
            }
            if (c.isClosed()) {
                return null;
            }

            // The list is only created when a row exists, so an empty table yields null, not an
            // empty list.
            while (c.moveToNext()) {
                if (mCollects == null) {
                    mCollects = new ArrayList<>();
                }
                Collect m = toCollect(c);
                mCollects.add(m);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return mCollects;
    }

    @Override
    public Collect findById(int id) {
        Collect m = null;
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = null;
        try {
            // Looks up by the autoincrement key, so at most one row can match; no match leaves m
            // null.
            c = db.query("CollectTable", null, "_ID=? ", new String[]{""+id},
                    null, null, null, null);

            if (c == null) {
                return null;
            }
            if (c.isClosed()) {
                return null;
            }

            if (c.moveToFirst()) {
                m = toCollect(c);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return m;
    }

    @Override
    public Collect findByTypeAndCID(int typeId, int cId) {
        Collect m = null;
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = null;
        try {
            // Bind values follow the order of the placeholders: cId fills CONTEXT_ID and typeId
            // fills TYPE_ID, e.g. typeId 3 and cId 40 bind {"40","3"}.
            c = db.query("CollectTable", null, "CONTEXT_ID=? and TYPE_ID=?", new String[]{""+cId, ""+typeId},
                    null, null, null, null);

            if (c == null) {
                return null;
            }
            if (c.isClosed()) {
                return null;
            }

            // If the same pair was added twice, only the first row the cursor returns is mapped.
            if (c.moveToFirst()) {
                m = toCollect(c);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return m;

    }


    /**
     * Columns are looked up by name, so the mapping does not depend on column order in the table.
     */
    private Collect toCollect(Cursor c) {
        Collect m = new Collect();

        m._id = c.getInt(c.getColumnIndex("_ID"));
        m.contextId = c.getInt(c.getColumnIndex("CONTEXT_ID"));
        m.typeId = c.getInt(c.getColumnIndex("TYPE_ID"));

        return m;
    }


    /**
     * Inserts without checking for an existing entry with the same type and content id, so the
     * same pair can be stored more than once.
     */
    @Override
    public boolean addCollect(Collect collect) {
        ContentValues values = new ContentValues();

        values.put("TYPE_ID", collect.typeId);
        values.put("CONTEXT_ID", collect.contextId);

        SQLiteDatabase db = getWritableDatabase();

        long l = 0;

        try {
            l = db.insert("CollectTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }


        // Reached only after insert returned, where -1 marks a failed insert.
        return (l > -1);
    }

    @Override
    public boolean delectCollect(int cId) {

        SQLiteDatabase db = getWritableDatabase();
        try {
            int i = db.delete("CollectTable", "_ID=?", new String[]{""+cId});
            // The deleted row count is only logged; the method returns true even when no row
            // matched, and false only on an exception.
            DLog.d("delectCollect 删除数量--> " + i);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }

        return true;
    }

    @Override
    public boolean delectCollect(int contextId, int typeId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Removes every row with this content and type pair, so repeated entries added through
            // addCollect go together.
            int i = db.delete("CollectTable", "CONTEXT_ID=? and TYPE_ID=?", new String[]{""+contextId, ""+typeId});
            DLog.d("delectCollect --> " + i);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }

        return true;

    }

}
