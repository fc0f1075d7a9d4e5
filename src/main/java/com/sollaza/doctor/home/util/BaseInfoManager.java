/*
 * Caches reference data received as JSON text in the SharedPreferences file "baseinfo_manager",
 * with one key for each kind of data. Each setter stores the raw string unchecked. The matching
 * getter reads it back and parses it with fastjson into value objects on every call, returning
 * null when nothing is stored. The disease text is stored once and read by two getters, one
 * returning its department map and the other its section map.
 */
package com.sollaza.doctor.home.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.vo.AppVersionVO;
import com.sollaza.doctor.home.vo.BaseUserInfoVO;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.DiseaseVO;
import com.sollaza.doctor.home.vo.UserDeptVO;

import java.util.HashMap;
import java.util.List;

public class BaseInfoManager {

    private static BaseInfoManager instance;
    /**
     * Mode 0, passed with this name everywhere, is Context.MODE_PRIVATE, so only this app can read
     * the file.
     */
    private static final String PREFS_NAME = "baseinfo_manager";
    /**
     * Holds the app-version JSON that getUpdateInfo parses, not a boolean flag.
     */
    private static final String KEY_IS_UPDATE = "baseinfo_update";
    private static final String KEY_HOME_TAG = "key_home_tag";
    private static final String KEY_FILTER = "key_filter";
    private static final String KEY_DEPARTMENT = "key_department";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_GENDER = "key_gender";

    /**
     * Parsed as a DiseaseVO; the only key whose getters return maps rather than lists.
     */
    private static final String KEY_DISEASES = "key_diseases";

    private static final String KEY_DISCOVER_DEPT = "key_discover_dept";
    private static final String KEY_DISCOVER_SECTION = "key_discover_section";
    private static final String KEY_DISCOVER_CATEGORY = "key_discover_category";

    private BaseInfoManager() {

    }

    /**
     * Synchronized so two threads calling at the same moment can't each create an instance; the
     * class keeps no per-instance state.
     */
    public synchronized static BaseInfoManager getInstance() {
        if (instance == null) {
            instance = new BaseInfoManager();
        }
        return instance;
    }

    /**************************************************************************
     * 更新信息
     *************************************************************************/

    public void setUpdateInfo(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Storing null removes the key, after which getUpdateInfo returns null.
        editor.putString(KEY_IS_UPDATE, jsonData);
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // getter called right after sees the new text.
        editor.apply();
    }

    public AppVersionVO getUpdateInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_IS_UPDATE, null);
        // TextUtils.isEmpty treats both a missing key (null) and "" as nothing stored.
        if (!TextUtils.isEmpty(contactJson)) {
            // A new AppVersionVO is built from the text on every call; text that is not valid JSON
            // makes fastjson throw here rather than return null.
            return JSON.parseObject(contactJson, AppVersionVO.class);
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 话题标签
     *************************************************************************/
    public void setHomeTagList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_HOME_TAG, jsonData);
        // Replaces the whole stored list; nothing is merged with earlier data.
        editor.apply();
    }

    public List<DictionaryVO> getHomeTagList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_HOME_TAG, null);
        if (!TextUtils.isEmpty(contactJson)) {
            // Each call parses anew and returns a fresh list, so callers may change it without
            // touching the stored text.
            return JSON.parseArray(contactJson, DictionaryVO.class);
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 筛选
     *************************************************************************/
    public void setFilterList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_FILTER, jsonData);
        editor.apply();
    }

    public List<DictionaryVO> getFilterList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_FILTER, null);
        if (!TextUtils.isEmpty(contactJson)) {
            return JSON.parseArray(contactJson, DictionaryVO.class);
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 发现-科室
     *************************************************************************/
    public void setDeptList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // KEY_DISCOVER_DEPT is separate from KEY_DEPARTMENT used by setUserDept, so the two
        // department lists never overwrite each other.
        editor.putString(KEY_DISCOVER_DEPT, jsonData);
        editor.apply();
    }

    public List<DictionaryVO> getDeptList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_DISCOVER_DEPT, null);
        if (!TextUtils.isEmpty(contactJson)) {
            return JSON.parseArray(contactJson, DictionaryVO.class);
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 发现-系别
     *************************************************************************/
    public void setSectionList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Kept apart from the section map inside the KEY_DISEASES text; updating one leaves the
        // other unchanged.
        editor.putString(KEY_DISCOVER_SECTION, jsonData);
        editor.apply();
    }

    public List<DictionaryVO> getSectionList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_DISCOVER_SECTION, null);
        if (!TextUtils.isEmpty(contactJson)) {
            return JSON.parseArray(contactJson, DictionaryVO.class);
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 发现-类型
     *************************************************************************/
    public void setCategoryList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_DISCOVER_CATEGORY, jsonData);
        editor.apply();
    }

    public List<DictionaryVO> getCategoryList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_DISCOVER_CATEGORY, null);
        if (!TextUtils.isEmpty(contactJson)) {
            return JSON.parseArray(contactJson, DictionaryVO.class);
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 疾病分组信息
     *************************************************************************/
    public void setDiseasesList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_DISEASES, jsonData);
        editor.apply();
    }

    /**
     * Parses the whole disease object just to return its department map, so a caller that needs
     * both maps parses the text twice.
     */
    public HashMap<String, List<DictionaryVO>> getDeptsMaps(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_DISEASES, null);
        DiseaseVO disDt = null;
        if (!TextUtils.isEmpty(contactJson)) {
            // disDt stays null only when nothing is stored, the one case that returns null here;
            // otherwise the result is whatever getDepts holds.
            disDt = JSON.parseObject(contactJson, DiseaseVO.class);
        }
        if (disDt != null) {
            return disDt.getDepts();
        } else {
            return null;
        }
    }

    /**
     * Reads the same KEY_DISEASES text as getDeptsMaps and returns the section map instead.
     */
    public HashMap<String, List<DictionaryVO>> getSectionsMap(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_DISEASES, null);
        DiseaseVO disDt = null;
        if (!TextUtils.isEmpty(contactJson)) {
            disDt = JSON.parseObject(contactJson, DiseaseVO.class);
        }
        if (disDt != null) {
            return disDt.getSections();
        } else {
            return null;
        }
    }

    /**************************************************************************
     * 性别信息
     *************************************************************************/

    public void setGenderList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_GENDER, jsonData);
        editor.apply();
    }

    public List<BaseUserInfoVO> getGenderList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_GENDER, null);
        if (!TextUtils.isEmpty(contactJson)) {
            // Items are parsed as BaseUserInfoVO, not DictionaryVO, so the gender JSON must match
            // that shape.
            List<BaseUserInfoVO> retList = JSON.parseArray(contactJson, BaseUserInfoVO.class);
            // A null parse result and a missing key both end at the single return null below.
            if (retList != null) {
                return retList;
            }
        }
        return null;
    }

    /**************************************************************************
     * 职位信息
     *************************************************************************/
    public void setPositionList(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_POSITION, jsonData);
        editor.apply();
    }

    public List<BaseUserInfoVO> getPositionList(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_POSITION, null);
        if (!TextUtils.isEmpty(contactJson)) {
            // Position data uses the same BaseUserInfoVO shape as the gender list.
            List<BaseUserInfoVO> retList = JSON.parseArray(contactJson, BaseUserInfoVO.class);
            if (retList != null) {
                return retList;
            }
        }
        return null;
    }

    /**************************************************************************
     * 科室信息
     *************************************************************************/
    public void setUserDept(Context context, String jsonData) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the user's own department list, which is read back as UserDeptVO items.
        editor.putString(KEY_DEPARTMENT, jsonData);
        editor.apply();
    }

    public List<UserDeptVO> getUserDept(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
        String contactJson = sp.getString(KEY_DEPARTMENT, null);
        if (!TextUtils.isEmpty(contactJson)) {
            List<UserDeptVO> retList = JSON.parseArray(contactJson, UserDeptVO.class);
            if (retList != null) {
                return retList;
            }
        }
        return null;
    }

}
