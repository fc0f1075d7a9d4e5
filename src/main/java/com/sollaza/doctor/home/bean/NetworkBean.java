package com.sollaza.doctor.home.bean;

import java.io.Serializable;

public class NetworkBean implements Serializable {

	public int status;
	public String msg;

	public boolean isError(){
		return status != 200;
	}
}
