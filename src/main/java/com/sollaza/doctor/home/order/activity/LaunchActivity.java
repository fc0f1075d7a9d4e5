/*
 * Splash screen that prepares app-wide services and then attempts automatic login. onCreate opens
 * the "id" and "button" preference files, starts the push SDK, configures the global ImageLoader,
 * creates the local database and stores itemid "1". A two-second timer runs HTTPlogin when it
 * finishes. Each login outcome handled in onSuccess writes crriculum "0", opens Homefregment and
 * finishes this activity. A successful login also saves the user id and status and publishes the
 * parsed bean through DoctorDataPersistence.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.DoctorLoginBean;
import com.sollaza.doctor.home.order.database.DBOpenHelper;
import com.sollaza.doctor.home.order.homefregment.Homefregment;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
	@ViewInject(id = R.id.imageView1)
	ImageView icon;

	/**
	 * Preference file "id" holds the tel and password read for auto-login, and receives the user
	 * id and zhuxiaoorzhuce status.
	 */
	SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;
	/**
	 * Preference file "button"; its crriculum key is only ever written here, always as "0".
	 */
	SharedPreferences Curriculum;
	SharedPreferences.Editor mcrriculum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_view);
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		Curriculum = getSharedPreferences("button", MODE_PRIVATE);
		Log.d("GetuiSdkDemo", "initializing sdk...");
		PushManager.getInstance().initialize(this.getApplicationContext());
		Image_processing();
		createDatabase();
		// This local Curriculum shadows the field and opens the separate "item" file, so the
		// field's "button" file is untouched here.
		SharedPreferences Curriculum = getSharedPreferences("item",
				MODE_PRIVATE);
		Curriculum.edit().putString("itemid", "1").commit();
	}

	private void createDatabase() {
		DBOpenHelper helper = new DBOpenHelper(this);
		try {
			helper.createDataBase();
		} catch (IOException e) {
			// A failed database creation is only printed; startup still continues to the timer.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause cancels and onResume restarts the same timer, so leaving the splash and coming
		// back runs the full two seconds again.
		timer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	/**
	 * Counts down 2000 ms, ticking every 1000 ms; integer division means a tick at 1999 ms left
	 * prints 1.
	 */
	private CountDownTimer timer = new CountDownTimer(2000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

			System.out.println("还剩下" + millisUntilFinished / 1000);

		}

		@Override
		public void onFinish() {
			HTTPlogin();
		}
	};

	/**
	 * 图片配置
	 */
	private void Image_processing() {
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha. EXACTLY scales images down to the target size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Uses three loader threads at priority 3; LIFO loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(3).threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * A missing tel or password skips the network and enters home directly; unlike
	 * openHomeLoggedOut, any stored id is left as it was.
	 */
	private void HTTPlogin() {
		// 自动登录
		if (Loginid.getString("tel", "").equals("")
				|| Loginid.getString("password", "").equals("")) {
			mcrriculum = Curriculum.edit();
			mcrriculum.putString("crriculum", "0");
			mcrriculum.commit();
			Intent intent = new Intent(LaunchActivity.this,
					Homefregment.class);
			startActivity(intent);
			finish();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(60000);
			String url = Doctor_Url.Login_URL;
			RequestParams params = new RequestParams();
			params.put("tel", Loginid.getString("tel", ""));
			params.put("password", Loginid.getString("password", ""));
			params.put("clientId", PushDemoReceiver.cid);
			params.put("client_device", "Android");
			client.post(url, params, new DoctorJsonHttpResponseHandler(this,
					url) {
				@Override
				public void onSuccess(String jsonData) {
					System.out.println("登录接口:" + jsonData);
					ObjectMapper mapper = new ObjectMapper();
					// 转换JSON字串为对象
					try {
						JSONObject arr = new JSONObject(jsonData);
						// getString returns the status as text, so a numeric 200 and the string
						// "200" both match.
						if (arr.getString("status").equals("200")) {

							// The user value is read as a string and parsed a second time by
							// Jackson into DoctorLoginBean.
							DoctorLoginBean bean = mapper.readValue(
									arr.getString("user"),
									new TypeReference<DoctorLoginBean>() {
									});
							DoctorDataPersistence.mDoctorLoginBean = bean;
							// 保存本地用户信息
							mloginid = Loginid.edit();
							mloginid.putString("id", bean.getUser_id());
							mloginid.putString("zhuxiaoorzhuce", bean.getStatus());
							mloginid.commit();
							mcrriculum = Curriculum.edit();
							mcrriculum.putString("crriculum", "0");
							mcrriculum.commit();
							Intent intent = new Intent(LaunchActivity.this,
									Homefregment.class);
							startActivity(intent);
							finish();

						} else {
							openHomeLoggedOut();
						}
					} catch (Exception e) {
						// A missing key, malformed JSON or a Jackson mapping error all end here
						// and fall back to the logged-out home screen.
						e.printStackTrace();
						openHomeLoggedOut();
					}
				}
			});

		}
	}

	/** 自动登录失败时以未登录状态进入首页 */
	private void openHomeLoggedOut() {
		// Clears only the saved id; tel and password stay, so the next launch tries auto-login
		// again.
		mloginid = Loginid.edit();
		mloginid.putString("id", "");
		mloginid.commit();
		mcrriculum = Curriculum.edit();
		mcrriculum.putString("crriculum", "0");
		mcrriculum.commit();
		Intent intent = new Intent(LaunchActivity.this,
				Homefregment.class);
		startActivity(intent);
		finish();
	}

}
