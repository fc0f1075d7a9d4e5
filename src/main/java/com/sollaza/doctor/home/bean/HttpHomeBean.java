/*
 * Home response whose four lists Gson fills from the JSON keys homeKV, proContent, courses and
 * information. A list whose key is missing stays null, so callers must check before iterating.
 */
package com.sollaza.doctor.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HttpHomeBean extends NetworkBean {
	@SerializedName("homeKV")
	public List<HomeKv> homeKvs;
	@SerializedName("proContent")
	public List<HomeProContent> homeProContents;
	@SerializedName("courses")
	public List<Curriculum> homeCourses;
	@SerializedName("information")
	public List<Information> homeInformations;
}
