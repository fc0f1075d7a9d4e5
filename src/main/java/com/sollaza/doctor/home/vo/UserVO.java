/*
 * Holds account and profile data for one user, along with counters and bound accounts. Each setter
 * stores its value unchecked and each getter returns it as stored. Until set, int fields read 0,
 * and strings and the bindings list read null.
 */
package com.sollaza.doctor.home.vo;

import java.util.List;

/**
 * 用户信息
 */
public class UserVO extends BaseVO {

	private String accessToken;
	private String name;
	private String tel;
	private String email;
	private String imgUrl;
	/**
	 * Gender is an int here, while ThirdUserVO holds gender as a string.
	 */
	private int gender;
	/**
	 * Province, city, department and position each come as an int id plus a separate name string.
	 * The setters never link one to the other, so updating the id leaves the name as it was.
	 */
	private int province;
	private String provinceName;
	private int city;
	private String cityName;
	private String hospital;
	private int departmentId;
	private String departmentName;
	private int positionsId;
	private String positionsName;
	/**
	 * The collection, comment and integral counters are ints that start at 0.
	 */
	private int collectionCount;
	private int commentCount;
	private int integral;
	private String invitationCode;
	/**
	 * The bindings list is held by reference, so changing the list passed to setBindings also
	 * changes what getBindings returns.
	 */
	private List<String> bindings;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public int getPositionsId() {
		return positionsId;
	}

	public void setPositionsId(int positionsId) {
		this.positionsId = positionsId;
	}

	public String getPositionsName() {
		return positionsName;
	}

	public void setPositionsName(String positionsName) {
		this.positionsName = positionsName;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public List<String> getBindings() {
		return bindings;
	}

	public void setBindings(List<String> bindings) {
		this.bindings = bindings;
	}
}
