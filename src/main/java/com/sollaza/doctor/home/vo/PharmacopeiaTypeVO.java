/*
 * Node of a drug tree: each node can hold child nodes of the same type in categoryList, alongside
 * its own drug names, maker, recommendation, link and collected flag. Code walking it must stop
 * where categoryList is null or empty.
 */
package com.sollaza.doctor.home.vo;

import java.util.List;

/**
 * 药物给的下层数据
 */

public class PharmacopeiaTypeVO extends BaseVO {
	private List<PharmacopeiaTypeVO> categoryList;
	private String cnName;
	private String companyName;
	private String engName;
	private long id;
	private boolean isCollection;
	private String otherName;
	private String recommendDrug;
	private String url;

	public List<PharmacopeiaTypeVO> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<PharmacopeiaTypeVO> categoryList) {
		this.categoryList = categoryList;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public long getId() {
		return id;
	}

	/**
	 * Takes an int that is widened into the long field, so ids set through here stay within int
	 * range.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setIsCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getRecommendDrug() {
		return recommendDrug;
	}

	public void setRecommendDrug(String recommendDrug) {
		this.recommendDrug = recommendDrug;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
