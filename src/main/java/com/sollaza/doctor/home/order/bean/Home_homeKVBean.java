/*
 * Declares no fields beyond its version id, so its instances carry nothing.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 首页的一张轮播图
 */
public class Home_homeKVBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
