/*
 * Carries the details of one course: id, title, type, speakers and speaker info, course time,
 * image and video links, a data url, the linked questionnaire id and the time it was added. Every
 * value is a plain string that is neither parsed nor checked, so times and ids keep whatever form
 * they were set in.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 课程详情
 */
public class CoursedetailCourseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String course_id;
	private String title;
	private String type;
	private String speakers;
	private String speakersInfo;
	/**
	 * These camel-case names differ from the underscore names such as course_id. Renaming a field
	 * changes what serialization writes, even if the accessors stay the same.
	 */
	private String courseTime;
	private String imgUrl;
	private String videoLink;
	private String data_url;
	/**
	 * Links the course to a questionnaire by id only; this class does not load the questionnaire.
	 */
	private String questionnaire_id;
	private String addTime;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSpeakers() {
		return speakers;
	}

	public void setSpeakers(String speakers) {
		this.speakers = speakers;
	}

	public String getSpeakersInfo() {
		return speakersInfo;
	}

	public void setSpeakersInfo(String speakersInfo) {
		this.speakersInfo = speakersInfo;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getData_url() {
		return data_url;
	}

	public void setData_url(String data_url) {
		this.data_url = data_url;
	}

	public String getQuestionnaire_id() {
		return questionnaire_id;
	}

	public void setQuestionnaire_id(String questionnaire_id) {
		this.questionnaire_id = questionnaire_id;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
