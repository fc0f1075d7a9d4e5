package com.sollaza.airclass.database;

/**
 * 一条通知的阅读记录（DBAdapter 的一行）：list_id 为通知 id，uid 为用户 id，hasRecord 为是否已读。
 */
public class People {
	public int ID = -1;
	public String list_id;
	public String uid;
	public String hasRecord;
}
