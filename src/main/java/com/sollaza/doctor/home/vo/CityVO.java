/*
 * Holds an id and a name, both as strings; ProvinceVO reuses this shape.
 */
package com.sollaza.doctor.home.vo;

/**
 * 城市（区县）
 */
public class CityVO extends BaseVO {

	/**
	 * The id here is text, whereas UserVO stores its city as an int.
	 */
	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
