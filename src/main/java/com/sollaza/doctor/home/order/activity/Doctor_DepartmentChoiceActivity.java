/*
 * Shows departments fetched from the server and returns the tapped one to the caller as an
 * activity result. onCreate calls Prompt.jiazai and then init, which sets the header, hides the
 * right-hand button, registers the item click handler and requests departments for the logged-in
 * user's id. On success the list is stored in Constant.mDepartments and bound through the inner
 * adapter, whose DepViewHolder shows each name. The click handler reads Constant.mDepartments by
 * position, so the list shown and that static list must stay the same.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ViewHolder;
import com.sollaza.doctor.home.activity.adapter.ViewHolerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.Department;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 科室列表
 */
public class Doctor_DepartmentChoiceActivity extends BaseActivity {

	//  list 列表
	@ViewInject(id=R.id.list)
	private ListView mListView;
	/**
	 * Stays null until a non-empty department list arrives.
	 */
	private adapter listViewAdapter;
	
	@ViewInject( id = R.id.arbitrarily,click="onClick")
	private Button arbitrarily;
	@ViewInject( id = R.id.tv_heard_title)
	private TextView tv_heard_title;
	@ViewInject( id = R.id.drawer,click="onClick")
	private ImageButton drawer;
	
	/**
	 * Extra keys under which the chosen department's id and name are returned to the caller.
	 */
	public static final String KEY_DEPARTMENT_ID="key_department_id";
    public static final String KEY_DEPARTMENT_NAME="key_department_name";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department);
		Prompt.jiazai(Doctor_DepartmentChoiceActivity.this, "数据获取中...");

		init();
	}


	/**
	 * Both annotated buttons name this method through click="onClick"; only the drawer id has a
	 * case, so arbitrarily, which init hides, falls to default.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer:
			Doctor_DepartmentChoiceActivity.this.finish();
			break;
		default:
			break;
		}
	}

	private void init() {

		tv_heard_title.setText("科室选择");
		arbitrarily.setVisibility(View.INVISIBLE);


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i=new Intent();
				// position indexes Constant.mDepartments, which at that moment holds the same list
				// the adapter shows.
				i.putExtra(KEY_DEPARTMENT_ID, Constant.mDepartments.get(position).department_id);
				i.putExtra(KEY_DEPARTMENT_NAME, Constant.mDepartments.get(position).dep_name);
				// RESULT_OK together with the two extras is what the caller receives; finishing
				// right after returns control to it.
				setResult(RESULT_OK,i);
				finish();
			}
		});

		NetworkClient.createDoctorHomeApi().onGetColumnDataAction(DoctorDataPersistence.mDoctorLoginBean.getUser_id(),
				new Callback<NetworkDepartment>() {
					@Override
					public void success(NetworkDepartment bean, Response response) {
						// Prompt.cloase is called in both callbacks before anything else.
						Prompt.cloase();
						// A null or error response leaves the list without an adapter and shows no
						// message.
						if (bean != null && !bean.isError()) {
							// An empty list is also skipped, so Constant.mDepartments keeps its
							// previous value.
							if (bean.mDepartments != null && bean.mDepartments.size() > 0) {
								Constant.mDepartments = bean.mDepartments;
								listViewAdapter =
										new adapter(
												Doctor_DepartmentChoiceActivity.this,
                                                Constant.mDepartments);
								mListView.setAdapter(listViewAdapter);
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {

						Prompt.cloase();
						Prompt.Toast(Doctor_DepartmentChoiceActivity.this,"数据请求超时,请检查您的当前网络！");

					}
				});
	}

	class DepViewHolder extends ViewHolder {
		public TextView mTvNameView;

		public DepViewHolder(View v) {
			super(v);
			mTvNameView = (TextView) v.findViewById(R.id.name);
		}
	}

	class adapter extends ViewHolerAdapter<DepViewHolder> {

		private LayoutInflater listContainer; // 视图容器
		private List<Department> listitems = null;
		ArrayList<String> arr = new ArrayList<>();
		public adapter(Context context, List<Department> listitems) {
			this.listitems = listitems;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		}

		@Override
		public int getCount() {
			// The count comes from the list passed to the constructor, here Constant.mDepartments.
			return listitems.size();
		}
		@Override
		public DepViewHolder onCreateViewHolder(int position, ViewGroup parent) {
			// Inflating with attachToRoot false lets the parent list add the row itself.
			return new DepViewHolder(
					listContainer.inflate(
							R.layout.department_listview_item,
							parent, false));
		}
		@Override
		public void onBindViewHolder(int position, DepViewHolder holder) {
			Department bean = listitems.get(position);
			// Each name is indented by two leading tab characters.
			holder.mTvNameView.setText("\t\t" + bean.dep_name);
		}
		public class ListItemView { // 自定义控件集合
			public TextView name;
		}
	}
}
