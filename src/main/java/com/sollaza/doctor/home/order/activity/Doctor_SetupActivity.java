/*
 * System settings screen. Fields annotated with ViewInject name their layout ids, and those with
 * click = "onClick" name onClick as their tap handler. onClick goes back, opens the terms or the
 * Doctor_ApageActivity screen, or runs a version check. init reads the installed version name from
 * PackageManager, and the check compares it as a plain string with the server's t_version. A
 * logout routine blanks the stored id, phone and password in the "id" preferences, clears
 * activities and opens the login screen.
 */
package com.sollaza.doctor.home.order.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.DoctorAppApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.bean.NetworkCheckApp;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.SystemUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 系统设置
 */
public class Doctor_SetupActivity extends BaseActivity {

	/**
	 * Created only when logout succeeds.
	 */
	SharedPreferences.Editor mloginid;
	/**
	 * Opened in onCreate on the "id" preferences file; holds the id, tel and password keys that
	 * logout blanks.
	 */
	SharedPreferences Loginid;

	@ViewInject(id = R.id.drawer, click = "onClick")
	private ImageButton mBtnBack;
	@ViewInject(id = R.id.tv_heard_title)
	private TextView mTvTitle;
	@ViewInject(id = R.id.arbitrarily)
	private Button mBtnArbitrarily;

	@ViewInject(id = R.id.system_version1_layout, click = "onClick")
	private RelativeLayout system_version1_layout;
	@ViewInject(id = R.id.system_version3_layout, click = "onClick")
	private RelativeLayout system_version3_layout;

	@ViewInject(id = R.id.check_version_text, click = "onClick")
	private TextView check_version_layout;
	
	@ViewInject(id  =R.id.system_version)
	private TextView system_version;

	/**
	 * Filled in init and read again when comparing versions.
	 */
	private PackageInfo packInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_setup);

		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		init();
	}

	public void onClick(View v) {
		// Only cases that set className reach startActivity; back and default leave it null, and
		// the version check returns early.
		Class<?> className = null;
		switch (v.getId()) {
		case R.id.drawer:// 返回
			// Goes through the override below, so the slide animation also plays.
			onBackPressed();
			break;
		case R.id.system_version1_layout:// 服务条款
			className = Doctor_ServiceActivity.class;
			break;
		case R.id.system_version3_layout:
			className = Doctor_ApageActivity.class;
			break;
		case R.id.check_version_text:// 检测版本
			requestCheckVersion();
			return;
		default:
			break;

		}
		if (className != null) {
			Intent intent = new Intent(Doctor_SetupActivity.this, className);
			startActivity(intent);
		}
	}
	private void init(){
		mTvTitle.setText("系统设置");
		mBtnArbitrarily.setVisibility(View.INVISIBLE);
		
		PackageManager pm = this.getPackageManager();
		try {
			// Flag 0 requests only basic package info, which includes versionName.
			packInfo = pm.getPackageInfo(this.getPackageName(), 0);
			system_version.setText("当前版本\t"+packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 检测版本号
	 */
	private void requestCheckVersion() {
		Prompt.jiazai(this, "加载中...");
		NetworkClient.createDoctorHomeApi().onCheckAppInfoAction(
				new retrofit.Callback<NetworkCheckApp>() {

					@Override
					public void success(NetworkCheckApp bean, Response arg1) {
						Prompt.cloase();
						// A null response or an empty t_version is treated as already up to date.
						if (bean == null
								|| SystemUtils.isEmpty(bean.t_version)) {
							// 当前是最新版本
							new AlertDialog.Builder(Doctor_SetupActivity.this)
									.setTitle("温馨提示")
									.setMessage("您当前的版本已经是最新版本")
									.setPositiveButton("确定", null).create()
									.show();
							return;
						}

						// 如果服务端版本有更新的话 就提示显示
						String v = packInfo.versionName.toString();
						if (bean.t_version != null) {
							// Exact string match: "1.0" and "1.0.0" count as different, and any
							// mismatch shows the update prompt, even when the server's version is
							// lower.
							if (v.equals(bean.t_version)) {
								new AlertDialog.Builder(
										Doctor_SetupActivity.this)
										.setTitle("温馨提示").setMessage("您当前的版本已经是最新版本")
										.setPositiveButton("确定", null).create()
										.show();
							} else {
								new AlertDialog.Builder(
										Doctor_SetupActivity.this)
										.setTitle("温馨提示").setMessage("更新版本")
										.setPositiveButton("确定", null).create()
										.show();
							}
						}
					}
					@Override
					public void failure(RetrofitError arg0) {
						Prompt.cloase();
						SystemUtils
								.showToaskNetworkErrorMsg(Doctor_SetupActivity.this);
					}
				});
	}

	/*
	 * 退出登入
	 */
	private void loginOut() {
		Prompt.jiazai(this, "加载中...");
		String uMd5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		NetworkClient.createDoctorHomeApi().onLoginOutAction(uMd5,
				new retrofit.Callback<NetworkBean>() {
					@Override
					public void success(NetworkBean bean, Response arg1) {
						Prompt.cloase();
						// A null body or an error flag counts as failure, and the user stays
						// logged in.
						if (bean == null || bean.isError()) {
							SystemUtils.showToaskMsg(
									Doctor_SetupActivity.this, "退出失败");
							return;
						}
						// 退出成功界面跳转
						mloginid = Loginid.edit();
						// Blanks the saved credentials; commit writes them synchronously before
						// the login screen starts.
						mloginid.putString("id", "");
						mloginid.putString("tel", "");
						mloginid.putString("password", "");
						mloginid.commit();
						Intent intent = new Intent(Doctor_SetupActivity.this,
								Doctor_LoginActivity.class);
						DoctorAppApplication.getInstance().clearActivity();
						startActivity(intent);
					}

					@Override
					public void failure(RetrofitError arg0) {
						Prompt.cloase();
						SystemUtils
								.showToaskNetworkErrorMsg(Doctor_SetupActivity.this);
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slide-in-left / slide-out-right transition on every back, including from the header back
		// button.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
