/*
 * Shows a drop-down panel of eight department icons and a cancel button, reports which department
 * was tapped, and shades each icon by whether the logged-in user follows that department. On each
 * icon tap, the icon is matched by department name to an index in Constant.mDepartments; that
 * index goes to the registered OnItemClickListener and the panel closes. show(View) first paints
 * the icons from the last fetched follow list held in mDeps. It then asks the server for a fresh
 * list and repaints when the reply arrives. openTime is set on each successful reply and blocks a
 * new request within 30 seconds of it.
 */
package com.sollaza.doctor.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.UserUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MorePopuwindow extends PopupWindow {
	private OnItemClickListener mClickListener;
	/**
	 * Last follow list from the server. It is null until the first successful reply and is kept
	 * across shows, so the icons can be painted before a new reply comes.
	 */
	private NetworkDepartment mDeps = null;
	/** 之前成功加载用户关注数据的时间 */
	long openTime = 0;
	public interface OnItemClickListener {
		/**
		 * @param position
		 *            点击item的位置
		 */
		public void onItemClickLisetner(View view, int position);
	}

	private Context mContext;

	private ImageView department01;
	private ImageView department02;
	private ImageView department03;
	private ImageView department04;
	private ImageView department05;
	private ImageView department06;
	private ImageView department07;
	private ImageView department08;

	@SuppressLint("InflateParams")
	public MorePopuwindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.animation, null);

		setContentView(view);

		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);// WindowManager.LayoutParams.MATCH_PARENT
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);// WindowManager.LayoutParams.WRAP_CONTENT
		// A background set together with focusable and outside-touchable lets a tap outside the
		// panel, or the back key, close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);

		// 获取View对象
		department01 = (ImageView) view.findViewById(R.id.department01);
		department02 = (ImageView) view.findViewById(R.id.department02);
		department03 = (ImageView) view.findViewById(R.id.department03);
		department04 = (ImageView) view.findViewById(R.id.department04);
		department05 = (ImageView) view.findViewById(R.id.department05);
		department06 = (ImageView) view.findViewById(R.id.department06);
		department07 = (ImageView) view.findViewById(R.id.department07);
		department08 = (ImageView) view.findViewById(R.id.department08);

		View.OnClickListener onDepartmentClick = new View.OnClickListener() {
			public void onClick(View view) {
			    // This mapping is rebuilt on every tap. For each entry whose dep_name equals one
			    // of the eight fixed names, that index becomes the tag of the matching icon.
			    // Example: if 骨科 sits at index 2, department05 gets tag 2 and tapping it reports
			    // position 2. If a name appears twice, the later index wins; names outside the
			    // eight are ignored.
			    for(int i=0;i<Constant.mDepartments.size();i++){
				if (Constant.mDepartments.get(i).dep_name
						.equals("心血管科")) {
					department01.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("消化科")) {
					department02.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("呼吸科")) {
					department03.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("内分泌科")) {
					department04.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("骨科")) {
					department05.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("普通外科")) {
					department06.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("肿瘤科")) {
					department07.setTag(i);
				} else if (Constant.mDepartments.get(i).dep_name
						.equals("急诊")) {
					department08.setTag(i);
				}
			    }
				// The tag read here comes only from the loop above: it is the list index of this
				// icon's department, not the icon's slot, and none when the department is not listed.
				Integer pageIndex = (Integer) view.getTag();

				if (mClickListener != null && pageIndex != null) {
					mClickListener.onItemClickLisetner(view, pageIndex);
				}
				// Closes the panel after every icon tap, even when no listener is set or the icon
				// has no tag.
				dismiss();
			}
		};

		department01.setOnClickListener(onDepartmentClick);
		department02.setOnClickListener(onDepartmentClick);
		department03.setOnClickListener(onDepartmentClick);
		department04.setOnClickListener(onDepartmentClick);
		department05.setOnClickListener(onDepartmentClick);
		department06.setOnClickListener(onDepartmentClick);
		department07.setOnClickListener(onDepartmentClick);
		department08.setOnClickListener(onDepartmentClick);

		// The cancel button only closes the panel and never calls the item listener.
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mClickListener = listener;
	}

	// 根据用户关注数据设置科室图标
	private void setUserDepInfoImage() {
		// Entries 0 to 7 map by position to icons 01 to 08, so a list of fewer than eight entries
		// leaves the icons as they are. Icons not followed get their _y background back.
		if (mDeps.mDepartments.size() >= 8) {
			// An isGuanZhu value of exactly 1 selects the _n background; any other value selects
			// _y.
			if (mDeps.mDepartments.get(0).isGuanZhu == 1) {
				department01.setBackgroundResource(R.drawable.department01_n);
			} else {
				department01.setBackgroundResource(R.drawable.department01_y);
			}
			if (mDeps.mDepartments.get(1).isGuanZhu == 1) {
				department02.setBackgroundResource(R.drawable.department02_n);
			} else {
				department02.setBackgroundResource(R.drawable.department02_y);
			}
			if (mDeps.mDepartments.get(2).isGuanZhu == 1) {
				department03.setBackgroundResource(R.drawable.department03_n);
			} else {
				department03.setBackgroundResource(R.drawable.department03_y);
			}
			if (mDeps.mDepartments.get(3).isGuanZhu == 1) {
				department04.setBackgroundResource(R.drawable.department04_n);
			} else {
				department04.setBackgroundResource(R.drawable.department04_y);
			}
			if (mDeps.mDepartments.get(4).isGuanZhu == 1) {
				department05.setBackgroundResource(R.drawable.department05_n);
			} else {
				department05.setBackgroundResource(R.drawable.department05_y);
			}
			if (mDeps.mDepartments.get(5).isGuanZhu == 1) {
				department06.setBackgroundResource(R.drawable.department06_n);
			} else {
				department06.setBackgroundResource(R.drawable.department06_y);
			}
			if (mDeps.mDepartments.get(6).isGuanZhu == 1) {
				department07.setBackgroundResource(R.drawable.department07_n);
			} else {
				department07.setBackgroundResource(R.drawable.department07_y);
			}
			if (mDeps.mDepartments.get(7).isGuanZhu == 1) {
				department08.setBackgroundResource(R.drawable.department08_n);
			} else {
				department08.setBackgroundResource(R.drawable.department08_y);
			}
		}
	}

	public void show(View v) {
		// Paints from the cached list first, so the icons reflect the last known state while the
		// request below is in flight. These checks also guard setUserDepInfoImage, which reads
		// mDeps without null checks.
		if (mDeps != null && mDeps.mDepartments != null
				&& mDeps.mDepartments.size() > 0) {
			setUserDepInfoImage();
		}
		onGetHttpUserDepInfoAction();
		showAsDropDown(v);
	}

	private void onGetHttpUserDepInfoAction() {
		// Without a stored user md5 no request is made, and the icons stay as last painted. The
		// check reads the md5 through UserUtils, while the request below sends the one held in
		// DoctorDataPersistence's login bean.
		if (StringUtils.isEmpty(UserUtils.getUserMd5(mContext))) {
			DLog.d("onGetHttpUserDepInfoAction return 未登陆");
			return;
		}
		int time = 30000;
		long curTime = System.currentTimeMillis();
		// openTime is 0 until the first success, so the first call always passes. Example: a last
		// success at 100000 ms and now 120000 ms gives 20000 < 30000, so no request goes out; at
		// 131000 ms the gap is 31000 and the request goes out.
		if (openTime > 0 && (curTime - openTime) < time) {
			DLog.e("未满足条件，不能拉取用户关注数据");
			return;
		}
		String md5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		NetworkClient
				.createDoctorHomeApi()
				.onGetUserDepAction(
						md5,
						new Callback<NetworkDepartment>() {
							@Override
							public void success(NetworkDepartment bean,
									Response response) {
								// openTime is stamped only on success, so after a failure the next
								// show requests again at once.
								openTime = System.currentTimeMillis();
								mDeps = bean;
								if (mDeps != null && mDeps.mDepartments != null
										&& mDeps.mDepartments.size() > 0) {
									setUserDepInfoImage();
								}
							}

							// A failure changes nothing: the cached mDeps and the icons stay as
							// they were.
							@Override
							public void failure(RetrofitError error) {

							}
						});
	}
}
