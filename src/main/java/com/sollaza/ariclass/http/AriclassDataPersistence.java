/*
 * Holds a single address bean in a static field shared by the whole process.
 */
package com.sollaza.ariclass.http;

import com.sollaza.doctor.home.order.bean.Doctor_AddressBean;

/**
 * 进程内保存的收货地址列表。
 */
public class AriclassDataPersistence {
	public static Doctor_AddressBean address;
}
