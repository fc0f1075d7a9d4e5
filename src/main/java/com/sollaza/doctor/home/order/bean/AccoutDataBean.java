package com.sollaza.doctor.home.order.bean;

import com.sollaza.doctor.home.bean.DoctorLoginBean;
import java.io.Serializable;

/**
 * 账户资料（myinfo_detail.action 的回答）
 */
public class AccoutDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private String msg;
	private DoctorLoginBean user;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DoctorLoginBean getUser() {
		return user;
	}

	public void setUser(DoctorLoginBean user) {
		this.user = user;
	}
}
