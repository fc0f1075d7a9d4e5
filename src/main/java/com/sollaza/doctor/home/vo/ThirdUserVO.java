/*
 * Profile from a third-party account: id, name, gender and icon, all as strings. Gender here is
 * text, while UserVO keeps it as an int.
 */
package com.sollaza.doctor.home.vo;

/**
 * 第三方账号用户信息
 */
public class ThirdUserVO extends BaseVO {

	private String id;
	private String name;
	private String gender;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
