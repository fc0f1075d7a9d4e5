/*
 * Data holder for one article entry, filled through its setters and read through its getters. It
 * carries display text (title, abstract, keyword, department and type names), link and thumbnail
 * addresses, counters, timestamps kept as strings, and three boolean flags. The three flags can be
 * read through both a get and an is accessor. It extends BaseVO, so instances can be serialized.
 */
package com.sollaza.doctor.home.vo;

public class ArticleVO extends BaseVO {

	private String abstracts;
	private int clickCount;
	private boolean collection;
	private String createTime;
	/**
	 * A long, held apart from the int id below, so the two identifiers have different ranges.
	 */
	private long dataId;
	private String departmentName;
	private boolean hot;
	private int id;
	private String keyWord;
	private boolean latest;
	private String publishTime;
	private int readCount;
	/**
	 * 缩略图地址
	 */
	private String thumbnailUrl;
	private String time;
	private int timeType;
	private String title;
	private int type;
	private String typeName;
	private String url;

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	/**
	 * Reads the same field as isCollection, so callers using either accessor style see one value.
	 */
	public boolean getCollection() {
		return collection;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public boolean isCollection() {
		return collection;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

	public boolean isHot() {
		return hot;
	}

	public boolean isLatest() {
		return latest;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	/**
	 * Returns the same field as isHot.
	 */
	public boolean getHot() {
		return hot;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	/**
	 * Returns the same field as isLatest.
	 */
	public boolean getLatest() {
		return latest;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
