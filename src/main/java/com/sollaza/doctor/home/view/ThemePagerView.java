/*
 * Shows one department's home feed as a full-size view: a pull-to-refresh list whose rows open
 * detail screens, plus an optional auto-scrolling banner added as a list header. The constructor
 * inflates the list, banner and error views and wires the row click listener, but loads nothing.
 * onReLoaderPager must be called to fetch the feed for depId, install a fresh HomePageAdapter and
 * rebuild or drop the banner. A row click reads the stored response, starts a detail activity and
 * asks the server for a new read count, which is written back into the adapter row at the same
 * position.
 */
package com.sollaza.doctor.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.HomePageAdapter;
import com.sollaza.doctor.home.activity.adapter.TableHandKvAdapter;
import com.sollaza.doctor.home.bean.HomeKv;
import com.sollaza.doctor.home.bean.HomePageVO;
import com.sollaza.doctor.home.bean.ReadCountVO;
import com.sollaza.doctor.home.bean.ResultListVO;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_CourseDetailActivity;
import com.sollaza.doctor.home.order.activity.Doctor_HomeinformationActivity;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ThemePagerView extends LinearLayout{

	public static final String DATA_TABEL_NAME = "ThemePagerView";

	
	/**
	 * Banner header, inflated once and reused; onReLoaderPager adds it to the list or removes it
	 * depending on whether the response has banner entries.
	 */
	private View dvpHanderView = null;
	
	/**
	 * Created on the first reload that has banners; later reloads only swap its page views, so
	 * pager setup runs once.
	 */
	private TableHandKvAdapter mHandKvAdapter = null;
	private List<HomeKv> homeKvs;
	private AutoScrollViewPager mLoopViewPager;
	
	/**
	 * Last successful response, null until one arrives, so row clicks before the first load do
	 * nothing.
	 */
	private HomePageVO homepageData;
	
	/**
	 * Department id sent with every feed request.
	 */
	private int depId;
	PullToRefreshListView mPtr;
	ListView mListView;
	private HomePageAdapter mAdapter;
	
	/*错误页面*/
	private View mErrorView;

	private Activity mActivity;
	
	
	@SuppressLint("InflateParams")
	public ThemePagerView(Activity activity, int depID) {
		super(activity);
		this.depId = depID;
		this.mActivity = activity;
		// Inflated without a parent and attached only at the end of the constructor through
		// addView.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_infromation_content_view,null);
		mPtr = findViewById(view, R.id.rotate_header_list_view);
		mListView = mPtr.getRefreshableView();
		/*初始化总View*/
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		/*初始化顶部广告View*/
		this.dvpHanderView = LayoutInflater.from(mActivity).inflate(R.layout.table_top_kv_view, null);
		mLoopViewPager = (AutoScrollViewPager) dvpHanderView.findViewById(R.id.autoScrollViewPager1);
		
		mErrorView = LayoutInflater.from(mActivity).inflate(R.layout.default_error_page_view, null);
		// The error page appears only while the list adapter is empty, so a failed reload keeps
		// showing earlier data.
		mListView.setEmptyView(mErrorView);
		mListView.setOnItemClickListener(new MyItemClickListener());
		
		initViews();
		addView(view);
	}
	@SuppressWarnings("unchecked")
	public <T> T findViewById(View v ,int id){
		return (T) v.findViewById(id);
	}
	public void initViews(){
		// Neither pull direction fetches data; each only ends the refresh animation after a 1000
		// delay.
		mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPtr.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPtr.onRefreshComplete();
					}
				}, 1000);
			}
		});
	}
	class MyItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (homepageData != null) {
				// List positions count header rows, so they are subtracted to index resultList;
				// with two headers, tapping position 3 reads entry 1.
				position = position - mListView.getHeaderViewsCount();
				// The category string picks the target screen and the read-count type; it is
				// compared case-insensitively to "1", "2" and "3", and any other value makes the
				// click do nothing.
				String type = homepageData.resultList.get(position).getInfo_category();
				if (type.equalsIgnoreCase("1")) {
					//资讯列表增加阅读量
					getReadCount(1, homepageData.resultList.get(position).getInformation_id(), position);
					
					Intent mIntent = new Intent(ThemePagerView.this.getContext() , Doctor_HomeinformationActivity.class);
					mIntent.putExtra("id",homepageData.resultList.get(position).getInformation_id()+"");
					mIntent.putExtra("url", homepageData.resultList.get(position).getData_url());
					mIntent.putExtra("title", homepageData.resultList.get(position).getTitle());
					mIntent.putExtra("type", "2");
					mIntent.putExtra("category", 1);
					mIntent.putExtra("imgurl", homepageData.resultList.get(position).getThumbnail());
					mIntent.putExtra("summary",homepageData.resultList.get(position).getSummary());
					ThemePagerView.this.getContext().startActivity(mIntent);
				}else if(type.equalsIgnoreCase("2")){
					//课程章节列表增加阅读量
					getReadCount(2, homepageData.resultList.get(position).getProcontent_id(), position);
					
					Intent mIntent = new Intent(ThemePagerView.this.getContext() , Doctor_HomeinformationActivity.class);
					mIntent.putExtra("id",homepageData.resultList.get(position).getProcontent_id() + "");
					mIntent.putExtra("title", homepageData.resultList.get(position).getTitle());
					mIntent.putExtra("url", homepageData.resultList.get(position).getData_url());
					mIntent.putExtra("pdf_name",homepageData.resultList.get(position).getTitle());
					// class_type 1, 2 and 3 become type extras "6", "3" and "5"; any other
					// class_type sends "-1".
					String s = "-1";
					if (homepageData.resultList.get(position).getClass_type() == 1) {
						s = "6";
					}else if (homepageData.resultList.get(position).getClass_type() == 2) {
						s = "3";
					}else if (homepageData.resultList.get(position).getClass_type() == 3) {
						s = "5";
					}
					mIntent.putExtra("imgurl", homepageData.resultList.get(position).getThumbnail());
				     mIntent.putExtra("summary", homepageData.resultList.get(position).getSummary());
					mIntent.putExtra("category", 2);
					mIntent.putExtra("type", s);
					ThemePagerView.this.getContext().startActivity(mIntent);
				}else if(type.equalsIgnoreCase("3")){
					//课程文件列表增加阅读量
					getReadCount(3, homepageData.resultList.get(position).getCourse_id(), position);
					
					Intent mIntent = new Intent(ThemePagerView.this.getContext() , Doctor_CourseDetailActivity.class);
					mIntent.putExtra("id",homepageData.resultList.get(position).getCourse_id() +"");
					mIntent.putExtra("title",homepageData.resultList.get(position).getTitle());
					mIntent.putExtra("imgurl", homepageData.resultList.get(position).getThumbnail());
					mIntent.putExtra("summary", homepageData.resultList.get(position).getSummary());
					ThemePagerView.this.getContext().startActivity(mIntent);
				}
			}
		}
	}
	/**
	 * Only page selection matters: each newly selected banner page gets its image loaded then,
	 * rather than all at once.
	 */
	class OnHomeKVPageChangeListner implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int position) {
			setHomeKvImage(position);
		}
	}
	public int position;
	/**
	 * 重新加载首页页面
	 */
	public void onReLoaderPager(){
		DLog.d("showViewData 科室ID -- "+depId);
		NetworkClient.createDoctorHomeApi().onGetThemeItemDataAction(depId,new Callback<HomePageVO>() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void success(HomePageVO homePageBean, Response response) {
				// The prompt is closed on both the success and failure paths before any other
				// work.
				Prompt.cloase();
				if (homePageBean != null && homePageBean.status == HttpCode.SUCCESS) {
					ThemePagerView.this.homepageData = homePageBean;
					// A new adapter replaces the old one on every successful reload instead of
					// updating it in place.
					mAdapter = new HomePageAdapter(mActivity, homePageBean);
					mListView.setAdapter(mAdapter);
					homeKvs = homePageBean.homeKV;
					DLog.d(" homeKvs 图片的数量 ＝＝ "+ (homeKvs == null ? 0 : homeKvs.size()));
					/*更新顶部图片*/
					if (homeKvs !=null && homeKvs.size() > 0) {
						// One blank ImageView per banner entry, in the same order as homeKvs;
						// images are filled later by setHomeKvImage.
						ArrayList<ImageView> views = new ArrayList<ImageView>();
						for (int i = 0; i < homeKvs.size(); i++) {
							final int index = i;
							ImageView img = new ImageView(mActivity);
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							img.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// A banner tap only logs the entry's link built from the API
									// host.
									DLog.d(HostManager.getApiHost() + "/" + homeKvs.get(index).url);
								}
							});
							views.add(img);
						}
						// First time only: attach the adapter, start auto-scroll with 4000 as its
						// interval and register the page and touch listeners.
						if (mHandKvAdapter == null) {
							mHandKvAdapter = new TableHandKvAdapter(views);
							mLoopViewPager.setAdapter(mHandKvAdapter);
							/*主动开启自动滚动*/
							mLoopViewPager.startAutoScroll(4000);
							/*监听首页图片滚动*/
							mLoopViewPager.setOnPageChangeListener(new OnHomeKVPageChangeListner());
							// Returning false leaves the touch event to the pager, so swiping
							// still works.
							mLoopViewPager.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									DLog.d("-----------");
									return false;
								}
							});
						}else{
							mHandKvAdapter.setViews(views);
							mHandKvAdapter.notifyDataSetChanged();
						}
						/*加载第一张图片*/
						setHomeKvImage(0);
						// The banner is added only while at most one header exists, which keeps
						// repeated reloads from adding it twice.
						if (mListView.getHeaderViewsCount() <= 1) {
							DLog.d("增加的advs 界面 。。");
	                    	mListView.addHeaderView(dvpHanderView);
						}
					}else{
						/*没广告的界面*/
						if (mListView.getHeaderViewsCount() <= 2) {
							mListView.removeHeaderView(dvpHanderView);
						}
					}
				}else{
					DLog.d("访问数据失败 is null");
					// The previous adapter and data stay in place; the error page shows only if
					// that adapter has no rows.
					mListView.setEmptyView(mErrorView);
				}
			}
			@Override
			public void failure(RetrofitError error) {
				Prompt.cloase();
				// 如果页面显示失败采用默认的页面
				DLog.d("访问数据失败 error code " + error.getMessage());
				mListView.setEmptyView(mErrorView);
			}
		});
	}
	private void setHomeKvImage(int position) {
		// Builds the image URL as host + "/" + imgurl and loads it into the page view at the same
		// index, which lines up because the views were built from homeKvs in order.
		ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + homeKvs.get(position).imgurl, (ImageView)mHandKvAdapter.getViews().get(position), BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
	}
	private void getReadCount(int type,long dataId,final  int  position) {
		// The position captured here is the resultList index computed in the click handler and is
		// used directly as the adapter item index when the count comes back.
		NetworkClient.createDoctorHomeApi().onGetReadCount(type, dataId, new Callback<ReadCountVO>() {
			@Override
			public void success(ReadCountVO data, Response arg1) {
				if (data != null) {
					int readCount = data.getReadCount();
					// Guards the case where no feed has loaded; otherwise the returned count
					// replaces that row's read count as a string and the list redraws.
					if (mAdapter != null) {
						((ResultListVO) mAdapter.getItem(position)).setRead_count(readCount+"");
						mAdapter.notifyDataSetChanged();
					}
					Log.d("msg", "阅读量 = "+data.getReadCount());
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
					// A failed count request only logs; the row keeps its old count.
					Log.d("msg", "服务器错误");
			}
		});
	}
}
