/*
 * Remembers which items were clicked for the life of the process, by building a string key from
 * the arguments and storing it in one of two insertion-ordered maps. A lookup only checks whether
 * the key is present.
 */
package com.sollaza.doctor.home.utils;

import com.sollaza.doctor.home.bean.HomeTableDataType;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DataItemClickLog {
	public static HashMap<String,Boolean> clickLogs = new LinkedHashMap<String,Boolean>();
	public static HashMap<String,Boolean> dataclickLogs = new LinkedHashMap<String,Boolean>();
	
	public static void putClickLog(HomeTableDataType data_type, int data_id){
		// The key is the type's toString, a bar, then the id, for example type, "|", 12. The value
		// is always true and no method here removes it, so later lookups for that key return true.
		clickLogs.put(data_type.toString()+"|"+data_id, true);
	}
	public static boolean getClickLog(HomeTableDataType data_type, int data_id){
		return clickLogs.get(data_type.toString()+"|"+data_id)!=null;
	}
	
	public static void putClickLog(String tableIdStr,HomeTableDataType data_type, int data_id){
		clickLogs.put(tableIdStr+"|"+data_type.toString()+"|"+data_id, true);
	}
	public static boolean getClickLog(String tableIdStr,HomeTableDataType data_type, int data_id){
		return clickLogs.get(tableIdStr+"|"+data_type.toString()+"|"+data_id)!=null;
	}
	
	public static void putClickLog(String _tag, int dataId){
		dataclickLogs.put(_tag+"|"+dataId, true);
	}
	/**
	 * The int and String overloads build the same key for the same digits, so putClickLog(tag, 7)
	 * is found by getClickLog(tag, "7").
	 */
	public static void putClickLog(String _tag, String dataId){
		dataclickLogs.put(_tag+"|"+dataId, true);
	}
	public static boolean getClickLog(String _tag, int dataId){
		return dataclickLogs.get(_tag+"|"+dataId)!=null;
	}
	public static boolean getClickLog(String _tag, String dataId){
		return dataclickLogs.get(_tag+"|"+dataId)!=null;
	}
}
