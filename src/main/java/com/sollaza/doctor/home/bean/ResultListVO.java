/*
 * Flat row that can carry information, course and procontent data at once: an id for each kind,
 * course fields such as speakers and coursetime, procontent fields such as class_type and
 * create_time, and shared display strings. Each of the seventeen fields has a plain getter/setter
 * pair, and toString prints all of them in declaration order.
 */
package com.sollaza.doctor.home.bean;

public class ResultListVO {
    /**
     * All three ids are long, while InfomationVO uses int and CourseVO a String for the same
     * names, so copying across needs a narrowing cast or a parse; any id never set stays 0.
     */
    private long information_id;
    private long course_id;
    private long procontent_id;
	/**
	 * Integer class type; it is 0 when never set, which a caller cannot tell apart from a real 0.
	 */
	private int class_type;
    private String create_time;
    private String speakers;
    private String coursetime;
    private String addtime;
    private String data_url;
    private String publish_time;
    private String title;
    private String thumbnail;
    private String summary;
    private String info_category;
    private String info_desc;
    private String pub_date_desc;
    /**
     * Read count is text; parse it, guarding against null or non-numeric content, before comparing
     * or summing.
     */
    private String read_count;

	public long getInformation_id() {
		return information_id;
	}

	public void setInformation_id(long information_id) {
		this.information_id = information_id;
	}

	public long getCourse_id() {
		return course_id;
	}

	public void setCourse_id(long course_id) {
		this.course_id = course_id;
	}

	public long getProcontent_id() {
		return procontent_id;
	}

	public void setProcontent_id(long procontent_id) {
		this.procontent_id = procontent_id;
	}

	public int getClass_type() {
		return class_type;
	}

	public void setClass_type(int class_type) {
		this.class_type = class_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getData_url() {
		return data_url;
	}

	public void setData_url(String data_url) {
		this.data_url = data_url;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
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

	/**
	 * Unlike InfomationVO.toString, this includes every field, so logging a row shows all ids and
	 * strings at once.
	 */
	@Override
	public String toString() {
		return "ResultListVO [information_id=" + information_id
				+ ", course_id=" + course_id + ", procontent_id=" + procontent_id
				+ ", class_type=" + class_type + ", create_time=" + create_time
				+ ", speakers=" + speakers + ", coursetime=" + coursetime
				+ ", addtime=" + addtime + ", data_url=" + data_url
				+ ", publish_time=" + publish_time + ", title=" + title
				+ ", thumbnail=" + thumbnail + ", summary=" + summary
				+ ", info_category=" + info_category + ", info_desc="
				+ info_desc + ", pub_date_desc=" + pub_date_desc
				+ ", read_count=" + read_count + "]";
	}
}
