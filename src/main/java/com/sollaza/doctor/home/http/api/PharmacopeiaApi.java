/*
 * Builds and sends drug-reference requests: category levels, paged drug lists with search, error
 * reports, saving a drug, drug interactions and share records. Each static method fills a fresh
 * RequestParams and passes it, together with a URL from the nested UrlInterface enum, to the
 * HttpUtil singleton. Most calls put their ids in the URL path, while the list and error-report
 * calls send form fields instead. The overloads without an id ask for one of the two fixed
 * category ids; the overloads with an id ask for that category instead.
 */
package com.sollaza.doctor.home.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

public class PharmacopeiaApi {

    /**
     * 普药类型ID
     */
    public static final int WESTERN_ID = 200;

    /**
     * 中成药类型ID
     */
    public static final int CHINESE_ID = 2000000;


    public static void getWesternType(Context context, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        String url = UrlInterface.URL_PHARMACOPEIA_TYPE.getUrl() + "/" + WESTERN_ID;
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    /**
     * 获取普药类型
     *
     * @param context
     * @param id       子类型ID
     * @param callback
     */
    public static void getWesternType(Context context, long id, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        String url = null;
        if (id > 0) {
            url = UrlInterface.URL_PHARMACOPEIA_TYPE.getUrl() + "/" + id;
        }
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    public static void getChineseType(Context context, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        String url = UrlInterface.URL_PHARMACOPEIA_TYPE.getUrl() + "/" + CHINESE_ID;
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    /**
     * 获取中成药类型
     *
     * @param context
     * @param id
     * @param callback
     */
    public static void getChineseType(Context context, long id, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        String url = null;
        if (id > 0) {
            url = UrlInterface.URL_PHARMACOPEIA_TYPE.getUrl() + "/" + id;
        }
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    /**
     * 获取药典列表
     *
     * @param context
     * @param categoryId 类型ID
     * @param callback
     */
    public static void getDrugList(Context context, long categoryId, final ResponseHandler callback) {
        // Delegates to the full overload with no query, page 0 and pageSize 10.
        getDrugList(context, categoryId, null, 0, 10, callback);
    }

    /**
     * 获取药典列表
     *
     * @param context
     * @param categoryId 分类id,大于0时才传
     * @param query      搜索文本
     * @param page       页数
     * @param pageSize   每页条数
     * @param callback
     */
    public static void getDrugList(Context context, long categoryId, String query, int page, int pageSize, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // categoryId is sent only when it is positive and query only when it is non-empty; page
        // and pageSize are always sent.
        if (categoryId > 0) {
            params.put("categoryId", categoryId);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }
        HttpUtil.getInstance().post(context, UrlInterface.URL_PHARMACOPEIA_QUERY.getUrl(), params, callback);
    }

    /**
     * 错误纠正
     *
     * @param context
     * @param content  内容
     * @param id       错误项id
     * @param callback
     */
    public static void postRecovery(Context context, String content, long id, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // Empty content and non-positive ids are left out of the body rather than rejected.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (id > 0) {
            params.put("id", id);
        }
        HttpUtil.getInstance().post(context, UrlInterface.URL_PHARMACOPEIA_RECOVERY.getUrl(), params, callback);
    }

    /**
     * 收藏药品
     *
     * @param context
     * @param id       药品ID
     * @param callback
     */
    public static void collectDrug(Context context, long id, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // Saving a drug is a GET with the id in the path; id 15 gives host +
        // "/pharmacopeia/collection/15".
        String url = UrlInterface.URL_PHARMACOPEIA_COLLECT.getUrl() + "/" + id;
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    /**
     * 用药相互作用
     *
     * @param context
     * @param id
     * @param callback
     */
    public static void getInterrection(Context context, long id, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The id is added as a single path segment after the interaction path.
        String url = UrlInterface.URL_PHARMACOPEIA_INTERREACTION.getUrl() + "/" + id;
        HttpUtil.getInstance().get(context, url, params, callback);
    }


    /**
     * 分享
     *
     * @param context
     * @param type     分享平台
     * @param drugId   药品id
     * @param callback
     */
    public static void shareDrug(Context context, String type, long drugId, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The platform segment comes before the drug id; type "a" with drugId 9 gives host +
        // "/pharmacopeia/share/a/9".
        String url = UrlInterface.URL_PHARMACOPEIA_SHARE.getUrl() + "/" + type + "/" + drugId;
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    /**
     * Drug-reference endpoint paths, relative to the API host.
     */
    public enum UrlInterface {
        // 获取二级标签
        URL_PHARMACOPEIA_TYPE("/pharmacopeia/type"),
        // 错误纠正
        URL_PHARMACOPEIA_RECOVERY("/pharmacopeia/errorRecovery"),
        // 收藏
        URL_PHARMACOPEIA_COLLECT("/pharmacopeia/collection"),
        // 用药相互作用
        URL_PHARMACOPEIA_INTERREACTION("/pharmacopeia/interreaction"),
        // 获取药典列表
        URL_PHARMACOPEIA_QUERY("/pharmacopeia/query"),
        // 分享
        URL_PHARMACOPEIA_SHARE("/pharmacopeia/share");

        private String url;

        UrlInterface(String value) {
            this.url = value;
        }

        public String getUrl() {
            // The host is read on every call and put in front of the path. Each path already
            // starts with "/", so no separator is needed.
            return HostManager.getApiHost() + url;
        }
    }
}
