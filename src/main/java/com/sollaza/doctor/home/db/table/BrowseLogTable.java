/*
 * Column and table name constants for a browse log table.
 */
package com.sollaza.doctor.home.db.table;

public class BrowseLogTable {

	public static final String TABLE_NAME = "BrowseLogTable";

	public static final String _ID = "_ID";
	public static final String TYPE_ID = "TYPE_ID";
	public static final String CONTEXT_ID = "CONTEXT_ID";
	
}
