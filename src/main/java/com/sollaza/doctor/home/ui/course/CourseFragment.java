/*
 * Builds the course tab. It has a category grid filled from the locally held department list, a
 * hot-course grid filled by an asynchronous request, and three text links to the recommended, new
 * and full course lists. Tapping a hot course opens CourseDetailActivity with the extras that its
 * initData reads. Tapping a category opens AllCourseActivity filtered by that department's value.
 */
package com.sollaza.doctor.home.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.CourseApi;
import com.sollaza.doctor.home.ui.base.TitleFragment;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.vo.CourseVO;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.widget.CustomGridView;
import com.sollaza.doctor.home.widget.ElasticScrollView;

import java.util.List;

public class CourseFragment extends TitleFragment {

	private CustomGridView hotGrid;
	private CourseHotAdapter hotAdapter;
	private CourseCategroyAdapter deptsAdapter;
	private CustomGridView categoryGrid;
	private ElasticScrollView elasticScrollView;
	private TextView recommendTv;
	private TextView lastestTv;
	private TextView allTv;

	@Override
	protected int getContentResId() {
		return R.layout.fragment_course;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitleText(R.string.course);

		recommendTv = (TextView) findView(R.id.course_recommend);
		lastestTv = (TextView) findView(R.id.course_new);
		allTv = (TextView) findView(R.id.course_all);
		categoryGrid = (CustomGridView) findView(R.id.course_category_gridview);
		hotGrid = (CustomGridView) findView(R.id.course_hot_gridview);
		elasticScrollView = (ElasticScrollView) findView(R.id.course_scrollview);
	}

	@Override
	protected void initData(Bundle arguments, Bundle savedInstanceState) {
		// The department list is read locally and set once, so the category grid does not change
		// while the fragment lives.
		List<DictionaryVO> depts = BaseInfoManager.getInstance().getDeptList(
				getContext());
		deptsAdapter = new CourseCategroyAdapter(getContext());
		deptsAdapter.setListData(depts);
		categoryGrid.setAdapter(deptsAdapter);

		hotAdapter = new CourseHotAdapter(getContext());
		hotGrid.setAdapter(hotAdapter);

		// The request comes after hotAdapter is created, because its success callback writes into
		// that adapter.
		requestHotCourse();
	}

	@Override
	protected void setListener() {
		recommendTv.setOnClickListener(this);
		lastestTv.setOnClickListener(this);
		allTv.setOnClickListener(this);
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The instanceof check also skips null, which getItem returns while no data has
				// been set.
				Object data = hotAdapter.getItem(position);
				if (data instanceof CourseVO) {
					Intent intent = new Intent(getContext(),
							CourseDetailActivity.class);
					// The same course url is sent twice: under KEY_COURSE_URL as the page path to
					// load, and under "url" as the link to share.
					intent.putExtra(CourseDetailActivity.KEY_COURSE_URL,
							((CourseVO) data).getUrl());
					intent.putExtra(
							CourseDetailActivity.KEY_COURSE_DATAID,
							((CourseVO) data).getId());
					intent.putExtra("image",
							((CourseVO) data).getThumbnailUrl());
					intent.putExtra("title",
							((CourseVO) data).getTitle());
					intent.putExtra("content",
							((CourseVO) data).getAbstracts());
					intent.putExtra("url",
							((CourseVO) data).getUrl());
					getContext().startActivity(intent);
				}
			}
		});

		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object data = deptsAdapter.getItem(position);
				if (data instanceof DictionaryVO) {
					Intent intent = new Intent(getContext(), AllCourseActivity.class);
					// Uses the same extra key as CourseDetailJs.moreCourseList, so
					// AllCourseActivity is filtered the same way from both places.
					intent.putExtra("course_dept_value", ((DictionaryVO) data).getValue());
					getContext().startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onViewClick(View v) {

		// One Intent variable, declared in the first case, is reused by the later cases.
		switch (v.getId()) {
		case R.id.course_recommend:
			Intent intent = new Intent(getContext(), RecommendCourseAcitvity.class);
			getContext().startActivity(intent);
			break;
		case R.id.course_new:
			intent = new Intent(getContext(), NewCourseActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.course_all:
			intent = new Intent(getContext(), AllCourseActivity.class);
			getContext().startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void requestHotCourse() {
		CourseApi.getHotCourse(getContext(), new ResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				// A null parse result leaves the grid's current data in place. Failures are
				// ignored, so the grid simply stays empty.
				List<CourseVO> data = JSON.parseArray(responseString,
						CourseVO.class);
				if (data != null) {
					hotAdapter.setListData(data);
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}

		});
	}
}
