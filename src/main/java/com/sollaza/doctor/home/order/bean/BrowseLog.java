/*
 * Plain record of one browse-history entry with three int fields.
 */
package com.sollaza.doctor.home.order.bean;

/**
 * 浏览记录类
 */
public class BrowseLog {

    public int id;
    public int typeId; //类型id
    public int dataId;

}
