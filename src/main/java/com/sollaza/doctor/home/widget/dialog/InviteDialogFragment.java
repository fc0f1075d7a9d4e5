/*
 * Bottom dialog offering ways to share an invitation text built from the logged-in user's name and
 * invitation code. initData composes the text once. Each share-platform button passes it to the
 * share helper for that platform and then closes the dialog. The SMS button opens a messaging app
 * with the text prefilled and leaves the dialog open. The cancel button only closes the dialog.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;

/**
 * 推荐分享邀请参加活动
 */

public class InviteDialogFragment extends BottomDialogFragment {

    private TextView cancelBtn;
    private TextView wechat;
    private TextView wechatmoments;
    private TextView sms;
    private TextView weibo;
    /**
     * name and inviteCode start empty; inviteContent is set in initData, which runs before any
     * click can read it.
     */
    private String name = "", inviteCode = "", inviteContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_invite_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cancelBtn = (TextView) findView(R.id.invite_cancel);
        wechat = (TextView) findView(R.id.invite_weixin);
        wechatmoments = (TextView) findView(R.id.invite_weixin_py);
        sms = (TextView) findView(R.id.invite_messege);
        weibo = (TextView) findView(R.id.invite_weibo);

    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // With no logged-in user, name and inviteCode stay empty in the message.
        UserVO userVO = UserManager.getInstance().getLoginData(getContext());
        if (userVO != null) {
            // TextUtils.isEmpty is true for null, so a missing field becomes "" and the text never
            // contains "null".
            name = TextUtils.isEmpty(userVO.getName()) ? "" : userVO.getName();
            inviteCode = TextUtils.isEmpty(userVO.getInvitationCode()) ? "" : userVO.getInvitationCode();
        }
        // Built once per initData call; a later change of the logged-in user is not reflected
        // until the fragment runs initData again.
        inviteContent = "【"+name + "医生邀你做同学】：登录就送您25个积分（可兑换20元手机充值卡）！最新医学资讯、医学指南、临床病例、药典手册，尽在拇指医学院App，下载请点击：http://download.example/stats/click/15。填写TA的邀请码:" + inviteCode + "，25个积分立即到账。";

    }

    @Override
    protected void setListener() {
        cancelBtn.setOnClickListener(this);
        wechat.setOnClickListener(this);
        wechatmoments.setOnClickListener(this);
        weibo.setOnClickListener(this);
        sms.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.invite_weixin: // 微信好友
                invite(Wechat.NAME);
                dismiss();
                break;
            case R.id.invite_weixin_py: // 微信朋友圈
                invite(WechatMoments.NAME);
                dismiss();
                break;
            case R.id.invite_weibo: //新浪微博
                invite(SinaWeibo.NAME);
                dismiss();
                break;
            // Does not dismiss, so the dialog stays open while the messaging app runs.
            case R.id.invite_messege:
                sendSms(inviteContent, ""); // 短信发送
                break;
            case R.id.invite_cancel:
                dismiss();
                break;
        }
    }

    public void sendSms(String content, String to) {
        // With an empty recipient the URI is just "smsto:", leaving the recipient blank; the text
        // goes in the "sms_body" extra.
        final Uri SMS_URI_ALL = Uri.parse("smsto:".concat(to));
        Intent newIntent = new Intent(Intent.ACTION_SENDTO, SMS_URI_ALL);
        newIntent.putExtra("sms_body", content);
        InviteDialogFragment.this.startActivity(newIntent);

    }

    /**
     * 邀请列表
     *
     * @param platformName 微信好友、微信朋友圈、新浪微博
     */
    private void invite(String platformName) {
        // A new share object is made per click, carrying the invitation text, the app name as site
        // and an empty site URL.
        final OnekeyShare oks = new OnekeyShare();
        // text是分享文本
        oks.setText(inviteContent);
        // site是分享此内容的网站名称
        oks.setSite(getActivity().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("");
        //sharesdk调用平台名字
        oks.setPlatform(platformName);
        oks.setSilent(true);

        // 启动分享GUI
        oks.show(getActivity());

    }
}
