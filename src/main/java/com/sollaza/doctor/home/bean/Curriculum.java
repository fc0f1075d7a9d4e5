/*
 * Course entry for home lists; data_type is inherited from HomeBean and starts as INFORMATION
 * unless set.
 */
package com.sollaza.doctor.home.bean;

public class Curriculum extends HomeBean{
	/**课程ID*/
	public int course_id;
	/**讲者*/
	public String speakers;
	/**时长*/
	public String coursetime;
	/**课程标题*/
	public String title;
	
	public int typeId = 0;
	public boolean isTop = false;
}
