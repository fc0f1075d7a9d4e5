/*
 * Wraps the dictionary endpoints of the API: every method builds an empty RequestParams and sends
 * a GET through the shared HttpUtil instance, with the full URL taken from the matching
 * UrlInterface constant and the response delivered to the caller's ResponseHandler. The methods
 * keep no state of their own, take no query arguments and can be called in any order.
 */
package com.sollaza.doctor.home.http.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

/** 基础信息 */
public class BaseApi {
  /**
   * Each constant holds only a path, and the host is joined on when getUrl is called.
   */
  public enum UrlInterface {

    URL_BASE_FILTER("/dictionary/search/filte"),
    URL_BASE_TAG("/dictionary/index/tag"),
    URL_BASE_DISCOVER("/dictionary/discover"),
    URL_BASE_DISEASES("/dictionary/diseases"),
    URL_BASE_USER("/dictionary/user"),
    URL_BASE_USERDEPT("/dictionary/user/dept"),
    URL_BASE_ISUPDATE("/dictionary/isUpdate");

    /**
     * Relative path starting with a slash, set once by the constructor.
     */
    private String url;

    UrlInterface(String url) {
      this.url = url;
    }

    public String getUrl() {
      // The host is read from HostManager on every call instead of being stored in the constant,
      // so the URL uses whatever host HostManager returns at request time; for example
      // URL_BASE_TAG gives that host followed by /dictionary/index/tag.
      return HostManager.getApiHost() + url;
    }
  }

  /**
   * 搜索关键词
   *
   * @param handler 请求回调
   */
  public static void getFilter(Context context, ResponseHandler handler) {
    // The params stay empty, so only the path selects the endpoint.
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_FILTER.getUrl(), params, handler);
  }

  /**
   * 首页分类标签
   *
   * @param handler 请求回调
   */
  public static void getHomeTag(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_TAG.getUrl(), params, handler);
  }

  /**
   * 发现分类信息
   *
   * @param handler 请求回调
   */
  public static void getDiscover(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_DISCOVER.getUrl(), params, handler);
  }

  /**
   * 疾病分类信息
   *
   * @param handler 请求回调
   */
  public static void getDiseases(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_DISEASES.getUrl(), params, handler);
  }

  /**
   * 用户基础信息
   *
   * @param handler 请求回调
   */
  public static void getBaseUserInfo(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_USER.getUrl(), params, handler);
  }

  /**
   * 检查基础分类是否有更新
   *
   * @param handler 请求回调
   */
  public static void isUpdate(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_ISUPDATE.getUrl(), params, handler);
  }
  /**
   * 用户科室分类信息
   *
   * @param handler 请求回调
   */
  public static void getUserDept(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_BASE_USERDEPT.getUrl(), params, handler);
  }
}
