package com.sollaza.doctor.home.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.CourseApi;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.widget.ProgressDialog;

/**
 * Bridge exposed to course pages. The context must be an Activity, because saveSurveys finishes
 * it.
 */
public class CourseDetailJs {

	public final static String COURSE_DETAILJ_S = "CourseJS";
	private Context context;

	public CourseDetailJs(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void moreCourseList(int type) {
		Intent intent = new Intent(context, AllCourseActivity.class);
		intent.putExtra("course_dept_value", type);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void showGraphicData(int type, String dataUrl) {
		Intent intent = new Intent(context, CourseDataActivity.class);
		intent.putExtra("course_data_type", type);
		intent.putExtra("course_data_url", dataUrl);
		context.startActivity(intent);
	}

	/**
	 * The progress dialog cannot be cancelled, so it stays up until the request finishes. On
	 * success the hosting activity closes; on failure it stays open and the error is shown. The
	 * page calls in on the WebView's own thread, so the dialog and request start on the UI thread.
	 */
	@JavascriptInterface
	public void saveSurveys(final String submitAnswer, final int surveyId) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ProgressDialog progress = new ProgressDialog(context);
				progress.setCanceledOnTouchOutside(false);
				progress.setCancelable(false);

				CourseApi.saveSurvey(context, submitAnswer, surveyId,
						new ResponseHandler() {
							@Override
							public void onStart() {
								if (!progress.isShowing()) {
									progress.show();
								}
							}

							@Override
							public void onSuccess(String responseString) {
								T.showMsgS(context, "您的问卷结果已上传");
								((Activity) context).finish();
							}

							@Override
							public void onFailure(String errorMessage) {
								T.showMsgS(context, errorMessage);
							}

							@Override
							public void onFinish() {
								if (progress.isShowing()) {
									progress.dismiss();
								}
							}

						});
			}
		});
	}
}
