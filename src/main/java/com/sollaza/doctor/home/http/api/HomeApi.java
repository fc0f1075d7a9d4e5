/*
 * Sends the two home-page requests through the shared HttpUtil instance: a GET with no parameters
 * for the list and a POST for search. Each request is addressed by a UrlInterface constant whose
 * getUrl puts the current API host in front of its path.
 */
package com.sollaza.doctor.home.http.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

public class HomeApi {
  public enum UrlInterface {
    URL_HOME_LIST("/home/list"),
    URL_HOME_SEARCH("/home/query");

    private String url;

    UrlInterface(String url) {
      this.url = url;
    }

    public String getUrl() {
      return HostManager.getApiHost() + url;
    }
  }

  /**
   * 首页列表
   *
   * @param handler 请求回调
   */
  public static void getHomeList(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_HOME_LIST.getUrl(), params, handler);
  }

  /**
   * 首页搜索
   *
   * @param type 首页查询的类型
   * @param filter 搜索关键词id
   * @param orderBy 根据什么排序
   * @param orderName 排序的名称
   * @param page 页码
   * @param pageSize 分页大小
   * @param query 查询的关键词
   * @param handler 请求回调
   */
  public static void getHomeQuery(
      Context context,
      int type,
      int filter,
      String orderBy,
      String orderName,
      int page,
      int pageSize,
      String query,
      ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // Filter and type are sent only when positive, so 0 leaves them out; for example type 0 with
    // filter 3 sends filter=3 and no type.
    if (filter > 0) {
      params.put("filter", filter);
    }
    if (type > 0) {
      params.put("type", type);
    }
    // Unlike filter and type, the sort fields and query are put without any empty check.
    params.put("orderBy", orderBy);
    params.put("orderName", orderName);
    params.put("query", query);
    // Page and pageSize are always sent, even when 0.
    params.put("page", page);
    params.put("pageSize", pageSize);
    HttpUtil.getInstance().post(context, UrlInterface.URL_HOME_SEARCH.getUrl(), params, handler);
  }
}
