/*
 * Sends the app's general search as a single POST. search builds the form body and takes its URL
 * from the nested single-constant enum, which puts the API host in front of the path.
 */
package com.sollaza.doctor.home.http.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

public class SearchApi {

    /**
     * 搜索
     *
     * @param context
     * @param filter    过滤类型,大于0时才传
     * @param orderBy   正序(asc),倒序(desc)
     * @param orderName 排序字段
     * @param page      页数
     * @param pageSize  每页条数
     * @param query     关键字
     * @param callback
     */
    public static void search(Context context, int filter, String orderBy, String orderName, int page, int pageSize, String query, final ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // filter is sent only when it is positive. The sort and query strings are put exactly as
        // given, with no check for empty values.
        if (filter > 0) {
            params.put("filter", filter);
        }
        params.put("orderBy", orderBy);
        params.put("orderName", orderName);
        params.put("query", query);
        params.put("page", page);
        params.put("pageSize", pageSize);

        HttpUtil.getInstance().post(context, UrlInterface.URL_SEARCH.getUrl(), params, callback);
    }

    public enum UrlInterface {
        URL_SEARCH("/search/query");
        private String url;

        UrlInterface(String value) {
            this.url = value;
        }

        public String getUrl() {
            // Gives host + "/search/query", with the host read anew on each call.
            return HostManager.getApiHost() + url;
        }
    }
}
