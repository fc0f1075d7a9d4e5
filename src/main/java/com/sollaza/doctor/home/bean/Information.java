/*
 * Home list entry for an information item; the inherited data_type defaults to INFORMATION.
 */
package com.sollaza.doctor.home.bean;

public class Information extends HomeBean {

	public int information_id;
	/**添加时间*/
	public String addtime;
	/**发布时间*/
	public String publish_time;
	/**专题地址*/
	public String data_url;
	/**专题标题*/
	public String title;
	/**专题图片*/
	public String imgurl;
}
