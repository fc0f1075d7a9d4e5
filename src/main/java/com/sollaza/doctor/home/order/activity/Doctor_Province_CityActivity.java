/*
 * Copies a bundled SQLite weather database from the raw resources into the app's database
 * directory. It then shows either the province list or the city list from that database, chosen by
 * the "user" extra of the launching intent, and returns the tapped name to the caller as an
 * activity result. Picking a province saves its list position in the "userInfo_if" preferences
 * under "pro_id", and a later city pick reads that value to filter the "citys" table. The copy in
 * onCreate must finish before init runs, because getProSet and getCitSet open the copied file
 * through dbDir.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.airclass.bean.Province_City;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份和城市
 * 
 */
public class Doctor_Province_CityActivity extends BaseActivity {

	/**
	 * Preferences file "userInfo_if", opened in onCreate before init so both branches can read or
	 * write "pro_id".
	 */
	SharedPreferences settings;
	SharedPreferences.Editor edit;
	// 数据库所在目录
	private File dbDir;
	Province_City bean;
	@SuppressLint("SdCardPath")
	private String path = "/data/data/com.sollaza.doctor.home/databases";
	public static final String KEY_PROVINCE_NAME = "key_province_name";

	public static final String KEY_CITY_NAME = "key_city_name";

	/**
	 * Province names read by getProSet; the same list also backs the province adapter.
	 */
	private List<String> proset = new ArrayList<String>();
	private List<String> citset = new ArrayList<String>();
	FileOutputStream fos = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_city);
		// the app's own database directory, wherever the system keeps it
		path = getDatabasePath("db_weather1.db").getParent();
		dbDir = new File(path);
		System.out.println("执行么？？？");
		dbDir.mkdirs();
		try {
			InputStream is = getResources().openRawResource(R.raw.db_weather);
			// The stream is opened without append mode, so each launch overwrites any earlier copy
			// with the bundled data.
			fos = new FileOutputStream(path + "/" + "db_weather1.db");
			byte[] buffer = new byte[10240];
			int index = 0;
			// Writes only the count just read, since the last read may fill the 10240-byte buffer
			// only partly; read returns -1 at end of stream.
			while ((index = is.read(buffer)) != -1) {
				fos.write(buffer, 0, index);
				System.out.println("????????????");
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		settings = getSharedPreferences("userInfo_if", 0);
		init();
	}

	private void init() {
		final ListView list = (ListView) findViewById(R.id.province_list);
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		// The "user" extra must be present; the value "province" selects the province list and any
		// other value selects the city list.
		if (getIntent().getExtras().getString("user").equals("province")) {	
			tv_heard_title.setText("省份选择");
			list.setAdapter(new ArrayAdapter<String>(
					Doctor_Province_CityActivity.this,
					android.R.layout.simple_list_item_1, getProSet()));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String provinceName = parent.getItemAtPosition(position)
							.toString();
					Intent intent = new Intent();
					intent.putExtra(KEY_PROVINCE_NAME, provinceName);

					setResult(Activity.RESULT_OK, intent);
					edit = settings.edit();
					// The zero-based list position is saved as text, so tapping the third row
					// stores "2", which getCitSet later uses as province_id.
					edit.putString("pro_id", position + "");
					edit.commit();
					finish();
				}
			});
		} else {
			tv_heard_title.setText("城市选择");
			//判断是否是第一次设置
			if (!settings.getString("pro_id", "").equals("")) {

				list.setAdapter(new ArrayAdapter<String>(
						Doctor_Province_CityActivity.this,
						android.R.layout.simple_list_item_1,
						getCitSet(Integer.valueOf(settings
								.getString("pro_id", "")))));
			} else {

				list.setAdapter(new ArrayAdapter<String>(
						Doctor_Province_CityActivity.this,
						android.R.layout.simple_list_item_1, getCitSet(1)));
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String cityname = parent.getItemAtPosition(position)
							.toString();
					Intent cityIntent = new Intent();
					cityIntent.putExtra(KEY_CITY_NAME, cityname);
					setResult(Activity.RESULT_OK, cityIntent);
					finish();
				}
			});
		}

		final View accout_data_province_head = (View) findViewById(R.id.accout_data_province_head);
		Button bt_ok = (Button) accout_data_province_head
				.findViewById(R.id.arbitrarily);
		// The header's action button has no role on this screen, so it is hidden but keeps its
		// space.
		bt_ok.setVisibility(View.INVISIBLE);

		ImageButton drawer = (ImageButton) accout_data_province_head
				.findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public List<String> getProSet() {
		
		System.out.println("=============>>f"+dbDir);
		if (!dbDir.equals("")) {
			 // Opens the copied file directly by path; the cursor and the database are closed once
			 // all "name" values are read.
			 SQLiteDatabase db1=SQLiteDatabase.openOrCreateDatabase(dbDir+"/db_weather1.db", null);
			//查询省份名全部数据模型
			Cursor cursor = db1.query("provinces", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String pro = cursor.getString(cursor
						.getColumnIndexOrThrow("name"));
				// Rows are appended without clearing proset first, unlike getCitSet, which clears
				// citset.
				proset.add(pro);
			}
			cursor.close();
			db1.close();

		}
		return proset;
	}

	public List<String> getCitSet(int pro_id) {
		if (!dbDir.equals("")) {
			// Cleared first so the returned list holds only the cities of the requested province.
			citset.clear();
			 SQLiteDatabase db1=SQLiteDatabase.openOrCreateDatabase(dbDir+"/db_weather1.db", null);
			// The selection is built by concatenating the int, so pro_id 2 gives "province_id=2".
			Cursor cursor = db1.query("citys", null, "province_id=" + pro_id,
					null, null, null, null);
			while (cursor.moveToNext()) {
				String pro = cursor.getString(cursor
						.getColumnIndexOrThrow("name"));
				citset.add(pro);
			}
			cursor.close();
			db1.close();
		}
		return citset;
	}

}
