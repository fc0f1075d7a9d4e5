/*
 * Base response with status code and message; isError() is true whenever status differs from
 * HttpCode.SUCCESS.
 */
package com.sollaza.doctor.home.bean;

import java.io.Serializable;
import com.sollaza.doctor.home.network.HttpCode;

public class NetworkBean implements Serializable {

	public int status;
	public String msg;

	public boolean isError(){
		return status != HttpCode.SUCCESS;
	}
}
