package com.sollaza.doctor.home.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

/** 发现页（发现 其他分类 可自定义兴趣) */
public class DiscoverApi {

  /**
   * Discover and detail endpoint paths. getUrl prefixes the current API host on each call.
   */
  public enum UrlInterface {
    URL_DISCOVER_QUERY("/discover/query"),
    URL_DISCOVER_COLLECTION("/details/collection"),
    URL_DISCOVER_INTEREST("/discover/saveInterest"),
    URL_DISCOVER_SINGLE_INTEREST("/discover/interest"),
    URL_DISCOVER_COMMENT("/details/saveComment"),
    URL_DISCOVER_SHARE("/details/share");

    private String url;

    UrlInterface(String url) {
      this.url = url;
    }

    public String getUrl() {
      return HostManager.getApiHost() + url;
    }
  }
  /**
   * 发现页（发现 其他分类 可自定义兴趣)
   *
   * @param type 页面展示类型
   * @param departmentValue 科室id
   * @param diseaseId 疾病id
   * @param sectionValue 栏目id
   * @param filter 关键词
   * @param orderBy 根据什么排序
   * @param orderName 希望的排序为
   * @param page 页码
   * @param pageSize 分页大小
   * @param query 查询内容
   * @param handler 请求回调
   */
  public static void queryDiscover(
      Context context,
      int type,
      int departmentValue,
      int diseaseId,
      int sectionValue,
      int filter,
      String orderBy,
      String orderName,
      int page,
      int pageSize,
      String query,
      ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // type is always sent, even when zero. The id filters below are sent only when above zero.
    params.put("type", type);
    if (departmentValue > 0) {
      params.put("departmentValue", departmentValue);
    }
    if (diseaseId > 0) {
      params.put("diseaseId", diseaseId);
    }
    if (sectionValue > 0) {
      params.put("sectionValue", sectionValue);
    }
    if (filter > 0) {
      params.put("filter", filter);
    }
    // Unlike the id filters and the course requests, these three strings are put as given, with no
    // emptiness check.
    params.put("orderBy", orderBy);
    params.put("orderName", orderName);
    params.put("query", query);
    params.put("page", page);
    params.put("pageSize", pageSize);
    HttpUtil.getInstance().post(context, UrlInterface.URL_DISCOVER_QUERY.getUrl(), params, handler);
  }
  /**
   * 发现页面发表评论
   *
   * @param dataId 视频,课程等的id
   * @param type dataId 的类型
   * @param content 评论内容
   * @param handler 请求回调
   */
  public static void postComment(
      Context context, long dataId, int type, String content, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // Each field is left out when unset: a dataId or type of zero or below, or a null or empty
    // content.
    if (dataId > 0) {
      params.put("dataId", dataId);
    }
    if (type > 0) {
      params.put("type", type);
    }
    if (!TextUtils.isEmpty(content)) {
      params.put("content", content);
    }
    HttpUtil.getInstance().post(context, UrlInterface.URL_DISCOVER_COMMENT.getUrl(), params, handler);
  }

  /**
   * 发现页视频，课程等收藏
   *
   * @param type 收藏视频,课程等的类型
   * @param dataId 收藏视频,课程等的id
   * @param handler 请求回调
   */
  public static void collectDiscover(
      Context context, int type, long dataId, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // type and dataId become path segments. For example, type 2 and dataId 15 give a URL ending in
    // /details/collection/2/15.
    String url = UrlInterface.URL_DISCOVER_COLLECTION.getUrl() + "/" + type + "/" + dataId;
    HttpUtil.getInstance().get(context, url, params, handler);
  }

  /**
   * 发现页保存科室或栏目兴趣
   *
   * @param dept 科室id
   * @param section 栏目id
   * @param handler 请求回调
   */
  public static void saveInterest(
      Context context, String dept, String section, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // dept and section are passed as the strings received. Either one is left out when null or
    // empty.
    if (!TextUtils.isEmpty(dept)) {
      params.put("dept", dept);
    }
    if (!TextUtils.isEmpty(section)) {
      params.put("section", section);
    }
    HttpUtil.getInstance().post(context, UrlInterface.URL_DISCOVER_INTEREST.getUrl(), params, handler);
  }

  /**
   * 发现页保存单个科室或栏目兴趣
   *
   * @param type 保存科室或栏目标识
   * @param deptValue 科室id
   * @param sectionValue 栏目id
   * @param handler 请求回调
   */
  public static void saveSingleInterest(
      Context context, int type, int deptValue, int sectionValue, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    String url = null;
    // When both ids are above zero, the section URL replaces the department one, so sectionValue
    // takes precedence. The same type segment is used in both cases.
    if (deptValue > 0) {
      url = UrlInterface.URL_DISCOVER_SINGLE_INTEREST.getUrl() + "/" + type + "/" + deptValue;
    }
    if (sectionValue > 0) {
      url = UrlInterface.URL_DISCOVER_SINGLE_INTEREST.getUrl() + "/" + type + "/" + sectionValue;
    }
    HttpUtil.getInstance().get(context, url, params, handler);
  }

  /**
   * 发现详情页面分享
   *
   * @param dataId 取详情中的id
   * @param platform 分享平台
   * @param type 当前页面的类型
   * @param handler 请求回调
   */
  public static void shareDiscover(
      Context context, long dataId, String platform, int type, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // All three fields are always sent in the POST body. The course share puts its values in the
    // path instead.
    params.put("dataId", dataId);
    params.put("platform", platform);
    params.put("type", type);
    HttpUtil.getInstance().post(context, UrlInterface.URL_DISCOVER_SHARE.getUrl(), params, handler);
  }
}
