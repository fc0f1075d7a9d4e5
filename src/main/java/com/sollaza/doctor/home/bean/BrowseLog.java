/*
 * Plain record of a browsed item: its own id plus the data id and type id it refers to.
 */
package com.sollaza.doctor.home.bean;

public class BrowseLog  {

	public int id;

	public int dataId;

	public int typeId;

}
