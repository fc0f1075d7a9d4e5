package com.sollaza.doctor.home.bean;

public class HomeBean{
	/**数据类别（Information=1，Course=2，ProContent=3）*/
	public HomeTableDataType data_type = HomeTableDataType.INFORMATION;  //this is defult value
}
