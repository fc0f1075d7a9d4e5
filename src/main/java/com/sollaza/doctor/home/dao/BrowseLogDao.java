/*
 * Declares storage for browse-log entries keyed by a type id and content id.
 */
package com.sollaza.doctor.home.dao;

import com.sollaza.doctor.home.bean.BrowseLog;

import java.util.List;

public interface BrowseLogDao {

    public boolean onAddBrowseLog(BrowseLog l);


    public BrowseLog findByTypeIdAndDataId(int typeId, int contId);

    public List<BrowseLog> findALl();

}
