/*
 * Reads and clears the account, password and id kept in the preferences file "id", which is
 * separate from the file UserManager uses.
 */
package com.sollaza.doctor.home.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**用户配置信息
 */
public class UserUtils {

	/**用户信息的xml配置文件
	 * @param c
	 * @return
	 */
	public static SharedPreferences getUserInfoXml(Context c){
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences mPref=c.getSharedPreferences("id", 0);
		return mPref;
	}

	/**用户账号
	 * @param c
	 * @return
	 */
	public static String getUseAccount(Context c){
		String tel="";
		SharedPreferences mPref=getUserInfoXml(c);
		tel=mPref.getString("tel", "");
		return tel;
	}

	/**用户密码
	 * @param c
	 * @return
	 */
	public static String getUsePwd(Context c){
		String password="";
		SharedPreferences mPref=c.getSharedPreferences("id", 0);
		password = mPref.getString("password","");
		return password;
	}

	/**
	 * 用户id
	 * @param c
	 * @return
	 */
	public static String getUserMd5(Context c){
		String id="";
		SharedPreferences mPref=getUserInfoXml(c);
		id=mPref.getString("id", "");
		return id;
	}


	/**
	 * 退出了 清空用户的数据
	 * @param c
	 */
	public static void clearUserInfo(Context c){
		SharedPreferences mPref=getUserInfoXml(c);
		SharedPreferences.Editor mloginid = mPref.edit();
		// Clearing writes empty strings rather than removing the keys, so the getters return ""
		// either way.
		mloginid.putString("id", "");
		mloginid.putString("tel", "");
		mloginid.putString("password", "");
		// commit writes synchronously before returning.
		mloginid.commit();
	}
}
