/*
 * Process-wide shared state: a mutable flag for pending user notifications, two broadcast action
 * strings for notification and login changes, and a static list meant to hold all second-level
 * departments.
 */
package com.sollaza.doctor.home.utils;

import com.sollaza.doctor.home.bean.Department;

import java.util.ArrayList;

public class Constant {
	/**记录是否有用户消息提示*/
	public static boolean HAS_USER_NOTIFACTION = false;
	public static final  String ACTION_USER_NOTIFACTION_CHANGE= "COM.SOLLAZA.DOCTOR.HOME.USER.NOTIFACTION.CHANGE.ACTION"; //用户消息提示更改广播的action要区分不同的Intent filter
	public static final  String ACTION_USER_CHANGE= "COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION"; //用户登录信息更改广播的action要区分不同的Intent filter
	/**所有二级科室*/
	public static ArrayList<Department> mDepartments = new ArrayList<Department>();
}
