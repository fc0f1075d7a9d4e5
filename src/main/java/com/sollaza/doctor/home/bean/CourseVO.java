/*
 * Serializable course summary with a getter/setter pair per field and a toString that prints all
 * twelve fields. Ids, duration and read count are held as strings; only type and isTop are
 * primitives.
 */
package com.sollaza.doctor.home.bean;

import java.io.Serializable;

public class CourseVO implements Serializable{

	/**
	 * Fixed serialization version; Java serialization rejects a stream whose stored value differs,
	 * so changing it breaks reading earlier instances.
	 */
	private static final long serialVersionUID = -4913401210168790349L;
	/**
	 * A String here, while Curriculum and ResultListVO hold course_id as int and long, so moving
	 * ids between them needs a parse.
	 */
	private String course_id;
	private String speakers;
	private String coursetime;
	private String title;
	private String thumbnail;
	private String summary;
	private String info_category;
	private String info_desc;
	private String pub_date_desc;
	/**
	 * Read count arrives as text; arithmetic needs a parse that handles null or non-numeric
	 * values.
	 */
	private String read_count;
	private int type;
	private boolean isTop;
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getSpeakers() {
		return speakers;
	}
	public void setSpeakers(String speakers) {
		this.speakers = speakers;
	}
	public String getCoursetime() {
		return coursetime;
	}
	public void setCoursetime(String coursetime) {
		this.coursetime = coursetime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getInfo_category() {
		return info_category;
	}
	public void setInfo_category(String info_category) {
		this.info_category = info_category;
	}
	public String getInfo_desc() {
		return info_desc;
	}
	public void setInfo_desc(String info_desc) {
		this.info_desc = info_desc;
	}
	public String getPub_date_desc() {
		return pub_date_desc;
	}
	public void setPub_date_desc(String pub_date_desc) {
		this.pub_date_desc = pub_date_desc;
	}
	public String getRead_count() {
		return read_count;
	}
	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Named isTop/setTop, so bean-style property lookup sees a property called top.
	 */
	public boolean isTop() {
		return isTop;
	}
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	/**
	 * Prints every field in declaration order.
	 */
	@Override
	public String toString() {
		return "CourseVO [course_id=" + course_id + ", speakers=" + speakers
				+ ", coursetime=" + coursetime + ", title=" + title
				+ ", thumbnail=" + thumbnail + ", summary=" + summary
				+ ", info_category=" + info_category + ", info_desc="
				+ info_desc + ", pub_date_desc=" + pub_date_desc
				+ ", read_count=" + read_count + ", type=" + type + ", isTop="
				+ isTop + "]";
	}

}
