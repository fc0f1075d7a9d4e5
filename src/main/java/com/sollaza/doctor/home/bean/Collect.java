/*
 * Plain record of a collected entry, holding its own id, a content id and a type id.
 */
package com.sollaza.doctor.home.bean;

public class Collect {

	public 	int _id;

	public 	int contextId;

	public  int typeId;
}
