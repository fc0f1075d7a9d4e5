/*
 * Declares storage for collect entries: list, add, delete by row id or by content and type id, and
 * lookup.
 */
package com.sollaza.doctor.home.dao;

import com.sollaza.doctor.home.bean.Collect;

import java.util.List;

public interface CollectDao {

    public List<Collect> findAll();

    public boolean addCollect(Collect c);

    public boolean delectCollect(int id);

    public boolean delectCollect(int contextId, int typeId);

    public Collect findById(int id);

    public Collect findByTypeAndCID(int typeId, int cId);

}
