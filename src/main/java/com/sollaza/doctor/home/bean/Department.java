/*
 * Department entry whose follow flag maps to the is_guanzhu key for both Gson and Jackson;
 * isGuanZhu stays 0 when the key is absent.
 */
package com.sollaza.doctor.home.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class Department {

	// 科室ID
	public int department_id;

	// 科室名称
	public String dep_name;

	// 是否关注
	@SerializedName("is_guanzhu")
	@JsonProperty("is_guanzhu")
	public int isGuanZhu = 0; 
}
