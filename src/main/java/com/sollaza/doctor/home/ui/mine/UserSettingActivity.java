/*
 * Settings screen whose rows open the phone management, binding and about screens. The version row
 * asks the server for the latest app version. When the server's version code is higher than the
 * installed one, a non-cancellable dialog offers the update and opens the update URL in a viewer;
 * otherwise a dialog says the app is current.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.AppVersionVO;
import com.sollaza.doctor.home.widget.CommonDialog;

public class UserSettingActivity extends TitleActivity {

    private TextView managePhoneTv;
    private TextView bindTv;
    private TextView ourTv;
    private TextView versionTv;
    private TextView msgTv;



    @Override
    protected int getContentResId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        managePhoneTv = (TextView) findView(R.id.set_manage_phone_tv);
        bindTv = (TextView) findView(R.id.set_bind_tv);
        ourTv = (TextView) findView(R.id.set_our_tv);
        versionTv = (TextView) findView(R.id.set_version_tv);

        setTitleText("设置");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        managePhoneTv.setOnClickListener(this);
        bindTv.setOnClickListener(this);
        ourTv.setOnClickListener(this);
        versionTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.set_manage_phone_tv:
                Intent intent = new Intent(UserSettingActivity.this,PhoneManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.set_bind_tv:
                startActivity(new Intent(UserSettingActivity.this,BindActivity.class));
                break;
            case R.id.set_our_tv:
                startActivity(new Intent(UserSettingActivity.this,OurActivity.class));
                break;
            case R.id.set_version_tv:
                getAppVersion();
                break;
        }
    }

    /**
     * Runs on each tap of the version row, with no progress dialog.
     */
    private void getAppVersion(){
        MineApi.getAppVersion(this, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                // The reply is parsed as AppVersionVO; a null parse ends the check with nothing
                // shown.
                AppVersionVO appVersionVO = JSON.parseObject(responseString,AppVersionVO.class);
                if(appVersionVO != null) {
                    int netCode = appVersionVO.getVersionCode();
                    int versionCode = VersionUtil.getVersionCode(UserSettingActivity.this);
                    final String url = appVersionVO.getUpdateUrl();
                    // The comparison is strict. With server 13 and installed 12 the update is
                    // offered; with 12 and 12 the up-to-date dialog appears.
                    if (netCode > versionCode) {
                        CommonDialog dialog = new CommonDialog(UserSettingActivity.this, getString(R.string.update_hint), "更新", new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                // Parsing the URL or starting the viewer can throw, for example
                                // when no app handles the Uri. The exception is only printed.
                                try {
                                    Uri uri = Uri.parse(url);

                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "取消", new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismiss();
                            }
                        });

                        // Back presses and taps outside do not close the dialog, so only its two
                        // buttons respond.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setShouldUserProcess(true);
                        dialog.show();
                    } else {
                        CommonDialog dialog = new CommonDialog(UserSettingActivity.this, "当前已是最新版本，祝你使用愉快。", "确定");
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }



}
