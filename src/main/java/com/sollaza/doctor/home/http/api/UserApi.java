/*
 * Static wrappers for the account endpoints: registration, login by password or SMS code, captcha
 * images, password recovery, avatar upload and sign-in data. Each method fills a fresh
 * RequestParams with form fields, resolves its path through the nested LoginUrlInterface enum, and
 * hands the request to the HttpUtil singleton together with the caller's handler.
 * LoginUrlInterface puts the host from HostManager in front of each path. No state is kept between
 * calls, and results reach the caller only through the handler it passes in.
 */
package com.sollaza.doctor.home.http.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.http.ResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

public class UserApi {

    // 注册资料保存
    public static void postRigistUser(Context context, String tel, String pwd, String code,
                                       ResponseHandler responseHandler) {
        // The keys tel, pwd and code are the exact field names the endpoint receives, so renaming
        // one changes the request the server sees.
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("pwd", pwd);
        params.put("code", code);
        // Posts to /register/create, the same path postRegistMatchCode uses; the two methods
        // differ only in the fields they send.
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_REGIST_SAVE.getUrl(), params, responseHandler);
    }

    //根据用户名和密码登录
    public static void postLoginPwd(Context context, String tel, String pwd,
                                    TextHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("pwd", pwd);
        // Takes a TextHttpResponseHandler, so the caller gets the body as a decoded String rather
        // than through the project's ResponseHandler type.
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_LOGIN_PWD.getUrl(), params, responseHandler);
    }

    //根据用户名和验证码登录
    public static void postLoginCode(Context context, String tel, String code,
                                    ResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_LOGIN_CODE.getUrl(), params, responseHandler);
    }

    //根据用户名和图片验证码发送短信
    public static void postRegistSendCode(Context context, String tel, String code,
                                      TextHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        // The code argument goes out under the field name code, the same key the SMS-code posts
        // use, so only the endpoint path tells the server which kind of code it is.
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_REGIST_SEND_CODE.getUrl(), params, responseHandler);
    }

    //根据用户名发送登录短信
    public static void postLoginSendCode(Context context, String tel, String code,
                                          TextHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_LOGIN_SEND_CODE.getUrl(), params, responseHandler);
    }

    //根据用户名、短信验证码、密码、邀请码注册
    public static void postRegistMatchCode(Context context, String invitationCode, String tel, String code,String pwd,
                                          ResponseHandler responseHandler) {
        // Sends the same fields as postRegistUser plus invitationCode, and posts to
        // URL_REGIST_SAVE, so both methods reach /register/create.
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("invitationCode", invitationCode);
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_REGIST_SAVE.getUrl(), params, responseHandler);
    }

    //注册时上传头像
    public static void postRegistHeadImage(Context context,String token,String url,
                                            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        File file = new File(url);
        // If no file exists at url, params.put throws. The stack trace is printed, no request is
        // sent, and the handler receives a failure.
        try {
            params.put("file",file);
            // The token is passed to fileUpload as its own argument, not as a form field, unlike
            // postRegistInfo and postForgetSavePwd, which put token into params.
            HttpUtil.getInstance().fileUpload(context,token, LoginUrlInterface.URL_REGIST_SAVE_IMG.getUrl(), params,responseHandler);
        }catch (FileNotFoundException e){
            e.printStackTrace();
            // Status 0 with null headers and a null body reports a local failure, so the handler's
            // failure path must cope with those nulls.
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    //注册时保存个人信息
    public static void postRegistInfo(Context context, int city,String cityName,int departmentId,String departmentName,int gender,
                                      String hospital,String imgUrl,String name,int positionsId,String positionsName,int province,
                                      String pwd,String token,ResponseHandler responseHandler) {
        // The int arguments use RequestParams' int overload and are sent as decimal text; for
        // example, gender 1 becomes the field gender=1.
        RequestParams params = new RequestParams();
        params.put("city",city);
        params.put("cityName",cityName);
        params.put("departmentId",departmentId);
        params.put("departmentName",departmentName);
        params.put("gender",gender);
        params.put("imgUrl",imgUrl);
        params.put("hospital",hospital);
        params.put("name",name);
        params.put("positionsId",positionsId);
        params.put("positionsName",positionsName);
        params.put("province",province);
        params.put("pwd",pwd);
        params.put("token",token);
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_REGIST_SAVE_INFO.getUrl(), params,responseHandler);
    }


    //登录页面获取图形验证码
    public static void getLoginImgCode(Context context, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // No fields are added, and the empty params still go to get. The byte-based
        // AsyncHttpResponseHandler hands the caller the raw response body.
        HttpUtil.getInstance().get(context, LoginUrlInterface.URL_LOGIN_IMAGE_CODE.getUrl(), params,
                responseHandler);
    }

    //注册页面获取图形验证码
    public static void getRegistImgCode(Context context, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().get(context, LoginUrlInterface.URL_REGIST_IMAGE_CODE.getUrl(), params,
                responseHandler);
    }

    //根据经纬度搜索地址
    public static void getLocation(Context context, double x,double y,AsyncHttpResponseHandler responseHandler) {
        // Bypasses HostManager and builds the whole query inline, so params stays empty. x goes to
        // lngx and y to lngy, each appended through Double.toString; for example, x = 116.4 and y
        // = 39.9 give lngx=116.4&lngy=39.9.
        String url = "http://lbs.juhe.cn/api/getaddressbylngb?lngx="+x+"&lngy="+y;
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().get(context, url, params, responseHandler);
    }

    //-------找回密码------//

    //找回密码的图形验证码
    public static void getForgetImgCode(Context context, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().get(context, LoginUrlInterface.URL_FORGET_IMG_CODE.getUrl(), params,
                responseHandler);
    }

    //找回密码的时发送短信
    public static void postForgetSendCode(Context context, String tel, String code,
                                      TextHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_FORGET_SEND_CODE.getUrl(), params, responseHandler);
    }

    //找回密码时验证短信验证码
    public static void postForgetMatchPhoneCode(Context context, String tel, String code,
                                         ResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_FORGET_MATCH_PHONE_CODE.getUrl(), params, responseHandler);
    }

    //设置新的密码
    public static void postForgetSavePwd(Context context, String newPwd, String token,ResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("newPwd", newPwd);
        params.put("token", token);
        // Carries no tel field; token is the only value sent besides the new password.
        HttpUtil.getInstance().post(context, LoginUrlInterface.URL_FORGET_SAVE_NEW_PWD.getUrl(), params, responseHandler);
    }

    //获取签到信息
    public static void requestUserSign(Context context, ResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Sends no fields of its own, only a GET to the sign path.
        HttpUtil.getInstance().get(context, LoginUrlInterface.URL_USER_SIGN.getUrl(), params,
                responseHandler);
    }

    /**
     * Maps each endpoint to a path relative to the API host. The host is never stored here; getUrl
     * reads it from HostManager on every call.
     */
    public enum LoginUrlInterface {
        URL_LOGIN_PWD("/login/pwd"), // 根据密码登录
        URL_REGIST_SEND_CODE("/sms/register"), // 根据图形验证码发送短信
        URL_REGIST_MATCH_CODE("/register/verification"), // 验证短信验证码
        URL_REGIST_SAVE_IMG("/register/image"), // 上传用户图像
        URL_REGIST_SAVE_INFO("/register/save"), //保存用户信息
        URL_LOGIN_CODE("/login/tel"), //根据短信验证码登录
        URL_LOGIN_SEND_CODE("/sms/login"), //发送短信登录

        URL_REGIST_IMAGE_CODE("/sms/registerCode/image"), //注册图形验证码
        URL_LOGIN_IMAGE_CODE("/sms/loginCode/image"), //登录图形验证码
        URL_FORGET_SEND_CODE("/sms/forget"), //找回密码短信
        URL_FORGET_IMG_CODE("/sms/forgetPwd/image"), //找回密码图形验证码
        URL_FORGET_MATCH_PHONE_CODE("/user/forgetPwd/verification"),
        URL_FORGET_SAVE_NEW_PWD("/user/forgetPwd/save"),

        URL_USER_SIGN("/userSign/sign"), // 获取签到信息
        URL_REGIST_SAVE("/register/create");

        /**
         * Relative path beginning with a slash, joined directly to the host with no separator
         * added.
         */
        private String url;

        LoginUrlInterface(String url) {
            this.url = url;
        }

        public String getUrl() {
            // For example, URL_LOGIN_PWD returns the host followed by /login/pwd, so the host
            // string must not end in a slash or the result contains a doubled one.
            return HostManager.getApiHost() + url;
        }
    }

}
