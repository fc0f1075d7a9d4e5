/*
 * Home list entry holding an id, image URL, title and target URL, plus the inherited data_type
 * tag.
 */
package com.sollaza.doctor.home.bean;

public class HomeKv extends HomeBean{
	public int kv_id;
	public String imgurl;
	public String title;
	public String url;
}
