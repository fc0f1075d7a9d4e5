/*
 * Builds and sends the account requests behind the user's own pages: saved items, comments,
 * profile, avatar upload, password and phone changes, feedback, logout, third-party binding,
 * gifts, points, notices and push registration. Each static method fills a fresh RequestParams,
 * picks a path from the nested MineUrlInterface enum, and hands both to the HttpUtil singleton as
 * a GET, a POST or a file upload. The server's reply reaches the caller only through the handler
 * passed in. Some endpoints take their arguments as form fields, others have them appended to the
 * URL path. The methods keep no state between calls, so they can be called in any order.
 */
package com.sollaza.doctor.home.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

public class MineApi {

    /*
     收藏列表->文章
     */
    public static void postMineCollection(Context context, int page, int pageSize, String query, ResponseHandler callback) {
        // Page and pageSize are sent as form fields without checks. The article, course, drug and
        // comment lists all send this same three-field body and differ only in endpoint.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("query", query);
        // MineUrlInterface.getUrl() joins the API host to the path each time it is called, so the
        // full URL is built fresh for each request.
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_COLLECTION_ARTICLE.getUrl(), params, callback);
    }

    /*
     收藏列表->课程
     */
    public static void postMineCollectionCourse(Context context, int page, int pageSize, String query, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("query", query);

        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_COLLECTION_COURSE.getUrl(), params, callback);
    }

    /*
      收藏列表->药品
    */
    public static void postMineCollectionDrug(Context context, int page, int pageSize, String query, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("query", query);
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_COLLECTION_DRUG.getUrl(), params, callback);
    }

    /*
      评论列表
     */
    public static void postMineComment(Context context, int page, int pageSize, String query, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("query", query);
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_COMMENT.getUrl(), params, callback);
    }

    /*
      个人信息详情
     */
    public static void getMineDetail(Context context, ResponseHandler callback) {
        // No arguments are needed, so params stays empty and the request is a GET.
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().get(context, MineApi.MineUrlInterface.URl_MINE_DETAIL.getUrl(), params, callback);
    }

    /*
    个人信息编辑
    */
    public static void postMineUptate(Context context, int city, String cityName, int departmentId, String departmentName, int gender,
                                      String hospital, String name, int positionsId, String positionsName, int province, String email,
                                      ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // A zero id or gender counts as "not set" and is left out of the body, so zero can never
        // be sent for these fields. For example, city 0 with province 5 sends province as the only
        // one of these int fields.
        if (city != 0) {
            params.put("city", city);
        }
        if (departmentId != 0) {
            params.put("departmentId", departmentId);
        }
        if (gender != 0) {
            params.put("gender", gender);
        }
        if (positionsId != 0) {
            params.put("positionsId", positionsId);
        }
        if (province != 0) {
            params.put("province", province);
        }
        // The text fields are put unconditionally, whatever their value.
        params.put("email", email);
        params.put("positionsName", positionsName);
        params.put("name", name);
        params.put("departmentName", departmentName);
        params.put("cityName", cityName);
        params.put("hospital", hospital);

        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_UPDATE.getUrl(), params, callback);
    }

    /*
    个人信息编辑->上传头像
   */
    public static void postMineImg(Context context, String token, String filePath, AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        File file;
        // A request is built only when a path is given; with a null path nothing is sent.
        if (filePath != null) {
            file = new File(filePath);
            try {
                // RequestParams.put with a File throws FileNotFoundException when the file does
                // not exist. In that case fileUpload is skipped and only the stack trace is
                // printed.
                params.put("file", file);
                // Unlike the other methods, this one goes through fileUpload with the caller's
                // token and a plain AsyncHttpResponseHandler instead of the app's ResponseHandler.
                HttpUtil.getInstance().fileUpload(context, token, MineApi.MineUrlInterface.URL_MINE_IMG.getUrl(), params, callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    修改密码
    */
    public static void postMineChangePwd(Context context, String oldPwd, String newPwd, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // Both passwords are sent exactly as given; nothing here checks that they are non-empty or
        // different.
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);

        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_CHANGE_PWD.getUrl(), params, callback);
    }

    /*
    意见反馈
     */
    public static void postMineIdea(Context context, String content, String imgUrls, String tel, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        // imgUrls is left out when null, while content and tel are always sent.
        if (imgUrls != null) {
            params.put("imgUrls", imgUrls);
        }
        params.put("tel", tel);

        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_IDEA.getUrl(), params, callback);
    }

    /*
    退出登录
     */
    public static void postMineLogout(Context context, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // Logout sends a POST with an empty body.
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_LOGOUT.getUrl(), params, callback);
    }

    /*
    发送绑定新手机的验证码
     */
    public static void getBindNewPhoneCode(Context context, String phone, ResponseHandler response) {
        RequestParams params = new RequestParams();
        // The path constant already ends with a slash, so the phone number is appended directly:
        // phone "123" gives host + "/sms/updateTel/123".
        HttpUtil.getInstance().get(context, MineApi.MineUrlInterface.URL_MINE_CHANGE_PHONE_SEND_CODE.getUrl() + phone, params, response);
    }

    /**
     * 文章/课程/药品 是否收藏
     *
     * @param context {@link Context}
     * @param type    1-药品,2-课程,3-文章
     * @param dataId  药品/课程/文章 dataId
     * @param cb      {@link ResponseHandler}
     */
    public static void getCollectStatus(Context context, int type, long dataId, ResponseHandler cb) {
        RequestParams params = new RequestParams();
        // type and dataId become path segments. For example, type 3 and dataId 42 give host +
        // "/user/isCollection/3/42".
        String url = MineUrlInterface.URL_MINE_ISCOLLECTION.getUrl() + "/" + type + "/" + dataId;
        HttpUtil.getInstance().get(context, url, params, cb);
    }


    /*
    更新新手机号和密码
   */
    public static void postMineBindNewPhone(Context context, String phone, String code, String newPwd, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The form field names differ from the parameter names: phone is sent as tel, newPwd as
        // pwd and code as validationCode.
        params.put("tel", phone);
        params.put("pwd", newPwd);
        params.put("validationCode", code);

        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_BIND_NEW_PHONE.getUrl(), params, callback);
    }

    /*
     绑定第三方账号
    */
    public static void postMineBindThird(Context context, String code, String content, String type, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // All three strings are sent as form fields exactly as given.
        params.put("code", code);
        params.put("content", content);
        params.put("type", type);
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_BIND.getUrl(), params, callback);
    }


    /*
    解绑第三方账号
   */
    public static void getUnbindThird(Context context, String type, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // As with the phone-code request, the unbind path ends in a slash, so type is appended
        // without a separator.
        HttpUtil.getInstance().get(context, MineApi.MineUrlInterface.URL_MINE_UNBIND.getUrl() + type, params, callback);
    }


    /*
    软件更新
   */
    public static void getAppVersion(Context context, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The URL always ends in "/1", giving host + "/app/1"; no value from the caller goes into
        // it.
        String url = MineApi.MineUrlInterface.URL_MINE_UPDATE_APP.getUrl() + "/" + 1;
        HttpUtil.getInstance().get(context, url, params, callback);
    }

    /*
      查询礼品
     */
    public static void postGiftData(Context context, int page, int pageSize, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Only paging fields are sent, with no search text.
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_GIFT_QUERY.getUrl(), params, callback);
    }

    /*
    礼品兑换
    */
    public static void postMineExchangeGift(Context context, String address, int count, int id, String user, String tel, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The user argument is sent under the field name "name". count and id are sent even when
        // they are zero.
        params.put("address", address);
        params.put("count", count);
        params.put("id", id);
        params.put("name", user);
        params.put("tel", tel);
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_EXCHANGE_GIFT.getUrl(), params, callback);
    }

    /*
    礼品详情
    */
    public static void getGiftDetail(Context context, int id, ResponseHandler callback) {
        RequestParams params = new RequestParams();
        // The gift path ends with "/", so id 7 gives host + "/gift/get/7".
        HttpUtil.getInstance().get(context, MineApi.MineUrlInterface.URL_MINE_GIFT_DETAIL.getUrl() + id, params, callback);
    }


    /**
     * 保存cid
     *
     * @param context
     * @param cid     推送时的CID，用户唯一标识
     * @param cb
     */
    public static void postCid(Context context, String cid, ResponseHandler cb) {
        RequestParams params = new RequestParams();
        // The cid becomes a path segment and goes out as a GET with an empty body.
        String url = MineApi.MineUrlInterface.URL_MINE_PUSH_CID.getUrl() + "/" + cid;
        HttpUtil.getInstance().get(context, url, params, cb);
    }


    /**
     * 积分明细
     *
     * @param context  {@link Context}
     * @param orderBy  正序(asc),倒序(desc)
     * @param orderName 排序字段
     * @param page      页数
     * @param pageSize  每页条数
     * @param cb       {@link ResponseHandler}
     */
    public static void postIntegralDetail(Context context, String orderBy, String orderName, int page, int pageSize, ResponseHandler cb) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty treats null and "" the same, so either one leaves that sort field out.
        // The paging fields are always sent.
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderBy", orderBy);
        }
        if (!TextUtils.isEmpty(orderName)) {
            params.put("orderName", orderName);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_INTEGRAL_DETAIL.getUrl(), params, cb);
    }

    /**
     * 获取未读消息
     *
     * @param context
     * @param page
     * @param pageSize
     * @param cb
     */
    public static void getUserNotice(Context context, int page, int pageSize, ResponseHandler cb) {
        RequestParams params = new RequestParams();
        // Although the name starts with "get", this sends a POST carrying the paging fields.
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpUtil.getInstance().post(context, MineApi.MineUrlInterface.URL_MINE_NOTICE.getUrl(), params, cb);
    }


    /**
     * 抽奖
     * @param context
     * @param type 分享平台
     * @param cb
     */
    public static void invite(Context context, String type, ResponseHandler cb) {
        RequestParams params = new RequestParams();
        // type is appended as a single path segment after "/user/invitation/".
        String url = MineApi.MineUrlInterface.URL_MINE_INVITE.getUrl() + "/" + type;
        HttpUtil.getInstance().get(context, url, params, cb);
    }

    /**
     * Maps each account endpoint to its path relative to the API host. Some paths end in "/"
     * because their callers append a value without adding a separator.
     */
    public enum MineUrlInterface {
        URL_MINE_BIND("/user/binding"),//绑定第三方账号
        URL_MINE_UNBIND("/user/remove/binding/"),//解绑
        URL_MINE_COLLECTION_ARTICLE("/user/collection/article"),//我的收藏 -> 文章
        URL_MINE_COLLECTION_COURSE("/user/collection/course"),//我的收藏 -> 课程
        URL_MINE_COLLECTION_DRUG("/user/collection/drug"),//我的收藏 -> 药品
        URL_MINE_COMMENT("/user/commentList"),//我的评论
        URl_MINE_DETAIL("/user/detail"),//我的信息详情
        URL_MINE_UPDATE("/user/update"),//我的信息详情编辑
        URL_MINE_IMG("/user/image"),//上传图片
        URL_MINE_CHANGE_PWD("/user/updatePwd"),//修改密码
        URL_MINE_IDEA("/user/feedback"),//意见反馈
        URL_MINE_LOGOUT("/login/logout"),//退出登录
        URL_MINE_ISCOLLECTION("/user/isCollection"),//查看是否收藏

        URL_MINE_CHANGE_PHONE_SEND_CODE("/sms/updateTel/"),//发送绑定新手机的验证码
        URL_MINE_BIND_NEW_PHONE("/user/updateTel/save"),//更新新的手机号和密码
        URL_MINE_UPDATE_APP("/app"),//软件更新

        URL_MINE_GIFT_QUERY("/gift/query"),
        URL_MINE_EXCHANGE_GIFT("/gift/exchange"),//礼品兑换
        URL_MINE_GIFT_DETAIL("/gift/get/"),
        URL_MINE_PUSH_CID("/user/push"),//保存cid
        URL_MINE_INTEGRAL_DETAIL("/user/integral/list"),//积分明细
        URL_MINE_INVITE("/user/invitation"),//获取是否抽奖

        URL_MINE_NOTICE("/push/user");//获取未读消息

        /**
         * The path relative to the host, fixed when the constant is created.
         */
        private String url;

        MineUrlInterface(String value) {
            url = value;
        }

        public String getUrl() {
            // The host is read from HostManager on every call and is not stored in the constant.
            return HostManager.getApiHost() + url;
        }
    }

}
