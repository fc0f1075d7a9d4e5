/*
 * Shows the comments for one item, picked by the launching intent's "type" and "id" extras, and
 * lets the user post a new one. onCreate wires the views in init() and then calls comment(), which
 * fetches the first page of comments and binds it to the ListView through a new adapter. The send
 * button posts the typed text with the same type and id and the user's md5 header. On a "200"
 * status it clears the input and calls comment() again, so the list reloads with the new entry.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.adapter.MyComment_listviewadapter;
import com.sollaza.doctor.home.order.bean.CommentsBean;
import com.sollaza.doctor.home.order.bean.MycommentsBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.OrderContainer;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.view.NoEmojiEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Doctor_MyCommentActivity extends BaseActivity {
	/**
	 * Filled only by comment(); each load that returns at least one comment replaces the adapter.
	 */
	ListView mycomment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_comment);
		init();
		// init() must run first, because comment() sets the adapter on mycomment, which init()
		// assigns.
		comment();
	}

	private void init() {
		((TextView)findViewById(R.id.tv_heard_title)).setText("评论");
		((Button) findViewById(R.id.arbitrarily)).setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the shared OrderContainer singleton before closing, as the department
				// screen's exits also do.
				OrderContainer.getInstance().clear();
				finish();
			}
		});
		mycomment = (ListView) findViewById(R.id.mycomment);
		mycomment.setDividerHeight(0);
		final NoEmojiEditText commentedit = (NoEmojiEditText) findViewById(R.id.commentedit);
		TextView commenttext = (TextView) findViewById(R.id.commenttext);
		commenttext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text passes this check, since isEmpty only tests for length
				// zero.
				if (TextUtils.isEmpty(commentedit.getText().toString())) {
					Prompt.Toast(Doctor_MyCommentActivity.this, "内容不能为空");
				} else {
					Prompt.jiazai(Doctor_MyCommentActivity.this, "加载中...");
					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(10000);
					// Needs DoctorDataPersistence.mDoctorLoginBean to be set before this screen
					// opens.
					client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
					RequestParams params = new RequestParams();
					// Missing extras give type 0 and a null id.
					params.put("type_id", getIntent().getIntExtra("type", 0));
					params.put("data_id", getIntent().getStringExtra("id"));
					params.put("content", commentedit.getText().toString());
					client.get(Doctor_Url.Publish, params,
							new AirclassJsonHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonData) {
							System.out.println("相关评论获得:" + jsonData);
							try {
								JSONObject jsonObject = new JSONObject(
										jsonData);
								// Any status other than "200" leaves the typed text in place and
								// the list as it was.
								if (jsonObject.getString("status").equals("200")) {
									commentedit.setText("");
									comment();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}

	public void comment() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60000);
		RequestParams params = new RequestParams();
		// Only page 0 with ten entries is requested, so older comments beyond the first ten are
		// not shown.
		params.put("page", 0);
		params.put("pageSize", 10);
		params.put("type", getIntent().getIntExtra("type", 0));
		params.put("data_id", getIntent().getStringExtra("id"));
		client.get(Doctor_Url.comment, params,
				new DoctorJsonHttpResponseHandler(this, Doctor_Url.comment) {
					@Override
					public void onSuccess(String jsonData) {
						System.out.println("相关评论获得:" + jsonData);
						try {
							Gson g = new Gson();
							MycommentsBean bean = g.fromJson(jsonData,
									MycommentsBean.class);
							// An empty result keeps the previous adapter, so the rows already
							// shown stay visible.
							if (bean.getComments().size() > 0) {
								DLog.d("时间 = " + ((CommentsBean) bean.getComments().get(0)).getCreate_time());
								MyComment_listviewadapter listViewAdapter = new MyComment_listviewadapter(
										Doctor_MyCommentActivity.this,
										bean.getComments());
								mycomment.setAdapter(listViewAdapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

}
