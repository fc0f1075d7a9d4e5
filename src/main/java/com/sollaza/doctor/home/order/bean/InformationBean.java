package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程相关资讯（app/information/queryCourseInformationList 的回答）
 */
public class InformationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<Home_informationBean> information;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Home_informationBean> getInformation() {
		return information;
	}

	public void setInformation(List<Home_informationBean> information) {
		this.information = information;
	}
}
