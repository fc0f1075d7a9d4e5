/*
 * Plain holder for one course. Each field has a getter and a setter that return or store it as is,
 * with no checks.
 */
package com.sollaza.doctor.home.vo;

/**
 * 课程
 */
public class CourseVO extends BaseVO {

	/**
	 * The id is a long, wider than the int ids in UserVO.
	 */
	private long id;
	private String title;
	private String abstracts;
	private String thumbnailUrl;
	private String departmentName;
	private String speakers;
	/**
	 * The time stays as text; nothing here parses it.
	 */
	private String time;
	/**
	 * readCount starts at 0 until it is set.
	 */
	private int readCount;
	private String url;
	/**
	 * Both flags default to false and are read through isHot and isLatest.
	 */
	private boolean hot;
	private boolean latest;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getSpeakers() {
		return speakers;
	}

	public void setSpeakers(String speakers) {
		this.speakers = speakers;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isLatest() {
		return latest;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}
}
