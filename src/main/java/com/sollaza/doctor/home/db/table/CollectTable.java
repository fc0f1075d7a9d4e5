/*
 * Column and table name constants for a collect table.
 */
package com.sollaza.doctor.home.db.table;

public class CollectTable {

	public static final String TABLE_NAME = "CollectTable";

	public static final String _ID = "_ID";
	public static final String TYPE_ID = "TYPE_ID";
	public static final String CONTEXT_ID = "CONTEXT_ID";
	
}
