package com.sollaza.doctor.home.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

public class CourseApi {

  /**
   * Course endpoint paths. getUrl prefixes the current API host on each call.
   */
  public enum UrlInterface {
    URL_COURSE_HOT("/course/hot"),
    URL_COURSE_NEW("/course/new"),
    URL_COURSE_COMMENT("/course/comment"),
    URL_COURSE_RECOMMEND("/course/recommend"),
    URL_COURSE_QUERY("/course/query"),
    URL_COURSE_COLLECT("/course/collection"),
    URL_COURSE_SAVESURVEY("/course/saveSurvey"),
    URL_COURSE_SHARE("/course/share");

    private String url;

    UrlInterface(String url) {
      this.url = url;
    }

    public String getUrl() {
      return HostManager.getApiHost() + url;
    }
  }

  /**
   * 热门课程
   *
   * @param handler 请求回调
   */
  public static void getHotCourse(Context context, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    HttpUtil.getInstance().get(context, UrlInterface.URL_COURSE_HOT.getUrl(), params, handler);
  }

  /**
   * 课程评论
   *
   * @param handler 请求回调
   */
  public static void postComment(
      Context context, long dataId, String content, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // A dataId of zero or below counts as unset and is left out. A null or empty content is also
    // left out.
    if (dataId > 0) {
      params.put("dataId", dataId);
    }
    if (!TextUtils.isEmpty(content)) {
      params.put("content", content);
    }
    HttpUtil.getInstance().post(context, UrlInterface.URL_COURSE_COMMENT.getUrl(), params, handler);
  }

  /**
   * 新课列表
   *
   * @param page 页码
   * @param handler 请求回调
   */
  public static void requestNewCourse(Context context, int page, ResponseHandler handler) {
    // Shorthand with no department, keyword, sort or query filter and a fixed page size of 10.
    // Only the page number comes from the caller.
    requestNewCourse(context, 0, 0, null, null, page, 10, null, handler);
  }

  /**
   * 新课列表
   *
   * @param departmentValue 科室id
   * @param filter 关键词id
   * @param orderBy 根据什么排序
   * @param orderName 希望的排序为
   * @param page 页码
   * @param pageSize 分页大小
   * @param query 查询内容
   * @param handler 请求回调
   */
  public static void requestNewCourse(
      Context context,
      int departmentValue,
      int filter,
      String orderBy,
      String orderName,
      int page,
      int pageSize,
      String query,
      ResponseHandler handler) {
    // Ids of zero or below and null or empty strings are left out of the request. page and
    // pageSize are always sent, whatever their value.
    RequestParams params = new RequestParams();
    if (departmentValue > 0) {
      params.put("departmentValue", departmentValue);
    }
    if (filter > 0) {
      params.put("filter", filter);
    }
    if (!TextUtils.isEmpty(orderBy)) {
      params.put("orderBy", orderBy);
    }
    if (!TextUtils.isEmpty(orderName)) {
      params.put("orderName", orderName);
    }
    params.put("page", page);
    params.put("pageSize", pageSize);
    if (!TextUtils.isEmpty(query)) {
      params.put("query", query);
    }
    HttpUtil.getInstance().post(context, UrlInterface.URL_COURSE_NEW.getUrl(), params, handler);
  }

  /**
   * 推荐课列表
   *
   * @param handler 请求回调
   */
  public static void requestRecommendCourse(Context context, ResponseHandler handler) {
    // Always asks for page 0 with a page size of 10 and no filters.
    requestRecommendCourse(context, 0, 0, null, null, 0, 10, null, handler);
  }

  /**
   * 推荐课列表
   *
   * @param departmentValue 科室id
   * @param filter 关键词id
   * @param orderBy 根据什么排序
   * @param orderName 希望的排序为
   * @param page 页码
   * @param pageSize 分页大小
   * @param query 查询内容
   * @param handler 请求回调
   */
  public static void requestRecommendCourse(
      Context context,
      int departmentValue,
      int filter,
      String orderBy,
      String orderName,
      int page,
      int pageSize,
      String query,
      ResponseHandler handler) {
    // Same parameter rules as requestNewCourse. Only the endpoint differs.
    RequestParams params = new RequestParams();
    if (departmentValue > 0) {
      params.put("departmentValue", departmentValue);
    }
    if (filter > 0) {
      params.put("filter", filter);
    }
    if (!TextUtils.isEmpty(orderBy)) {
      params.put("orderBy", orderBy);
    }
    if (!TextUtils.isEmpty(orderName)) {
      params.put("orderName", orderName);
    }
    params.put("page", page);
    params.put("pageSize", pageSize);
    if (!TextUtils.isEmpty(query)) {
      params.put("query", query);
    }
    HttpUtil.getInstance()
        .post(context, UrlInterface.URL_COURSE_RECOMMEND.getUrl(), params, handler);
  }

  /**
   * 课程搜索
   *
   * @param departmentValue 科室id
   * @param filter 关键词id
   * @param orderBy 根据什么排序
   * @param orderName 希望的排序为
   * @param page 页码
   * @param pageSize 分页大小
   * @param query 查询内容
   * @param handler 请求回调
   */
  public static void queryCourse(
      Context context,
      int departmentValue,
      int filter,
      String orderBy,
      String orderName,
      int page,
      int pageSize,
      String query,
      ResponseHandler handler) {
    // Same parameter rules as requestNewCourse, sent to the query endpoint.
    RequestParams params = new RequestParams();
    if (departmentValue > 0) {
      params.put("departmentValue", departmentValue);
    }
    if (filter > 0) {
      params.put("filter", filter);
    }
    if (!TextUtils.isEmpty(orderBy)) {
      params.put("orderBy", orderBy);
    }
    if (!TextUtils.isEmpty(orderName)) {
      params.put("orderName", orderName);
    }
    params.put("page", page);
    params.put("pageSize", pageSize);
    if (!TextUtils.isEmpty(query)) {
      params.put("query", query);
    }
    HttpUtil.getInstance().post(context, UrlInterface.URL_COURSE_QUERY.getUrl(), params, handler);
  }

  /**
   * 收藏课程
   *
   * @param id 课程id
   * @param handler 请求回调
   */
  public static void collectCourse(Context context, long id, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    String url = null;
    // The id goes into the path, not the params. For example, id 42 gives the collection URL
    // followed by /42.
    if (id > 0) {
      url = UrlInterface.URL_COURSE_COLLECT.getUrl() + "/" + id;
    }
    HttpUtil.getInstance().get(context, url, params, handler);
  }

  /**
   * 提交调查问卷
   *
   * @param answer 答案字符串
   * @param surveyId 调查问卷id
   * @param handler 请求回调
   */
  public static void saveSurvey(
      Context context, String answer, int surveyId, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // Both fields are always sent, with no emptiness or zero check.
    params.put("answer", answer);
    params.put("surveyId", surveyId);
    HttpUtil.getInstance().post(context, UrlInterface.URL_COURSE_SAVESURVEY.getUrl(), params, handler);
  }

  /**
   * 分享课程
   *
   * @param platform 分享平台
   * @param id 课程id
   * @param handler 请求回调
   */
  public static void shareCourse(
      Context context, String platform, long id, ResponseHandler handler) {
    RequestParams params = new RequestParams();
    // platform and id are appended to the path as given and are not encoded here, so platform must
    // already be valid in a URL path. For platform p and id 7 the URL ends in /course/share/p/7.
    String url = UrlInterface.URL_COURSE_SHARE.getUrl() + "/" + platform + "/" + id;
    HttpUtil.getInstance().get(context, url, params, handler);
  }
}
