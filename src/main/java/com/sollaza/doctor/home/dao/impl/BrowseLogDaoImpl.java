/*
 * Reads and writes rows of BrowseLogTable in the SQLite database that DoctorDatabase opens,
 * mapping each row to a BrowseLog through toBrowseLog. Adding first looks up the same type id and
 * content id and refuses a duplicate, so this path stores each pair at most once. Every method
 * opens its own database handle and closes it in a finally block, so calls share no open
 * connection.
 */
package com.sollaza.doctor.home.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollaza.doctor.home.bean.BrowseLog;
import com.sollaza.doctor.home.dao.BrowseLogDao;
import com.sollaza.doctor.home.db.DoctorDatabase;

import java.util.ArrayList;
import java.util.List;

public class BrowseLogDaoImpl extends DoctorDatabase implements BrowseLogDao {

    public BrowseLogDaoImpl(Context context) {
        super(context);
    }

    @Override
    public boolean onAddBrowseLog(BrowseLog m) {
        // The lookup opens and closes the database before the insert below opens it again.
        BrowseLog findLog = findByTypeIdAndDataId(m.typeId, m.dataId);
        if (findLog != null) {
            return false;
        }

        ContentValues values = new ContentValues();

        values.put("TYPE_ID", m.typeId);
        values.put("CONTEXT_ID", m.dataId);

        SQLiteDatabase db = getWritableDatabase();

        try {
            long l = db.insert("BrowseLogTable", null, values);

            // insert returns -1 on failure, so any row id of 0 or more counts as success; the
            // finally block still closes the database after this return.
            return (l > -1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }


        return false;
    }

    @Override
    public BrowseLog findByTypeIdAndDataId(int typeId, int contId) {
        BrowseLog browseLog = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;

        try {
            // Both ids go in as string bind arguments, e.g. typeId 2 and contId 15 become
            // {"2","15"}.
            c = db.query("BrowseLogTable", null, "TYPE_ID=? and CONTEXT_ID=?", new String[]{""+typeId,""+contId},
                    null, null, null, null);

            if (c == null) {
                return null;
            }

            if (c.isClosed()) {
                return null;
            }

            // Only the first matching row is read; with no match the result stays null.
            if (c.moveToFirst()) {
                browseLog = toBrowseLog(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return browseLog;
    }


    @Override
    public List<BrowseLog> findALl() {

        List<BrowseLog> browseLogs = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;

        try {
            c = db.query("BrowseLogTable", null,
                    null, null, null, null, null);

            if (c == null) {
                return null;
            }

            if (c.isClosed()) {
                return null;
            }

            while (c.moveToNext()) {
                // The list is created on the first row, so an empty table returns null rather than
                // an empty list.
                if (browseLogs == null) {
                    browseLogs = new ArrayList<>();
                }

                BrowseLog log = toBrowseLog(c);
                browseLogs.add(log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return browseLogs;
    }


    private BrowseLog toBrowseLog(Cursor c) {
        BrowseLog m = new BrowseLog();

        m.id = c.getInt(c.getColumnIndex("_ID"));

        m.typeId = c.getInt(c.getColumnIndex("TYPE_ID"));

        m.dataId = c.getInt(c.getColumnIndex("CONTEXT_ID"));

        return m;
    }

}
