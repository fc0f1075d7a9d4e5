/*
 * Shows one notification's title, send time and content, taken from the list already held in
 * DoctorDataPersistence.mDoctor_NotificationBean. The caller passes the position in that list as
 * the int extra "id", so the bean must be filled and the index valid before this activity starts.
 * The loading prompt is opened in onCreate and closed at the end of Instantiation. Everything runs
 * synchronously, with no network request.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;

public class Doctor_NewsDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_newsdetail);
		Prompt.jiazai(Doctor_NewsDetailActivity.this, "数据加载中...");	
		Instantiation();
	}
	public void Instantiation(){
		TextView heard_title_text=(TextView) findViewById(R.id.tv_heard_title);
		heard_title_text.setText("通知详情");
		//右边的按钮 控制
		Button button =(Button) findViewById(R.id.arbitrarily);
		button.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Doctor_NewsDetailActivity.this.finish();
			}
		});	
		Bundle bundle = getIntent().getExtras();
		// getExtras must not be null. getInt returns 0 when "id" is missing, which selects the
		// first notification.
		int index =bundle.getInt("id");
		TextView tilet=(TextView) findViewById(R.id.tilet);
		// Each field re-reads the same entry by index, e.g. id 2 shows the third notification's
		// title, time and content.
		tilet.setText(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(index).getTitle());
		TextView time_text=(TextView) findViewById(R.id.time_text);
		time_text.setText(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(index).getSendTime());
		TextView content=(TextView) findViewById(R.id.content);
		content.setText(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(index).getContent());
		DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(index).getImgUrl();
		Prompt.cloase();
	}	
}
