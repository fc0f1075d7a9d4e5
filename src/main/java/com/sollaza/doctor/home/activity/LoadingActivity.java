/*
 * Splash screen that routes the user after a two-second countdown. On first launch, as recorded in
 * guide_config, it opens the guide. Otherwise it tries an automatic login with the stored account
 * and password, then opens the main screen on success, or the login screen when there is no
 * network, no stored credentials, a rejected reply or a failed request. The push SDK is started in
 * onCreate, and the id preference file opened there is written by the login callback.
 */
package com.sollaza.doctor.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.igexin.sdk.PushManager;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.api.DoctorHomeApi;
import com.sollaza.doctor.home.bean.NetworkLoginBean;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.ui.GuideActivity;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_view);
        DLog.d("LoadingActivity", "initializing sdk...");
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Loginid must be set here, before the timer can fire, because both login callback
        // branches write through it.
        Loginid=getSharedPreferences("id", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is cancelled on pause and started again here, so autoLogin only runs while
        // the screen is shown.
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling keeps autoLogin from firing after the screen is left; the next start counts
        // the full 2000 ms again.
        timer.cancel();
    }

    /**
     * onFinish fires once after 2000 ms, and the 1000 ms ticks do nothing. As a field, the timer
     * is created with the activity, before onCreate.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            autoLogin();
        }
    };

    /**
     * finish() takes the splash off the back stack, so Back does not return to it.
     */
    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(this, Doctor_LoginActivity.class);
        startActivity(intent);
        finish();
    }
    SharedPreferences Loginid;
    private void autoLogin() {
        SharedPreferences preferences = getSharedPreferences("guide_config", 0);
        // A missing key reads as true, so a fresh install shows the guide; nothing in this class
        // writes the flag.
        boolean isFirstTime = preferences.getBoolean("first_time", true);
        if(isFirstTime){
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            // NEXT carries this class's name as an extra for GuideActivity.
            intent.putExtra(GuideActivity.NEXT, LoadingActivity.class.getName());
            startActivity(intent);
            finish();
        }else{
            if (SystemUtils.isNetworkError(this)) {
                goLogin();
                return;
            }

            String account = UserUtils.getUseAccount(this);
            String pwd = UserUtils.getUsePwd(this);

            // The request is sent only when both stored values are non-empty.
            if (!SystemUtils.isEmpty(account) && !SystemUtils.isEmpty(pwd)) {
                DoctorHomeApi api = NetworkClient.createDoctorHomeApi();
                // The login runs asynchronously, and every branch of both callbacks ends by
                // starting another screen and finishing this one.
                api.onLoginAction(account, pwd, PushDemoReceiver.cid, "android", new Callback<NetworkLoginBean>() {
                    private SharedPreferences.Editor mloginid;
                    @Override
                    public void failure(RetrofitError arg0) {
                        goLogin();
                    }
                    @Override
                    public void success(NetworkLoginBean arg0, Response arg1) {
                        if (arg0 != null && arg0.status == HttpCode.SUCCESS) {
                            //保存账号
                        	DLog.d("登陆成功 保存账号");
                            DoctorDataPersistence.mDoctorLoginBean = arg0.mBean;
                            mloginid=Loginid.edit();
                            // mDoctorLoginBean was assigned just above, so these reads return the
                            // user id and status from this reply.
                            mloginid. putString("id", DoctorDataPersistence.mDoctorLoginBean.getUser_id());
                            mloginid. putString("zhuxiaoorzhuce", DoctorDataPersistence.mDoctorLoginBean.getStatus());
                            mloginid.commit();
                            startActivity(new Intent(LoadingActivity.this, MainActity.class));
                            finish();
                        } else {
                        	DLog.d("登陆不成功");
                        	mloginid=Loginid.edit();
                        	// Writing an empty id means the preference no longer holds the
                        	// previous user's id.
                        	mloginid.putString("id", "");
                        	mloginid.commit();
                            goLogin();
                        }
                    }
                });
            } else {
            	DLog.d("没有账号记录！！！");
                goLogin();
            }
        }
    }
}
