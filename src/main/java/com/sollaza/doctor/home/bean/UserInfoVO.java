/*
 * User info response wrapping a DoctorLoginBean user behind a getter and setter.
 */
package com.sollaza.doctor.home.bean;

public class UserInfoVO extends NetworkBean {
	private DoctorLoginBean user;

	public DoctorLoginBean getUser() {
		return user;
	}

	public void setUser(DoctorLoginBean user) {
		this.user = user;
	}
	
}
