/*
 * Home page response: inherited status and msg, plus a homeKV list and a list of result rows.
 */
package com.sollaza.doctor.home.bean;

import java.util.List;

public class HomePageVO extends NetworkBean {
	public List<HomeKv> homeKV;
	public List<ResultListVO> resultList;
}
