package com.sollaza.doctor.home.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.DoctorLoginBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.utils.UserManager;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and edits the logged-in doctor's profile: email, nickname, phone, hospital, province,
 * city, position and department. The fields are filled from the login data held by UserManager,
 * and email and phone are locked once they are set. Province and city come back from a picker
 * through onActivityResult. The department is written straight into this class's static fields by
 * Doctor_AccoutDepartmentActivity. On confirm, the edited values are sent as a GET request; a body
 * status of 200 stores them in the login data and finishes with the new name as the result.
 */
public class Doctor_AccoutActivity extends BaseActivity implements
		View.OnClickListener {

	private View accout_data_head;
	private EditText accout_data_accout;
	private EditText accout_data_nick, accout_data_phone, accout_data_position_text;
	private LinearLayout accout_resert_pwd_layout;
	private LinearLayout accout_data_province_layout;
	private LinearLayout accout_data_adress_layout;
	private TextView accout_data_adress, accout_data_province;
	private EditText accout_data_hospital_text;
	/**
	 * Static so the department list screen can set its text directly. onDestroy clears it only
	 * while it still holds this instance's view.
	 */
	static TextView accout_data_department_text;
	private LinearLayout accout_data_department_layout;
    /**
     * Static like the department text and cleared the same way in onDestroy.
     */
    static TextView accout_data_confirm_button;
	private ImageButton back;
	private TextView head_text;
	private Button head_button;
	SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;
	private String provinceName;
	private String cityName;
	private DoctorLoginBean accountdatabean;
	/**
	 * Name and id of the chosen department, shared with Doctor_AccoutDepartmentActivity, which
	 * overwrites both when a row is picked; department_id stays "0" until login data is loaded.
	 */
	public static String depname;
	static String department_id = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_personal_info);
		Loginid = getSharedPreferences("id", 0);
		initLayout();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static views, so they are nulled only
		// when they still point at this activity's views; the newer screen keeps its references
		// and this destroyed activity is not held by them.
		if (accout_data_department_text == findViewById(R.id.accout_data_department_text)) {
			accout_data_department_text = null;
		}
		if (accout_data_confirm_button == findViewById(R.id.accout_data_confirm_text)) {
			accout_data_confirm_button = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		findViewById(R.id.accout_data_accout_text).requestFocus();
		accout_data_head = findViewById(R.id.accout_data_head);
		back = (ImageButton) accout_data_head.findViewById(R.id.drawer);

		head_text = (TextView) accout_data_head
				.findViewById(R.id.tv_heard_title);
		head_button = (Button) accout_data_head
				.findViewById(R.id.arbitrarily);

		accout_data_accout = (EditText) findViewById(R.id.accout_data_accout);
		accout_data_nick = (EditText) findViewById(R.id.accout_data_nick);
		accout_resert_pwd_layout = (LinearLayout) findViewById(R.id.accout_resert_pwd_layout);
		accout_data_province_layout = (LinearLayout) findViewById(R.id.accout_data_province_layout);
		accout_data_adress_layout = (LinearLayout) findViewById(R.id.accout_data_adress_layout);
		accout_data_adress = (TextView) findViewById(R.id.accout_data_adress);
		accout_data_province = (TextView) findViewById(R.id.accout_data_province);
		accout_data_hospital_text = (EditText) findViewById(R.id.accout_data_hospital_text);
		accout_data_position_text = (EditText) findViewById(R.id.accout_data_position_text);
		accout_data_department_text = (TextView) findViewById(R.id.accout_data_department_text);
		accout_data_department_layout = (LinearLayout) findViewById(R.id.accout_data_department_layout);
		accout_data_confirm_button = (TextView) findViewById(R.id.accout_data_confirm_text);
		accout_data_phone = (EditText) findViewById(R.id.accout_data_phone);
		
		// 设置监听
		accout_resert_pwd_layout.setOnClickListener(this);
		accout_data_province_layout.setOnClickListener(this);
        accout_data_adress_layout.setOnClickListener(this);
		accout_data_confirm_button.setOnClickListener(this);
		
		head_button.setVisibility(View.GONE);
		head_text.setText("个人资料");
		back.setOnClickListener(this);
		
		initData();

	}
	/**
	 * With no stored login data the fields stay blank with no hints, and accountdatabean stays
	 * null.
	 */
	private void initData() {
		accountdatabean = UserManager.getInstance().getLoginData(this);
		if (accountdatabean != null) {
			initPageData();
		}
	}
	
	private void initPageData() {
		 // Seeds the shared department values from the stored profile, so an unchanged department
		 // is sent back as it was on save.
		 department_id = accountdatabean.getDepartments();
		 depname = accountdatabean.getDep_name();
		// An existing email is shown read-only; otherwise the field stays editable and must pass
		// isEmail before saving.
		if (accountdatabean.getEmail() != null
				&& !"".equals(accountdatabean.getEmail().toString())) {
			accout_data_accout.setText(accountdatabean.getEmail());
			accout_data_accout.setEnabled(false);
		} else {
			accout_data_accout.setEnabled(true);
			accout_data_accout.setHint("请输入您的邮箱");
		}
		if (accountdatabean.getName() != null
				&& !"".equals(accountdatabean.getName().toString())) {// 昵称
			accout_data_nick.setText(accountdatabean.getName());
		} else {
			accout_data_nick.setHint("请输入您的昵称");
		}

		// Same rule for the phone: locked once known, editable with a hint when empty.
		if (accountdatabean.getTel() != null
				&& !"".equals(accountdatabean.getTel().toString())) {
			accout_data_phone.setEnabled(false);
			accout_data_phone.setText(accountdatabean.getTel());
		} else {
			accout_data_phone.setEnabled(true);
			accout_data_phone.setHint("请输入您的手机号");
		}

        if (accountdatabean.getHospital() != null && !"".equals(accountdatabean.getHospital().toString())) {
            accout_data_hospital_text.setText(accountdatabean.getHospital());
        } else {
            accout_data_hospital_text.setHint("请您填写所在医院");
        }
        if (accountdatabean.getProvince() != null && !"".equals(accountdatabean.getProvince().toString())) {
            accout_data_province.setText(accountdatabean.getProvince());
        } else {
            accout_data_province.setHint("请选择你所在的省份");
        }
        if (accountdatabean.getCity() != null && !"".equals(accountdatabean.getCity().toString())) {
            accout_data_adress.setText(accountdatabean.getCity());
        } else {
            accout_data_adress.setHint("请选择你所在的城市");
        }
        if (accountdatabean.getPositions() != null
                && !"".equals(accountdatabean.getPositions().toString())) {// 职位
            accout_data_position_text.setText(accountdatabean.getPositions());
        } else {
            accout_data_position_text.setHint("请您填写你的职位");
        }
        if (accountdatabean.getDep_name() != null
                && !"".equals(accountdatabean.getDep_name().toString())) {// 科室
            accout_data_department_text.setText(accountdatabean
                    .getDep_name());
        } else {
            accout_data_department_text.setHint("请选择您所在的科室");
        }
        // The department screen returns no result; it writes into the static fields instead.
        accout_data_department_layout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Doctor_AccoutActivity.this,
                                Doctor_AccoutDepartmentActivity.class);
                        startActivity(intent);
                    }
                });
	}
	
	//判断邮箱格式是否正确
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer:
			onBackPressed();
			break;
		case R.id.accout_resert_pwd_layout:
			Intent intent = new Intent(Doctor_AccoutActivity.this,
					Doctor_ResetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.accout_data_province_layout:
			Intent intent1 = new Intent(Doctor_AccoutActivity.this,
					Doctor_Province_CityActivity.class);
			intent1.putExtra("class", "medetail");
			intent1.putExtra("user", "province");
			// Request code 1999 marks the province pick in onActivityResult; 2000 marks the city
			// pick.
			startActivityForResult(intent1, 1999);
			break;
		case R.id.accout_data_adress_layout:
			// The province text is empty until one is stored or picked, and a city is asked for
			// only after that.
			if (TextUtils.isEmpty(accout_data_province.getText().toString())) {
				Prompt.Toast(this, "请先选择省份!");
			} else {
				Intent intent2 = new Intent(Doctor_AccoutActivity.this,
						Doctor_Province_CityActivity.class);
				intent2.putExtra("user", "city");
				intent2.putExtra("class", "medetail");
				startActivityForResult(intent2, 2000);
			}
			break;
		case R.id.accout_data_confirm_text:
			// A stored email is locked in the field, so only a newly typed email goes through
			// isEmail.
			if (accountdatabean.getEmail() != null && !"".equals(accountdatabean.getEmail().toString())) {
				updateaccoutinfo();
			} else {
				if(isEmail(accout_data_accout.getText().toString())){
					updateaccoutinfo();
				}else{
					// The empty handler still lets the button close the dialog, and nothing is
					// sent.
					new AlertDialog.Builder(Doctor_AccoutActivity.this)
					.setTitle("温馨提示")
					.setMessage("邮箱格式不正确")
					.setPositiveButton(
							"确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create().show();
				}
			}
			break;
		}
	}

	private void updateaccoutinfo() {
		Prompt.jiazai(this, "加载中...");
		// Captured as finals so the success handler writes back exactly the values that were sent,
		// even if the fields change while the request runs.
		final String name = accout_data_nick.getText().toString();
		final String email = accout_data_accout.getText().toString();
		final String hospital = accout_data_hospital_text.getText()
				.toString();
		final String positions = accout_data_position_text.getText().toString();
		final String tel = accout_data_phone.getText().toString();
		final String province = accout_data_province.getText().toString();
		final String city = accout_data_adress.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60000);
		// The token comes from DoctorDataPersistence's login bean, not from the UserManager copy
		// that is being edited.
		client.addHeader("user-md5",
				DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("email", email);
		params.put("hospital", hospital);
		// Holds whatever the department screen last set, or the stored id from initPageData.
		params.put("departments", department_id);
		params.put("positions", positions);
		params.put("tel", tel);
		params.put("province", province);
		params.put("city", city);

		String url = Doctor_Url.UPDATE_ACCOUT_INFO_URL;
		// Sent as GET, so every profile field travels in the query string.
		client.get(url, params, new DoctorJsonHttpResponseHandler(
				this, url) {
			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				try {
					JSONObject jsonobject = new JSONObject(jsonData);
					// Success is judged by the status field in the JSON body, not by the HTTP
					// code.
					if (jsonobject.getInt("status") == 200) {
						accountdatabean.setEmail(email);
						accountdatabean.setName(name);
						accountdatabean.setTel(tel);
						accountdatabean.setProvince(province);
						accountdatabean.setCity(city);
						accountdatabean.setHospital(hospital);
						// depname is the static value, so a department picked on the list screen
						// is saved too.
						accountdatabean.setDep_name(depname);
						accountdatabean.setDepartments(department_id);
						accountdatabean.setPositions(positions);
						UserManager.getInstance().saveLoginData(Doctor_AccoutActivity.this, accountdatabean);
						Toast.makeText(Doctor_AccoutActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
						// Passes the new nickname back to whichever screen started this one for a
						// result.
						Intent intent = new Intent();
						intent.putExtra("username", name);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// A missing msg gives null, which leads to the generic failure text.
						String msg = jsonobject.optString("msg", null);
						if (msg == null) {
							Toast.makeText(Doctor_AccoutActivity.this,
									"服务器繁忙，修改失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Doctor_AccoutActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Doctor_AccoutActivity.this,
							"服务器繁忙，修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or one with no data changes nothing.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1999) {// 省

				provinceName = data.getStringExtra("key_province_name");
				accout_data_province
						.setText(provinceName);
				// 重新选择省份后清空原先城市
				if (!TextUtils.isEmpty(accout_data_adress.getText())) {
					accout_data_adress.setText("");
				}
			} else if (requestCode == 2000) {// 城市

				// Reads the city name from the key_city_name extra; a missing extra sets the text
				// to null.
				cityName = data.getStringExtra("key_city_name");
				accout_data_adress.setText(cityName);
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides the screen out to the right on both the back key and the header's back button,
		// which calls this.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
