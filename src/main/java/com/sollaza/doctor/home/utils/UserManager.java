/*
 * Lazily created singleton that keeps the logged-in user in the private preferences file
 * "user_manager". It stores the user id, the token returned by getToken, the whole login bean as
 * JSON, and a separate login flag. saveLoginData does not touch the flag, so isLogin stays false
 * until setLoginFlag(TRUE) is called.
 */
package com.sollaza.doctor.home.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sollaza.doctor.home.bean.DoctorLoginBean;

public class UserManager {
    private static UserManager instance;
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_HEADER_TOKEN = "X-Access-Token";
    private static final String KEY_LOGIN_JSON="login_json";
    private static final String KEY_LOGIN_FLAG = "login_flag";
    private static final String PREFS_NAME = "user_manager";
    private UserManager(){}
    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized UserManager getInstance(){
	if (instance == null) {
	    instance = new UserManager();
	}
	return instance;
    }

    public void saveLoginData(Context context, DoctorLoginBean userLogin){
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = sp.edit();
	editor.putString(KEY_USER_ID,userLogin.getUser_id() );
	// getToken later returns this getUser_md5 value from the most recent save.
	editor.putString(KEY_HEADER_TOKEN, userLogin.getUser_md5());
	Gson gson = new Gson();
	String login_json = gson.toJson(userLogin);
	editor.putString(KEY_LOGIN_JSON, login_json);
	// apply updates the in-memory preferences at once and writes to disk in the background.
	editor.apply();
    }

    public DoctorLoginBean getLoginData(Context context){
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	String loginJson = sp.getString(KEY_LOGIN_JSON,"");
	Gson gson = new Gson();
	// With nothing saved, the string is empty and Gson returns null, so callers get a null bean.
	DoctorLoginBean userLogin = gson.fromJson(loginJson,DoctorLoginBean.class);
	return userLogin;
    }

    public String getToken(Context context) {
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	String token = sp.getString(KEY_HEADER_TOKEN, "");
	return token;
    }

    public String getUserId(Context context) {
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	String userId = sp.getString(KEY_USER_ID, "");
	return userId;
    }

    public boolean isLogin(Context context) {
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	final String loginFlag = sp.getString(KEY_LOGIN_FLAG, null);
	// A missing flag gives false; the stored enum name is matched ignoring case.
	return !TextUtils.isEmpty(loginFlag) && LoginFlag.TRUE.name().equalsIgnoreCase(loginFlag);
    }

    public void setLoginFlag(Context context,LoginFlag loginFlag){
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = sp.edit();
	editor.putString(KEY_LOGIN_FLAG, loginFlag.name());
	editor.apply();
    }

    public enum LoginFlag {
	TRUE,FALSE
    }
    
}
