/*
 * Bottom-sheet dialog for sharing to WeChat, WeChat Moments or Sina Weibo. initData reads the
 * title, text, image, relative URL, record id, source and type from the arguments bundle. A
 * platform click calls share(), which fills in defaults, trims the text and launches ShareSDK's
 * OnekeyShare for that platform. It then reports the share to a server API picked by shareFrom,
 * and closes the dialog. setListener uses the views found in initView, so initView must run first.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.CourseApi;
import com.sollaza.doctor.home.http.api.DiscoverApi;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.T;

/**
 * @Description 分享dialog
 */
public class ShareDialogFragment extends BottomDialogFragment {
    public static final String SHARE_TITLE_KEY = "title";
    public static final String SHARE_CONTENT_KEY = "content";
    public static final String SHARE_IMAGE_KEY = "image";
    public static final String SHARE_URL_KEY = "url";
    /**
     * Id of the shared record, sent with each server report; read with getLong, so it is 0 when
     * absent.
     */
    public static final String SHARE_ID_KEY = "share_id_key";
    /**
     * Picks the report made after sharing: 1 is discover, 2 is course and 3 is drug; any other
     * value, including the 0 read when absent, reports nothing.
     */
    public static final String SHARE_FROM = "share_from";
    /**
     * Used only by the discover report.
     */
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_DEFAULT_LOGO =
            "http://cdn.example/thumbnail/image/default-logo";
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private int shareFrom;
    private int shareType;
    private long dataId;

    private TextView cancelBtn, wechatTv, wechatmomentsTv, weiboTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_share_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cancelBtn = (TextView) findView(R.id.share_cancel);
        wechatTv = (TextView) findView(R.id.share_weixin);
        wechatmomentsTv = (TextView) findView(R.id.share_weixin_py);
        weiboTv = (TextView) findView(R.id.share_weibo);
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // With no arguments, the strings stay null and the numbers stay zero, so share() later
        // shows the empty-address message.
        if (arguments != null) {
            shareTitle = arguments.getString(SHARE_TITLE_KEY);
            shareContent = arguments.getString(SHARE_CONTENT_KEY);
            shareImage = arguments.getString(SHARE_IMAGE_KEY);
            shareUrl = arguments.getString(SHARE_URL_KEY);
            dataId = arguments.getLong(SHARE_ID_KEY);
            shareFrom = arguments.getInt(SHARE_FROM);
            shareType = arguments.getInt(SHARE_TYPE);
        }
    }

    @Override
    protected void setListener() {
        cancelBtn.setOnClickListener(this);
        wechatTv.setOnClickListener(this);
        wechatmomentsTv.setOnClickListener(this);
        weiboTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin:
                share(Wechat.NAME);
                // The report is sent even when share() stopped at the empty-address message.
                if (shareFrom == 3){
                    shareDrug("wechat");
                }
                if (shareFrom == 2) {
                    shareCourse("wechat");
                }
                if (shareFrom == 1 ) {
                    shareDiscover("wechat");
                }
                dismiss();
                break;
            // Moments reports the same "wechat" platform string as the WeChat case.
            case R.id.share_weixin_py:
                share(WechatMoments.NAME);
                if (shareFrom == 3){
                    shareDrug("wechat");
                }
                if (shareFrom == 2) {
                    shareCourse("wechat");
                }
                if (shareFrom == 1) {
                    shareDiscover("wechat");
                }
                dismiss();
                break;

            case R.id.share_weibo:
                share(SinaWeibo.NAME);
                if (shareFrom == 3){
                    shareDrug("weibo");
                }
                if (shareFrom == 2) {
                    shareCourse("weibo");
                }
                if (shareFrom == 1) {
                    shareDiscover("weibo");
                }
                dismiss();
                break;

            // Cancel closes the dialog without sharing or reporting.
            case R.id.share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 分享
     */
    private void share(String platformName) {
        // A missing title becomes the app name and missing content becomes the title, so both are
        // non-null before the length cuts below.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getActivity().getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = shareTitle;
        }
        // With no address nothing is shared; the user only sees a long toast.
        if (TextUtils.isEmpty(shareUrl)) {
            T.showMsgL(getContext(), "分享地址不能为空");
        } else {
            // The URL arrives as a path under the API host; the full address built here is used as
            // the title link, the page URL and the Weibo text.
            shareUrl = HostManager.getApiHost() + shareUrl;
            L.d("msg", "title :" + shareTitle + ", desc :" + shareContent + ", image :" + shareImage + ", url :" + shareUrl);
            OnekeyShare oks = new OnekeyShare();// 1、创建分享对象
            // A title longer than 20 characters keeps only its first 20; for example, a
            // 25-character title loses its last 5.
            shareTitle = (shareTitle.length() > 20 ? shareTitle.substring(0, 20) : shareTitle);
            oks.setTitle(shareTitle);
            oks.setTitleUrl(shareUrl);
            // Content is cut the same way to at most 40 characters, before the URL is appended for
            // Weibo.
            shareContent = (shareContent.length() > 40 ? shareContent.substring(0, 40) : shareContent);
            // For Weibo the link goes inside the text, as up to 40 characters of content followed
            // by the full URL; other platforms get the content alone.
            if (SinaWeibo.NAME.equalsIgnoreCase(platformName)) {
                oks.setText(shareContent + shareUrl);
            } else {
                oks.setText(shareContent);
            }
            // An empty or missing image falls back to the default logo address.
            oks.setImageUrl(TextUtils.isEmpty(shareImage) ? SHARE_DEFAULT_LOGO : shareImage);
            oks.setUrl(shareUrl);
            oks.setSite(getActivity().getString(R.string.app_name));
            oks.setSiteUrl("");
            oks.setPlatform(platformName);
            oks.setSilent(true);
            oks.show(getActivity());// 启动分享
        }
    }

    /**
     * Reports a drug share for dataId. Both callbacks are empty, so the outcome and any error are
     * ignored.
     */
    private void shareDrug(String platform) {
        PharmacopeiaApi.shareDrug(getContext(), platform, dataId, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * Reports a course share for dataId; as with drugs, both the response and any failure are
     * ignored.
     */
    private void shareCourse(String platform) {
        CourseApi.shareCourse(getContext(), platform, dataId, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    private void shareDiscover(String platform) {
        // The discover report takes the id before the platform and also sends shareType.
        DiscoverApi.shareDiscover(getContext(), dataId, platform, shareType, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }
}
