/*
 * Stores the signed-in user's session and some app state in SharedPreferences, split across two
 * files. "user_manager" holds the login JSON, access token, user id, image URL, a timestamp and
 * drug-interaction data, and it is wiped on logout. "guide_flag" holds the guide-seen flag and a
 * stored version number and survives logout. Login and logout are announced with broadcasts, and
 * getUserAgent builds a header value from the stored token and device details.
 */
package com.sollaza.doctor.home.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.ui.discovery.DiscoveryGuideActivity;
import com.sollaza.doctor.home.vo.DrugInterrectVO;
import com.sollaza.doctor.home.vo.UserVO;

import java.util.List;

public class UserManager {

    private static UserManager instance;

    public static final String PREFS_NAME = "user_manager";
    private static final String KEY_LOGIN_FLAG = "login_flag";
    private static final String KEY_LOGIN_JSON = "login_json";
    private static final String KEY_HEADER_TOKEN = "X-Access-Token";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Names the second preferences file; it has the same text as KEY_GUIDE_FLAG, which is the key
     * used inside that file.
     */
    public static final String PREFS_FLAG = "guide_flag";
    private static final String KEY_GUIDE_FLAG = "guide_flag";
    public static final String ACTION_LOGIN = "com.sollaza.mzyxy.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.sollaza.mzyxy.action.LOGOUT";
    private static final String KEY_LONGSTAMP = "key_longstamp";
    private static final String KEY_INTERRECT_DATA = "key_interrect_data";
    private static final String KEY_VERSION = "key_version";
    private static final String KEY_IMG_URL = "key_imgurl";

    public enum LoginFlag {
        TRUE, FALSE
    }

    private UserManager() {

    }

    public synchronized static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void saveLoginData(Context context, UserVO myInfo) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // The token is copied out only when non-empty, so a UserVO without one keeps the
        // previously saved token. The whole object is also serialized, and myInfo must be
        // non-null.
        if (!TextUtils.isEmpty(myInfo.getAccessToken())) {
            editor.putString(KEY_HEADER_TOKEN, myInfo.getAccessToken());
        }
        editor.putString(KEY_LOGIN_JSON, JSON.toJSONString(myInfo));
        editor.apply();
    }

    public UserVO getLoginData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_LOGIN_JSON, null);
        if (!TextUtils.isEmpty(contactJson)) {
            return JSON.parseObject(contactJson, UserVO.class);
        } else {
            return null;
        }
    }

    /*
    保存图像地址
     */
    public void saveImgUrl(Context context, String imgUrl) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_IMG_URL, imgUrl);
        editor.apply();
    }

    public String getImgUrl(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0).getString(KEY_IMG_URL, "");
    }


    public String getToken(Context context) {
        // Returns "" when no token was saved, and getUserAgent then embeds that as an empty field.
        return context.getSharedPreferences(PREFS_NAME, 0).getString(KEY_HEADER_TOKEN, "");
    }

    public long getUserId(Context context) {
        // Returns -1 when no id was saved; saveLoginData does not set this key, only saveUserId
        // does.
        return context.getSharedPreferences(PREFS_NAME, 0).getLong(KEY_USER_ID, -1);
    }

    public void saveUserId(Context context, long userid) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_USER_ID, userid);
        editor.apply();
    }


    public boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String loginFlag = sp.getString(KEY_LOGIN_FLAG, null);
        // A missing key or any value other than TRUE (case ignored) counts as logged out.
        if (!TextUtils.isEmpty(loginFlag) && LoginFlag.TRUE.name().equalsIgnoreCase(loginFlag)) {
            return true;
        }
        return false;
    }

    /*
    更改登陆状态，同时发出广播
     */
    public void setLoginFlag(Context context, LoginFlag loginFlag) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        String lFlag = loginFlag.name();
        editor.putString(KEY_LOGIN_FLAG, lFlag);
        // Only TRUE sends ACTION_LOGIN; storing FALSE sends nothing, and logoutSucceed sends the
        // logout broadcast instead.
        if (LoginFlag.TRUE.name().equalsIgnoreCase(lFlag)) {
            Intent it = new Intent();
            it.setAction(ACTION_LOGIN);
            context.sendBroadcast(it);
        }
        editor.apply();
    }

    public void logoutSucceed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        // Afterwards isLogin is false, getToken returns "" and getUserId returns -1.
        sp.edit().clear().apply();
        clearWebCookie(context);
        Intent it = new Intent();
        it.setAction(ACTION_LOGOUT);
        context.sendBroadcast(it);
    }

    public void showGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FLAG, 0);
        boolean guideFlag = sp.getBoolean(KEY_GUIDE_FLAG, false);
        // Launches the guide while the flag is false or unset. It doesn't set the flag itself, so
        // it keeps launching until setGuideFlag(true) is called.
        if (!guideFlag) {
            Intent intent = new Intent(context, DiscoveryGuideActivity.class);
            context.startActivity(intent);
        }
    }

    public void setGuideFlag(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FLAG, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_GUIDE_FLAG, flag);
        editor.apply();
    }



    /*
    获取当前软件版本号
     */
    public int getCurrentVersion(Context context) {
        // Returns 0 when no version has been stored yet.
        return context.getSharedPreferences(PREFS_FLAG, 0).getInt(KEY_VERSION, 0);
    }

    public void setCurrentVersion(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FLAG, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_VERSION, version);
        editor.apply();
    }

    /*
    保存时间戳
     */
    public void setLongstamp(Context context, long longstamp) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_LONGSTAMP, longstamp);
        editor.apply();
    }

    public long getLongstamp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        // With no stored stamp the current time is returned, so an unset value reads as now rather
        // than zero.
        return sp.getLong(KEY_LONGSTAMP, System.currentTimeMillis());
    }

    /**
     * 存储相互作用的相关信息
     */
    public void setInterrectData(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_INTERRECT_DATA, jsonData);
        editor.apply();
    }

    public List<DrugInterrectVO> getInterrectData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_INTERRECT_DATA, null);
        if (!TextUtils.isEmpty(contactJson)) {
            List<DrugInterrectVO> interrectList = JSON.parseArray(contactJson,
                    DrugInterrectVO.class);
            // parseArray builds new DrugInterrectVO items on each call; a null result and a
            // missing key both fall through to return null.
            if (interrectList != null) {
                return interrectList;
            }
        }
        return null;
    }

    /**
     * 获取头部UserAgent
     */
    public String getUserAgent(Context context) {
        String token = UserManager.getInstance().getToken(context);
        String deviceId = VersionUtil.getDeviceId(context);
        String versionName = VersionUtil.getVersionName(context);
        String deviceName = VersionUtil.getDeviceModel();
        // Six comma-joined fields in a fixed order; with no token saved the second field is empty,
        // so the value starts "MZYXY,,".
        String userAgent = "MZYXY," + token + "," + deviceId + ",android,"
                + versionName + "," + deviceName;
        return userAgent;
    }

    @SuppressWarnings("deprecation")
    private static void clearWebCookie(Context context) {
        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise;
        // sync() then writes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

}
