/*
 * Plain holder of four public strings for one collected entry, with no logic of its own.
 */
package com.sollaza.doctor.home.order.activity.bean;

public class CellectTuWenBean {

	public String c_title;
	public String course_pdf_id;
	public String create_time;
	public String data_url;

}
