/*
 * Shows one questionnaire, fetched by the "id" extra, lets the user pick answers, and submits
 * them. On start, init sends a GET for the questionnaire, parses the reply with Gson into bean,
 * sets the title, and enables the submit button only when p_status is "0". The list adapter is
 * attached only when the questionnaire has questions. Tapping an option edits that question's
 * optionIds map and redraws the list, so optionIds holds the current answers. Submitting turns
 * those maps into a text string through getQuestions and sends it with the id. After the result
 * dialog, as with the back button, the shared QuestionnaireContainer is cleared and the screen
 * closes.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ViewHolder;
import com.sollaza.doctor.home.activity.adapter.ViewHolerAdapter;
import com.sollaza.doctor.home.order.bean.OptionBean;
import com.sollaza.doctor.home.order.bean.ProblemBean;
import com.sollaza.doctor.home.order.bean.QuestionnaireBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.QuestionnaireContainer;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.SystemUtils;

import org.json.JSONObject;

/**
 * 点击我的问卷   ；进入详情进行问卷提交
 *
 *
 */
public class Doctor_Questionnaire_detailsActivity extends BaseActivity {
	QuestionsAdapter mQuestionsAdapter = null;

	/**
	 * Null until the load request succeeds; getQuestions returns an empty string while it is null,
	 * and QuestionsAdapter relies on it being set.
	 */
	QuestionnaireBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_questionnaire);
		init();
	}
	private void init(){
		TextView neirongtitle=(TextView) findViewById(R.id.tv_heard_title);
		neirongtitle.setText("问卷详情");
		final Button arbitrarily = (Button)findViewById(R.id.arbitrarily);
		arbitrarily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before the answers are built, so a tap while offline shows a toast and
				// sends nothing.
				if(SystemUtils.isNetworkError(Doctor_Questionnaire_detailsActivity.this)){
					Prompt.Toast(Doctor_Questionnaire_detailsActivity.this, "网络异常！");
					return;
				}
				String data = getQuestions();
				// Empty when nothing was loaded or when no option is selected in any question.
				if(StringUtils.isEmpty(data)){
					Prompt.Toast(Doctor_Questionnaire_detailsActivity.this, "您还未选择答题!");
					return;
				}
				System.out.println("看看答案："+data);
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(30*1000);
	    		// Every request carries the logged-in user's md5 from DoctorDataPersistence in the
	    		// "user-md5" header.
	    		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
	    		RequestParams params = new RequestParams();
	    		// The questionnaire id from the launching intent is appended directly to the base
	    		// URL, followed by the answer string as the data parameter.
	    		String url = Doctor_Url.Questionn+getIntent().getStringExtra("id")+"&data="+data;
	    		client.get(url, params, new AirclassJsonHttpResponseHandler(){
	    			@Override
	    			public void onSuccess(String jsonData) {
	    				System.out.println("提交："+jsonData);
	    				try {
							JSONObject arr = new JSONObject(jsonData);
							String msg = arr.optString("msg", "");
							// Only status 200 counts as success; any other status shows the
							// server's msg, or a default text when msg is empty.
							if(arr.optInt("status")==200){
								AlertDialog.Builder dialog = new AlertDialog.Builder(Doctor_Questionnaire_detailsActivity.this);
								dialog.setMessage("提交成功!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Both outcomes clear the container returned by
										// getInstance and close the screen once the dialog is
										// confirmed.
										QuestionnaireContainer.getInstance().clear(); 
										dialog.dismiss();
										Doctor_Questionnaire_detailsActivity.this.finish();
									}
								});
								// Not cancelable, so the dialog can be closed only through its
								// button, which runs the clear-and-finish step.
								dialog.setCancelable(false);
								dialog.create().show();
							}else{
								if(StringUtils.isEmpty(msg)){
									msg = "提交失败！";
								}
								AlertDialog.Builder dialog = new AlertDialog.Builder(Doctor_Questionnaire_detailsActivity.this);
								dialog.setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										QuestionnaireContainer.getInstance().clear(); 
										Doctor_Questionnaire_detailsActivity.this.finish();
									}
								});
								dialog.setCancelable(false);
								dialog.create().show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
	    			}
	    			@Override
	    			public void onFailures() {
	    				// Called when a submit fails, including when it runs past the 30-second
	    				// timeout set above.
	    				Prompt.Toast(Doctor_Questionnaire_detailsActivity.this, "提交超时,请检查当前网络状况！");
	    			}
	    		});
			}
		});
		ImageButton drawer=(ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionnaireContainer.getInstance().clear();
				Doctor_Questionnaire_detailsActivity.this.finish();
			}
		});
		final TextView title = (TextView)findViewById(R.id.title);
		final TextView time = (TextView)findViewById(R.id.time);
		time.setText(getIntent().getStringExtra("time"));
		final ListView list = (ListView)findViewById(R.id.investigationlist);
		list.setDividerHeight(0);
		//详细问题列表
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
		final AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30*1000);
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		// The same "id" extra identifies the questionnaire both to load here and later to submit.
		String url = Doctor_Url.Investigation + getIntent().getStringExtra("id");
		client.get(url, params, new DoctorJsonHttpResponseHandler(this,url) {       												
			@Override
			public void onSuccess(String jsonData) {
				System.out.println("获取我的问卷："+jsonData);
				try {
					bean = new Gson().fromJson(jsonData, QuestionnaireBean.class);
					title.setText(bean.getQuestionManagermant().getTitle());
					// Only a p_status of "0" leaves the button enabled as a submit button; any
					// other value labels it as submitted and disables it.
					if(bean.getP_status().equals("0")){
						arbitrarily.setText(Html.fromHtml("<font color='#FFFFFF'>提交</font>"));
						arbitrarily.setEnabled(true);
					}else{
						arbitrarily.setText(Html.fromHtml("<font color='#FFFFFF'>已提交</font>"));
						arbitrarily.setEnabled(false);
					}
					// The adapter's getCount reads bean.getProblem() directly, so the adapter is
					// attached only when that list exists and is non-empty.
					if(bean.getProblem() != null && bean.getProblem().size() > 0){
						mQuestionsAdapter  = new QuestionsAdapter();
						list.setAdapter(mQuestionsAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * Builds one "problem_id,type;" entry per selected option, taking the questions in order and
	 * each question's optionIds in that map's iteration order; for example, question 5 with
	 * options A and C selected gives "5,A;5,C;".
	 */
	String getQuestions(){
		String temp = "";
		if(bean == null){
			return temp;
		}
		for(int i = 0 ; i < bean.getProblem().size() ; i++){
			ProblemBean mProblemBean = bean.getProblem().get(i);
			for(OptionBean mOptionBean : mProblemBean.optionIds.values()){
				temp = temp + mProblemBean.problem_id+","+mOptionBean.type+";";
			}
		}
		return temp;
	}
    /**
     * Renders one row per question; each option becomes a tappable TextView whose icon and color
     * show whether its option_id is in the question's optionIds.
     */
    class QuestionsAdapter extends ViewHolerAdapter<QuestionsViewHolder>{
		@Override
		public int getCount() {
			return bean.getProblem().size();
		}
		@Override
		public QuestionsViewHolder onCreateViewHolder(int position, ViewGroup parent) {
			return new QuestionsViewHolder(LayoutInflater.from(Doctor_Questionnaire_detailsActivity.this).inflate(R.layout.doctor_questionnaireactivity, parent, false));
		}
		@SuppressLint("NewApi")
		@Override
		public void onBindViewHolder(final int position, final QuestionsViewHolder holder) {
			final ProblemBean iembean = bean.getProblem().get(position);
			holder.mTvTitleName.setText(iembean.title+"("+iembean.type+")");
			// Rows are reused, so the option views left from the previous binding are removed
			// before the options are rebuilt.
			holder.mGorups.removeAllViews();
			final int size = iembean.option.size();
			
			for(int i = 0 ; i < size ; i++){
				final OptionBean mOption = iembean.option.get(i);
				final TextView tv = new TextView(Doctor_Questionnaire_detailsActivity.this);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				// The option's index within its question is used as the view id.
				tv .setId(i);
				tv.setPadding(10, 8, 0, 0);
				tv.setClickable(false);
				tv.setSingleLine(false);
				tv.setText(mOption.type+"."+mOption.content);
				tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setCompoundDrawablePadding(15);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							// For "多选" a tap toggles that option in or out of optionIds; for any
							// other type it clears the map and keeps only the tapped option.
							if(iembean.type.equals("多选")){
								if(bean.getProblem().get(position).optionIds.get(mOption.option_id)!=null){
									bean.getProblem().get(position).optionIds.remove(mOption.option_id);
								}else{
									bean.getProblem().get(position).optionIds.put(mOption.option_id, mOption); 
								}
							}else{
								bean.getProblem().get(position).optionIds.clear(); 
								bean.getProblem().get(position).optionIds.put(mOption.option_id, mOption);
							}
							// Rebinding all rows is how the new selection reaches the icons and
							// colors set below.
							notifyDataSetChanged();
					}
				});
				// An option counts as selected when optionIds holds an entry for its option_id.
				final boolean flag = iembean.optionIds.get(mOption.option_id)==null ? false:true;
				tv.setCompoundDrawables(flag ? holder.drawable1:holder.drawable0, null,null, null);
				tv.setTextColor(flag ? Color.parseColor("#00cf97"):Color.parseColor("#333333"));
				holder.mGorups.addView(tv);
			 }
			}
		}
     /**
      * Holds a question's title view, the container for its option views, and the two icons for
      * unselected and selected options.
      */
     class QuestionsViewHolder extends ViewHolder{
		public TextView mTvTitleName;
		public LinearLayout mGorups;	
		public Drawable drawable0 = null;
		public Drawable drawable1 = null;
		public QuestionsViewHolder(View v) {
			super(v);
			mTvTitleName = (TextView)findViewById(v, R.id.title);
			mGorups = (LinearLayout)findViewById(v, R.id.optionsa);
			drawable0 = getResources().getDrawable(R.drawable.select_default);
			drawable1 = getResources().getDrawable(R.drawable.selected_pressed);
			// setCompoundDrawables draws each drawable within its own bounds, so the bounds are
			// set here once to each icon's minimum size.
			drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		}
		
	}
}
