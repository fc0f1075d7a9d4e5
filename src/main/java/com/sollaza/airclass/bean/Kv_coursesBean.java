package com.sollaza.airclass.bean;

import java.io.Serializable;

/**
 * 首页的一门课程
 */
public class Kv_coursesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String course_id;
	private String title;
	private String speakers;
	private String coursetime;
	private String thumbnail;
	private String summary;
	private String info_category;
	private String info_desc;
	private String pub_date_desc;
	private String read_count;
	private String type;

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
