/*
 * Home list entry for a procontent item: URL, title, class type and three timestamps kept as
 * strings, with data_type inherited from HomeBean.
 */
package com.sollaza.doctor.home.bean;

public class HomeProContent extends HomeBean{
	public int procontent_id;
	/**专题地址*/
    public String data_url;
    /**专题标题*/
    public String title;

    public int class_type;
    
    public String create_time;
    /**添加时间*/
  	public String addtime;
  	/**发布时间*/
  	public String publish_time;
}
