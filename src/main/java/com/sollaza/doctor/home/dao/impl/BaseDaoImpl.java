/*
 * Shared base for DAO implementations that only passes a Context to DoctorDatabase.
 */
package com.sollaza.doctor.home.dao.impl;

import android.content.Context;

import com.sollaza.doctor.home.db.DoctorDatabase;

public class BaseDaoImpl extends DoctorDatabase {

    public BaseDaoImpl(Context context) {
        super(context);
    }
}
