/*
 * Response holder that adds a data list of CellectTuWenBean entries, one per collected item, to
 * the NetworkBean fields.
 */
package com.sollaza.doctor.home.order.activity.bean;

import com.sollaza.doctor.home.bean.NetworkBean;

import java.util.ArrayList;

/**
 * 文件收藏返回的restful数据
 *
 */
public class TuWenNetwork extends NetworkBean {

	private static final long serialVersionUID = -6682106759923355966L;
	public ArrayList<CellectTuWenBean> data;
	
}
