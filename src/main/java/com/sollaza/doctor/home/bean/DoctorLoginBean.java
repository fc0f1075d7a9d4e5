/*
 * Serializable holder for the logged-in user's profile and session fields, all kept as strings
 * behind plain getters and setters.
 */
package com.sollaza.doctor.home.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class DoctorLoginBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	/**
	 * Stored exactly as it is set; nothing here computes or checks it.
	 */
	private String user_md5;
	private String status;
	private String name;
	private String tel;
	private String email;
	private String hospital;
	private String province;
	private String city;
	private String positions;
	/**
	 * departments and dep_name are independent fields, and this class does nothing to keep them
	 * consistent with each other.
	 */
	private String departments;
	private String dep_name;
	/**
	 * grade and integral are strings even when they hold numbers; nothing here parses them, so any
	 * arithmetic has to convert them first.
	 */
	private String grade;
	private String integral;
	/**
	 * The avatar address, stored as given.
	 */
	private String imgUrl;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_md5() {
		return user_md5;
	}

	public void setUser_md5(String user_md5) {
		this.user_md5 = user_md5;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getDep_name() {
		return dep_name;
	}

	public void setDep_name(String dep_name) {
		this.dep_name = dep_name;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
