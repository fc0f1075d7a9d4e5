/*
 * Course list response; Gson fills mCurriculums from the JSON key courses, leaving it null if
 * absent.
 */
package com.sollaza.doctor.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NetworkCurrculum extends NetworkBean {

	private static final long serialVersionUID = 1L;

	@SerializedName("courses")
	public ArrayList<Curriculum> mCurriculums;
}
