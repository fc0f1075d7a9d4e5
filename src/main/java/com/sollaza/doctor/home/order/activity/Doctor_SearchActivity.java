/*
 * Runs a four-tab search screen where each tab pairs a pull-to-refresh list with a placeholder
 * image, and the 1-based field index names the current tab for requests, clicks and pager
 * callbacks. Searches start from the keyboard search action, the search icon, a pull-up on a list
 * or a page change. Each of these goes through onReLoaderQueryDatas, which rejects an empty key
 * and otherwise sends a GET using the tab's stored page size from log. The response is parsed into
 * the tab's bean and stored in a DoctorDataPersistence static field, then shown or replaced by an
 * empty-result image. Item clicks later read the same stored bean, and each adapter keeps its last
 * successful key, which onPageSelected compares with the typed key.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.BaseDepPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.adapter.MedicalInfoAdapter;
import com.sollaza.doctor.home.order.adapter.OnlineClassAdapter;
import com.sollaza.doctor.home.order.adapter.PorfessionAdapter;
import com.sollaza.doctor.home.order.adapter.ToolBoxAdapter;
import com.sollaza.doctor.home.order.bean.MedicalInfoBean;
import com.sollaza.doctor.home.order.bean.OnlineClassBean;
import com.sollaza.doctor.home.order.bean.PorfessionBean;
import com.sollaza.doctor.home.order.bean.ToolBoxBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class Doctor_SearchActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * This class never assigns the strip, yet initLayout uses it to attach the pager, so it must
	 * be non-null by the time onCreate calls initLayout.
	 */
	@ViewInject(id=R.id.pagerSlidingTabStrip1)
	private PagerSlidingTabStrip mPageStrip;
	private ViewPager view_pager;
	private ArrayList<View> mViews;
	private ImageView doctor_search_img;
	private EditText doctor_search_input_edittext;
	private TextView cancel;
	/**
	 * Tab labels by pager position 0 to 3; position p is tab index p+1 and is sent as search_type
	 * p+1.
	 */
	static final String[] titleNames = {"课程", "资讯", "专业", "工具"};
	private View online_class_view,medical_info_view,porfession_content_view,tool_box_view;
	private ImageView medical_none_bg,online_class_none_bg,porfession_none_bg,tool_none_bg;
	private PullToRefreshListView onlinelistview,medicallistview,porfessionlistview,toolboxlistview;
	/**
	 * Current tab, 1 to 4, one more than the pager position; 4 and any other value take the
	 * default branch of every switch below.
	 */
	public int index = 1;
	/**
	 * The four adapters follow tab order 1 to 4; each records the key of its last successful
	 * search through setSearchKey.
	 */
	private OnlineClassAdapter adapter;
	private MedicalInfoAdapter adapter1;
	private PorfessionAdapter adapter2;
	private ToolBoxAdapter adapter3;
	/**
	 * Intent extra giving the starting tab as a 1-based index; when absent, tab 1 opens.
	 */
	public final static String EXTER_TAB_INDEX = "TAB_INDEX";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_search);
		initLayout();
	}
	
	
	
	/**
	 * Picks the detail screen by the current tab and reads the clicked row from the bean stored by
	 * that tab's last successful load, so that load must already have completed. position-1 turns
	 * the list position into a datalist index: position 1 reads element 0.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = null;
			switch (index) {
			case 1:
				intent = new Intent(Doctor_SearchActivity.this,Doctor_CourseDetailActivity.class);
				intent.putExtra("id", ((OnlineClassBean.OnlineClassItemBean)DoctorDataPersistence.mOnlineClassBean.getDatalist().get(position-1)).getCourse_id());
				break;

			case 2:
				intent = new Intent(Doctor_SearchActivity.this,Doctor_HomeinformationActivity.class);
				intent.putExtra("url", ((MedicalInfoBean.MedicalInfoItemBean)DoctorDataPersistence.mMedicalInfoBean.getDatalist().get(position-1)).getData_url());
				intent.putExtra("id", String.valueOf(((MedicalInfoBean.MedicalInfoItemBean)DoctorDataPersistence.mMedicalInfoBean.getDatalist().get(position-1)).getInformation_id()));
				intent.putExtra("title", ((MedicalInfoBean.MedicalInfoItemBean)DoctorDataPersistence.mMedicalInfoBean.getDatalist().get(position-1)).getTitle());
				intent.putExtra("type", "2");
				intent.putExtra("category", 1);
				break;
			case 3:
				PorfessionBean.PorfessionItemBean porfessionItemBean = DoctorDataPersistence.mPorfessionBean.getDatalist().get(position-1);
				intent = new Intent(Doctor_SearchActivity.this,Doctor_HomeinformationActivity.class);
				intent.putExtra("id", porfessionItemBean.getProcontent_id());
				intent.putExtra("title", porfessionItemBean.getTitle());
				intent.putExtra("url", porfessionItemBean.getData_url());
				intent.putExtra("pdf_name", porfessionItemBean.getTitle());
				// class_type sets the type extra: "1" gives "6", "2" gives "3", "3" gives "5", and
				// anything else keeps "-1".
				String type = "-1";
					if (porfessionItemBean.getClass_type().equals("1")) {
						type = "6";
					}else if (porfessionItemBean.getClass_type().equals("2")) {
						type = "3";
					}else if (porfessionItemBean.getClass_type().equals("3")) {
						type = "5";
					}
				intent.putExtra("type", type);
				intent.putExtra("category", 2);
				DLog.d("专业内容被点击" +"  type == " +type);
				break;

			default:
				intent = new Intent(Doctor_SearchActivity.this,Doctor_MedicineDetailsActivity.class);
				ToolBoxBean.ToolBoxItemBean toolBoxBean = DoctorDataPersistence.mToolBoxBean.getDatalist().get(position-1);
				// url_id is "1" when the type name begins with the prefix shown, even with more
				// text after it, and "2" for every other name.
				if (toolBoxBean.getType_name().startsWith("药典")) {
					intent.putExtra("url_id", "1");
				}else {
					intent.putExtra("url_id", "2");
				}
				intent.putExtra("id", toolBoxBean.getToolcontent_id());
				intent.putExtra("title", toolBoxBean.getTitle());
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}; 
	
	@SuppressLint("InflateParams") 
	private void initLayout() {
		mViews = new ArrayList<View>();
		doctor_search_img = (ImageView) findViewById(R.id.doctor_search_img);
		doctor_search_img.setOnClickListener(this);
		doctor_search_input_edittext = (EditText) findViewById(R.id.doctor_search_input_edittext);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		online_class_view = getLayoutInflater().inflate(R.layout.online_class_layout, null);
		medical_info_view = getLayoutInflater().inflate(R.layout.medical_info_layout, null);
		porfession_content_view = getLayoutInflater().inflate(R.layout.porfession_content_layout, null);
		tool_box_view = getLayoutInflater().inflate(R.layout.tool_box_layout, null);
		medical_none_bg = (ImageView) medical_info_view.findViewById(R.id.medical_none_bg);
		online_class_none_bg = (ImageView) online_class_view.findViewById(R.id.online_class_none_bg);
		porfession_none_bg = (ImageView) porfession_content_view.findViewById(R.id.porfession_none_bg);
		tool_none_bg = (ImageView) tool_box_view.findViewById(R.id.tool_none_bg);
		mViews.add(online_class_view);
		mViews.add(medical_info_view);
		mViews.add(porfession_content_view);
		mViews.add(tool_box_view);
		view_pager.setAdapter(new QueryViewPagerAdapter(mViews));
		// 4 dp converted to pixels and truncated by the cast; at a density of 2.0 this gives 8 px
		// between pages.
		int pageMagin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,this.getResources().getDisplayMetrics());
		view_pager.setPageMargin(pageMagin);
		mPageStrip.setViewPager(view_pager);
		mPageStrip.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		onlinelistview = (PullToRefreshListView) online_class_view.findViewById(R.id.online_class_listview);
		onlinelistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		porfessionlistview = (PullToRefreshListView) porfession_content_view.findViewById(R.id.porfession_listview);
		porfessionlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		toolboxlistview = (PullToRefreshListView) tool_box_view.findViewById(R.id.tool_box_listview);
		toolboxlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		medicallistview = (PullToRefreshListView) medical_info_view.findViewById(R.id.medical_info_listview);
		medicallistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The 1-based tab index from the intent selects pager item index-1, so a TAB_INDEX of 3
		// opens the third tab.
		index = getIntent().getIntExtra(EXTER_TAB_INDEX, 1);
		view_pager.setCurrentItem(index - 1);
		doctor_search_input_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {	
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query; returning false leaves the
				// event unconsumed, so the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchkey = doctor_search_input_edittext.getText().toString();
					onReLoaderQueryDatas(index, searchkey);
				}
				return false;
			}
		});
		onlinelistview.setOnRefreshListener(onRefreshListener);
		medicallistview.setOnRefreshListener(onRefreshListener);
		porfessionlistview.setOnRefreshListener(onRefreshListener);
		toolboxlistview.setOnRefreshListener(onRefreshListener);
		onlinelistview.setOnItemClickListener(itemClickListener);
		medicallistview.setOnItemClickListener(itemClickListener);
		porfessionlistview.setOnItemClickListener(itemClickListener);
		toolboxlistview.setOnItemClickListener(itemClickListener);
		adapter = new OnlineClassAdapter(this);
		adapter1 = new MedicalInfoAdapter(this);
		adapter2 = new PorfessionAdapter(this);
		adapter3 = new ToolBoxAdapter(this);
		onlinelistview.setAdapter(adapter);
		medicallistview.setAdapter(adapter1);
		porfessionlistview.setAdapter(adapter2);
		toolboxlistview.setAdapter(adapter3);
		// Every tab starts at a page size of 10. These keys must exist before any load, because
		// onReLoaderQueryDatas and the pull-up listener unbox log.get(index), which would throw
		// for a missing key.
		log.put(1, 10);
		log.put(2, 10);
		log.put(3, 10);
		log.put(4, 10);
		
	}
	
	/**
	 * Shared by all four lists; since each list only pulls from the end, the pull-up callback is
	 * the one that loads data.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		
		@Override
		public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
			refreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 1000);	
		}

		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
			// After a 500 ms delay, grows the current tab's page size by 10 and searches again,
			// still asking for page 0. For example, two pull-ups on a tab starting at 10 request a
			// pageSize of 30. The switch only logs which list was pulled.
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (refreshView.getId()) {
					case R.id.online_class_listview:
						DLog.d("在线课程");
						break;
					case R.id.porfession_listview:
						DLog.d("专业内容");
						break;
					case R.id.tool_box_listview:
						DLog.d("工具");
						break;

					default:
						DLog.d("defaulut on pull");
						break;
					}
					// The typed text is read when the delay ends, not when the pull began.
					String searchkey = doctor_search_input_edittext.getText().toString();
					int pagesize = log.get(index);
					pagesize +=10;
					log.put(index, pagesize);
					onReLoaderQueryDatas(index, searchkey);
				}
			}, 500);
			
		}
	};
	
	/**
	 * Keeps index in step with the visible tab and reloads that tab only when its results are
	 * missing or stale.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Pager position 0 becomes tab 1.
			index = position+1;
			String searchkey = doctor_search_input_edittext.getText().toString();
			String ordlerKey;
			// An empty key shows the no-key image for the newly selected tab and stops here.
			if (!isQueryKeyNull(index, searchkey)) {
				switch (index) {
				case 1:
					ordlerKey = adapter.getSearchKey();
					break;

				case 2:
					ordlerKey = adapter1.getSearchKey();
					break;
					
				case 3:
					ordlerKey = adapter2.getSearchKey();
					break;

				default :
					ordlerKey = adapter3.getSearchKey();
					break;
				}
				

				// The adapter's last key decides. No key yet means the tab has never loaded, so it
				// is searched at its stored page size. A different key resets that tab's page size
				// to 10 first, and an equal key leaves the tab as it is. For example, results for
				// one key on tab 2 followed by a new key typed on tab 1 make a swipe to tab 2
				// reload it with pageSize 10.
				if (StringUtils.isEmpty(ordlerKey)) {
					DLog.d("第一次加载。。。");
					onReLoaderQueryDatas(index, searchkey);
				}else if (!StringUtils.isEmpty(ordlerKey) && !ordlerKey.equals(searchkey)) {
					DLog.d(" 关键字已变换");
					log.put(index, 10);
					onReLoaderQueryDatas(index, searchkey);
				}
			}
		}
	}
	
	// page size per tab index
	private HashMap<Integer, Integer> log = new LinkedHashMap<Integer, Integer>();
	
	/**
	 * Supplies the four tab pages in the order initLayout added them and labels each from
	 * titleNames by position.
	 */
	private class QueryViewPagerAdapter extends BaseDepPagerAdapter<View> {
		public QueryViewPagerAdapter(List<View> views) {
			super(views);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleNames[position];
		}

	}
	
	/**
	 * Common entry for every search: an empty key only switches the tab to its no-key image,
	 * otherwise the request uses the page size stored for that tab.
	 */
	public void onReLoaderQueryDatas(int index,String key) {
		if (!isQueryKeyNull(index, key)) {
			int pagerSize = log.get(index);
			onGetQueryDataAcion(index, pagerSize, key);
		}
	}
	
	/**
	 * Returns true for an empty key, and as a side effect hides that tab's list and shows its
	 * placeholder with the no-key image. Returns false without touching any view for a non-empty
	 * key. Index 4 and any other value go to the tool tab.
	 */
	private boolean isQueryKeyNull(int index,String key) {
		boolean flag = true;
		if (StringUtils.isEmpty(key)) {
			DLog.e("字段为空，不可查找！");
			switch (index) {
			case 1:
				onlinelistview.setVisibility(View.GONE);
				online_class_none_bg.setVisibility(View.VISIBLE);
				online_class_none_bg.setBackgroundResource(R.drawable.search_no_key_img);
				break;
			case 2:
				medicallistview.setVisibility(View.GONE);
				medical_none_bg.setVisibility(View.VISIBLE);
				medical_none_bg.setBackgroundResource(R.drawable.search_no_key_img);
				break;
			case 3:
				porfessionlistview.setVisibility(View.GONE);
				porfession_none_bg.setVisibility(View.VISIBLE);
				porfession_none_bg.setBackgroundResource(R.drawable.search_no_key_img);
				break;

			default:
				toolboxlistview.setVisibility(View.GONE);
				tool_none_bg.setVisibility(View.VISIBLE);
				tool_none_bg.setBackgroundResource(R.drawable.search_no_key_img);
				break;
			}
		}else {
			flag = false;
		}
		return flag;
	}
	
	
	
	public void onLoaderQueryDatas(int index,String key) {
	}

	/**
	 * The search icon searches the current tab with the typed text; cancel closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_search_img:
			String searchkey = doctor_search_input_edittext.getText().toString();
			onReLoaderQueryDatas(index, searchkey);
			break;
		case R.id.cancel:
			finish();
		default:
			break;
		}
		
	}
	
	
	/**
	 * Sends one GET to the search URL with page fixed at 0, the given pageSize, the tab index as
	 * search_type and the key, using a 10 second timeout. The loading prompt opened by
	 * Prompt.jiazai is closed by Prompt.cloase at the start of onSuccess.
	 */
	private void onGetQueryDataAcion(final int index,int pageSize,final String key) {
		Prompt.jiazai(this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10*1000);
		RequestParams params = new RequestParams();
		params.put("page", "0");
		params.put("pageSize", pageSize);
		params.put("search_type", index);
		params.put("search_key", key);
		
		String url = Doctor_Url.SEARCH_URL;
		DLog.e("query  ---- " +url);
		// The callback uses the index and key captured when the request was sent, not the field. A
		// response is therefore applied to the tab that asked for it, even if the user has since
		// swiped to another.
		client.get(url, params, new DoctorJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				DLog.d(" query  result  Json = " + jsonData);
				super.onSuccess(jsonData);
				Prompt.cloase();
				Gson g = new Gson();
				// Each branch first records the key on its adapter for onPageSelected, then parses
				// the JSON into that tab's bean and replaces the matching DoctorDataPersistence
				// field read by item clicks. onRefreshComplete ends any pull indicator. A
				// non-empty datalist shows the list and refreshes the adapter, while an empty one
				// hides the list and shows the no-result image.
				switch (index) {
				case 1:
					adapter.setSearchKey(key);
					OnlineClassBean onlineClassBean = g.fromJson(jsonData, OnlineClassBean.class);
					DoctorDataPersistence.mOnlineClassBean = onlineClassBean;
					onlinelistview.onRefreshComplete();
					Log.d("tag", "数据========="+onlineClassBean.getDatalist().size());
					//把list集合的数据传给adapter并刷新adapter
					if(onlineClassBean.getDatalist().size()>0){
						onlinelistview.setVisibility(View.VISIBLE);
						online_class_none_bg.setVisibility(View.GONE);
						adapter.updateData();
					}else{
						//显示一个空白
						onlinelistview.setVisibility(View.GONE);
						online_class_none_bg.setVisibility(View.VISIBLE);
						online_class_none_bg.setBackgroundResource(R.drawable.search_none_img);
					}
					break;
				case 2:
					adapter1.setSearchKey(key);
					MedicalInfoBean medicalInfoBean = g.fromJson(jsonData, MedicalInfoBean.class);
					DoctorDataPersistence.mMedicalInfoBean = medicalInfoBean;
					medicallistview.onRefreshComplete();
					Log.d("tag", "数据1111111========="+medicalInfoBean.getDatalist().size());
					//把list集合的数据传给adapter并刷新adapter
					if(medicalInfoBean.getDatalist().size()>0){
						medicallistview.setVisibility(View.VISIBLE);
						medical_none_bg.setVisibility(View.GONE);
						adapter1.notifyDataSetChanged();
					}else{
						//显示一个空白
						medicallistview.setVisibility(View.GONE);
						medical_none_bg.setVisibility(View.VISIBLE);
						medical_none_bg.setBackgroundResource(R.drawable.search_none_img);
					}
					break;
				case 3:
					adapter2.setSearchKey(key);
					PorfessionBean porfessionBean = g.fromJson(jsonData, PorfessionBean.class);
					DoctorDataPersistence.mPorfessionBean = porfessionBean;
					porfessionlistview.onRefreshComplete();
					Log.d("tag", "数据2222222========="+porfessionBean.getDatalist().size());
					//把list集合的数据传给adapter并刷新adapter
					if(porfessionBean.getDatalist().size()>0){
						porfessionlistview.setVisibility(View.VISIBLE);
						porfession_none_bg.setVisibility(View.GONE);
						adapter2.updateData();
					}else{
						//显示一个空白
						porfessionlistview.setVisibility(View.GONE);
						porfession_none_bg.setVisibility(View.VISIBLE);
						porfession_none_bg.setBackgroundResource(R.drawable.search_none_img);
					}
					break;

				default:
					adapter3.setSearchKey(key);
					ToolBoxBean toolBoxBean = g.fromJson(jsonData, ToolBoxBean.class);
					DoctorDataPersistence.mToolBoxBean = toolBoxBean;
					toolboxlistview.onRefreshComplete();
					Log.d("tag", "数据333333333========="+toolBoxBean.getDatalist().size());
					//把list集合的数据传给adapter并刷新adapter
					if(toolBoxBean.getDatalist().size()>0){
						toolboxlistview.setVisibility(View.VISIBLE);
						tool_none_bg.setVisibility(View.GONE);
						adapter3.updateData();
					}else{
						//显示一个空白
						toolboxlistview.setVisibility(View.GONE);
						tool_none_bg.setVisibility(View.VISIBLE);
						tool_none_bg.setBackgroundResource(R.drawable.search_none_img);
					}
					break;
				}
				
			}
			
			
		});
	}
	

}
