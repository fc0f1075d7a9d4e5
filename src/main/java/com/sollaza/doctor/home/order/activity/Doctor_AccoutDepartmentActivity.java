package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the department list from the server and lets the user pick one. Names and ids sit in two
 * parallel lists filled in the same loop, so a row's position maps to the same entry in both.
 * Picking a row writes the name and id straight into Doctor_AccoutActivity's static fields,
 * updates its department text if that view is still registered, and closes this screen. No
 * activity result is returned.
 */
public class Doctor_AccoutDepartmentActivity extends BaseActivity {

	private ListView department_list;
	private ImageButton drawer;
	private List<String> dep_name;
	private List<String> department_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 hides the title bar and must come before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_accout_department);
		initLayout();

	}

	private void initLayout() {
		department_id = new ArrayList<String>();
		dep_name = new ArrayList<String>();
		department_list = (ListView) findViewById(R.id.department_list);
		drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	         initData();
	}

	
	private void initData() {
        Prompt.jiazai(this, "加载中...");
        AsyncHttpClient client=new AsyncHttpClient();
        client.setTimeout(60000);
        RequestParams params=new RequestParams();

        String url = Doctor_Url.Department;
        // POST with an empty body; the department list needs no parameters.
        client.post(url, params, new DoctorJsonHttpResponseHandler(this, url){
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                        try {
                            JSONObject jsonobject = new JSONObject(jsonData);

                            // Reads the field as a string and parses it, which works whether the
                            // server sends an array or a string holding one.
                            JSONArray jsonarry = new JSONArray(jsonobject.getString("department"));
                            for (int i = 0; i < jsonarry.length(); i++) {
    							Log.d("tag", "科室=========="+jsonarry.getJSONObject(i).getString("dep_name"));
    							dep_name.add(jsonarry.getJSONObject(i).getString("dep_name"));
    							department_id.add(jsonarry.getJSONObject(i).getString("department_id"));
    						}
                            // The adapter is set only after every entry parses; if any entry lacks
                            // a field, the catch runs and the list shows nothing.
                            initPageData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Doctor_AccoutDepartmentActivity.this, "科室数据加载失败", Toast.LENGTH_SHORT).show();
                        }
            }
        });
	}
	private void initPageData() {
		department_list.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, dep_name));
		department_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Doctor_AccoutActivity.depname = dep_name.get(position);
				// Null once the profile screen has been destroyed; the static name and id are
				// still set for the next save.
				if (Doctor_AccoutActivity.accout_data_department_text != null) {
					Doctor_AccoutActivity.accout_data_department_text.setText(dep_name.get(position));
				}
				// Same position as the name above, so the id matches the chosen department.
				Doctor_AccoutActivity.department_id = department_id.get(position);
				finish();
			}
		});
	}
	

}
