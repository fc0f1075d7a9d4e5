/*
 * Data holder for one drug entry: Chinese, English and other names, maker, recommendation text, a
 * link and a collected marker. Values go in and out through plain accessors, and toString lists
 * every field for logging.
 */
package com.sollaza.doctor.home.vo;

/**
 * 药物信息
 */

public class CollectionDrugVO extends BaseVO {
	private String cnName;
	private String companyName;
	private String engName;
	private int id;
	/**
	 * Kept as an int here, while PharmacopeiaTypeVO holds the same marker as a boolean.
	 */
	private int isCollection;
	private String otherName;
	private String recommendDrug;
	private String url;

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getEngName() {
		return engName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setRecommendDrug(String recommendDrug) {
		this.recommendDrug = recommendDrug;
	}

	public String getRecommendDrug() {
		return recommendDrug;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Strings are wrapped in single quotes and ints are printed bare; a null string field prints
	 * as 'null'.
	 */
	@Override
	public String toString() {
		return "CollectionDrugVO{" +
				"cnName='" + cnName + '\'' +
				", companyName='" + companyName + '\'' +
				", engName='" + engName + '\'' +
				", id=" + id +
				", isCollection=" + isCollection +
				", otherName='" + otherName + '\'' +
				", recommendDrug='" + recommendDrug + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
