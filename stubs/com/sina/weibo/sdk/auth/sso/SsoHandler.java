/*
 * Stand-in for the Sina Weibo SDK's single sign-on com.sina.weibo.sdk.auth.sso.SsoHandler. There
 * is no Weibo service here: authorize signs in a local user at once and hands the listener a
 * token valid for a day; authorizeCallBack has no activity result to take.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "local");
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", String.valueOf(24 * 3600));
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
