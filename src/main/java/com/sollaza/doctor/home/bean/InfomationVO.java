/*
 * Information record with private fields behind plain getter/setter pairs: id, two timestamps,
 * URL, title, image URL and six display strings.
 */
package com.sollaza.doctor.home.bean;

public class InfomationVO {
	/**
	 * An int here, while ResultListVO stores information_id as a long, so narrowing a value above
	 * 2147483647 from there changes it.
	 */
	private int information_id;
	/**添加时间*/
	private String addtime;
	/**发布时间*/
	private String publish_time;
	/**专题地址*/
	private String data_url;
	/**专题标题*/
	private String title;
	/**专题图片*/
	private String imgurl;
	
	/**
	 * These six fields share their names with the display strings in CourseVO and ResultListVO.
	 */
	private String thumbnail;
	private String summary;
	private String info_category;
	private String info_desc;
	private String pub_date_desc;
	/**
	 * Read count is text; parse it before doing arithmetic.
	 */
	private String read_count;
	
	
	public int getInformation_id() {
		return information_id;
	}
	public void setInformation_id(int information_id) {
		this.information_id = information_id;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getData_url() {
		return data_url;
	}
	public void setData_url(String data_url) {
		this.data_url = data_url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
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
	 * Prints only the first six fields; thumbnail, summary, info_category, info_desc,
	 * pub_date_desc and read_count are left out of the output.
	 */
	@Override
	public String toString() {
		return "InfomationVO [information_id=" + information_id + ", addtime="
				+ addtime + ", publish_time=" + publish_time + ", data_url="
				+ data_url + ", title=" + title + ", imgurl=" + imgurl + "]";
	}
	
	
	
	
}
