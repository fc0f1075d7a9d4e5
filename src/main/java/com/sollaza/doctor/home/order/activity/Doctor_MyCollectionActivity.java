/*
 * Shows the signed-in doctor's saved items in six swipeable tabs and lets the user remove them.
 * `initViews` builds one `CellectTableView` page per tab, numbered 1 to 6 in the order of
 * `titles`, and that number goes out as the `type` parameter on every load and delete request.
 * Each page owns a pull-to-refresh list and a typed adapter that starts out sharing the page's
 * item list. Loading a page sends a GET to `Fragmen_Curriculum` and parses the reply with Gson in
 * that page's `onCallback`. Deleting sends a GET to `CANCEL_COLLECT_URL`, then removes the row
 * from the adapter and from the local `CollectDao` store. The activity-wide `isEdit` flag decides
 * whether each row shows its trash icon.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sollaza.doctor.home.activity.adapter.ViewHolder;
import com.sollaza.doctor.home.activity.adapter.ViewHolerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.Collect;
import com.sollaza.doctor.home.dao.CollectDao;
import com.sollaza.doctor.home.dao.impl.CollectDaoImpl;
import com.sollaza.doctor.home.order.activity.bean.CellectTuWenBean;
import com.sollaza.doctor.home.order.activity.bean.TuWenNetwork;
import com.sollaza.doctor.home.order.base.CollectZongShuBean;
import com.sollaza.doctor.home.order.base.CollectZongShuBean.CollectZongShuItemBean;
import com.sollaza.doctor.home.order.bean.CollectWenXianBean;
import com.sollaza.doctor.home.order.bean.CollectZhiNanBean;
import com.sollaza.doctor.home.order.bean.CollectZhiNanBean.CollectZhiNanItemBean;
import com.sollaza.doctor.home.order.bean.CollectZiXunBean;
import com.sollaza.doctor.home.order.bean.Fragmen_CurriculumBean;
import com.sollaza.doctor.home.order.bean.Fragmen_CurriculumDataBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Doctor_MyCollectionActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @ViewInject(id=R.id.pagerSlidingTabStrip1)
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    @ViewInject(id=R.id.my_collect_pager)
    protected ViewPager mPager;
    /**
     * The click attribute names the handler method, so renaming onBackClick or onEditClick also
     * means changing these annotations.
     */
    @ViewInject(click="onBackClick",id=R.id.drawer)
    ImageButton mBtnBack;
    @ViewInject(click="onEditClick",id=R.id.arbitrarily)
    Button mBtnEdit;
    @ViewInject(id=R.id.tv_heard_title)
    TextView mTvPageTiele;

    /**
     * 课程、资讯、文献、图文、病例、指南
     */
    private final static String [] titles = new String[]{
    		"课程",
    		"资讯",
    		"文献",
    		"图文",
    		"病例",
    		"指南"
    	};
    /**
     * Index i holds the page for titles[i] and carries tab id i + 1, so the adapter, the tab strip
     * and the server type ids all depend on the order of the adds in initViews.
     */
    private ArrayList<CellectTableView> mViews;
    CollectDao mDao;
    /**
     * Read by every adapter's onBindViewHolder, so one toggle affects every page once that page
     * rebinds.
     */
    private boolean isEdit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_mycollect);
        initViews();
    }

    /** 编辑点击事件 */
    public void onEditClick(View v){
		// The label shows the action the next tap performs: "编辑" (edit) while not editing and "完成"
		// (done) while editing.
		if (isEdit) {
			mBtnEdit.setText("编辑");
		}else{
			mBtnEdit.setText("完成");
		}
        isEdit = !isEdit;
        
        // Only the visible page rebinds here; onPageSelected refreshes the other pages when the
        // user swipes to them, but only if they already hold data.
        mViews.get(mPager.getCurrentItem()).notifyDataSetChanged();
    }

    /** 返回点击事件  */
	public void onBackClick(View v){
		onBackPressed();
	}
    /**
     * mDao must exist before any delete completes, because rmoveData uses it from a background
     * thread.
     */
    private final void initViews(){
        mDao = new CollectDaoImpl(Doctor_MyCollectionActivity.this);
        mViews = new ArrayList<CellectTableView>();
        
        mTvPageTiele.setText("我的收藏");
        mBtnEdit.setText("编辑");
        
        //课程
        CellectTableView mTableView1 = new CurriculumCellectTableView();
        //资讯
        CellectTableView mTableView2 = new InformactionCellectTableView(); 
        //文献
        CellectTableView mTableView3 = new WenXianCellectTableView(); 
        //图文
        CellectTableView mTableView4 = new TuWenCellectTableView(); 
        //病例
        CellectTableView mTableView5 = new BingliCellectTableView(); 
        //指南
        CellectTableView mTableView6 = new ZhiNanCellectTableView(); 
        
        mViews.add(mTableView1);
        mViews.add(mTableView2);
        mViews.add(mTableView3);
        mViews.add(mTableView4);
        mViews.add(mTableView5);
        mViews.add(mTableView6);
        // The pages are passed in the same order as titles, so getPageTitle(position) labels each
        // page correctly.
        mPager.setAdapter(new MyPagerAdapter( (List<CellectTableView>) mViews ));
        
        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px,
        // truncated to an int.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPager.setPageMargin(pageMargin);
        
        mPagerSlidingTabStrip.setViewPager(mPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        // Only the first page loads here; onPageSelected covers the others, and it does not fire
        // for the page shown at start, so this call is needed.
        mTableView1.onLoaderData();;
    }

    class MyPagerAdapter extends BaseDepPagerAdapter<CellectTableView> {

        public MyPagerAdapter(List<CellectTableView> views) {
        	super (views);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 to 5, which holds while mViews has exactly six pages.
            return titles[position];
        }
    }
    
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	// Two transitions are requested one after the other just after the activity finishes; the
    	// second call supplies the animation pair the platform applies.
    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds an entry to outState before the superclass saves, so the saved bundle is never
        // empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /** 适配器类 */
    abstract class CellectTableAdapter extends ViewHolerAdapter<CellectViewHolder>{
    	/**
    	 * The page's tab id (1 to 6), sent as the `type` value when an item is deleted.
    	 */
    	int tab = 0;
    	public CellectTableAdapter(int tab) {
			this.tab = tab;
		}

    	@Override
    	public CellectViewHolder onCreateViewHolder(int position, ViewGroup parent) {
    		return new CellectViewHolder(LayoutInflater.from(Doctor_MyCollectionActivity.this).inflate(R.layout.doctor_informationlistview_item, parent, false));
    	}


		/**
		 * Builds a confirm dialog; only the positive button starts the server delete for this row,
		 * and the negative button just dismisses.
		 */
		protected void showDelectDialog(final int position,  String title, final String dataId, final String typeId) {
			// Titles longer than six characters are cut; a ten-character title keeps its first six
			// characters plus "...", giving a nine-character label inside "确定删除 <…> ？" ("confirm
			// delete").
			if (title.length() > 6) {
				title = title.substring(0, 6) + "...";
			}
			title = "确定删除 <" + title + "> ？";
			AlertDialog.Builder dialog = new AlertDialog.Builder(Doctor_MyCollectionActivity.this);
			dialog.setMessage(title);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onDelectAction(position, dataId, typeId);
				}
			});
			
			dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                }
        });
			dialog.create().show();
		}
		
		/**
		 * Sends a GET with `data_id` and `type` plus the `user-md5` header from the login bean,
		 * waiting at most 10 seconds; the list and local store change only after the server
		 * answers.
		 */
		protected void onDelectAction(final int position, final String dataId, final String typeId) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
    		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
			
			RequestParams params = new RequestParams();
			String url = Doctor_Url.CANCEL_COLLECT_URL;
			params.put("data_id", dataId);
			params.put("type", typeId);
			
			DLog.d("data_id -- " + dataId + " type == " + typeId);
			client.get(url, params , new DoctorJsonHttpResponseHandler(Doctor_MyCollectionActivity.this, url) {
				@Override
				public void onSuccess(String jsonData) {
					super.onSuccess(jsonData);
					try {
						DLog.e("delect json --" + jsonData);
						// Success means a top-level "status" string equal to "200"; any other
						// value shows a "删除失败" (delete failed) dialog, and unparsable JSON is only
						// logged.
						if(new JSONObject(jsonData).getString("status").equals("200")){
							// The row is removed from the adapter first; the local store is
							// updated only when both ids are non-empty, because they must parse as
							// ints.
							onDelectCallback(position, dataId, typeId);
							if (!StringUtils.isEmpty(dataId) && !StringUtils.isEmpty(typeId)) {
								int cId = Integer.parseInt(dataId);
								int typeIdTem = Integer.parseInt(typeId);
								rmoveData(typeIdTem, cId);
							}
						}else{
							new AlertDialog.Builder(Doctor_MyCollectionActivity.this).setMessage("删除失败").setPositiveButton("确定", null).create().show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		/** 取消收藏回调    */
		abstract void onDelectCallback(int position, String dataId, String typeId);
		
		/** 删除数据库中收藏的数据 */
		public void rmoveData(final int typeId, final int cId) {
			// The DAO lookup and delete run off the UI thread; the row is found by type and
			// content id, and nothing happens if no matching row exists.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Collect c = mDao.findByTypeAndCID(typeId, cId);
	            	if (c != null) {
	            		mDao.delectCollect(c._id);
	            	}
				}
			}).start();
		}
    }
    
    /**
     * Every page uses the same row layout; title, name and date are filled per page type, and the
     * trash icon starts hidden until a bind sees isEdit.
     */
    class CellectViewHolder extends ViewHolder {
    	public TextView mTvTitle, mTvName, mTvDate;
    	public ImageView mDelect;
		public CellectViewHolder(View v) {
			super(v);
            mTvTitle = (TextView) findViewById(R.id.title);
            mTvName = (TextView) findViewById(R.id.sp_name);
            mTvDate = (TextView) findViewById(R.id.name);
            mDelect = (ImageView) findViewById(R.id.trash_l);
            mDelect.setVisibility(View.GONE);
		}
    }
    
    
    /** 适配器类 */
    class TuWenCellectTableAdapter extends CellectTableAdapter{
    	
    	ArrayList<CellectTuWenBean> data ;
    	
		public TuWenCellectTableAdapter(int tab, ArrayList<CellectTuWenBean> data) {
			super(tab);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public void onBindViewHolder(final int position, CellectViewHolder t) {
			// Rebinding is what shows or hides the trash icon, so the edit toggle takes effect
			// only after notifyDataSetChanged.
			t.mDelect.setVisibility(isEdit ? View.VISIBLE : View.GONE );
			
			CellectTuWenBean bena = data.get(position);
			
			t.mTvTitle.setText("" + bena.c_title);
            t.mTvName.setVisibility(View.GONE);
            t.mTvDate.setText("" + StringUtils.onGetNotNullDate(bena.create_time));
            // Tapping the date text, not the trash icon, opens the delete dialog, and this works
            // whether or not editing is on.
            t.mTvDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The item is read again at tap time from the current list, so the position
					// must still match after earlier removals and rebinds.
					CellectTuWenBean bean = data.get(position);
					// The item's `course_pdf_id` becomes the `data_id` sent to the server, and the
					// tab number becomes the type.
					showDelectDialog(position, bean.c_title, bean.course_pdf_id , "" + tab);
				}
			});
		}

		public void update(ArrayList<CellectTuWenBean> data) {
			this.data = data;
		}

		@Override
		void onDelectCallback(int position, String dataId, String typeId) {
			// Removes from the list the adapter currently holds; while the page and adapter share
			// that list object, the page's getCount and click lookups see the removal too.
			data.remove(position);
			notifyDataSetChanged();
		}
    }


    /** 适配器类 */
    class ZhiNanCellectTableAdapter extends CellectTableAdapter{
    	
    	ArrayList<CollectZhiNanBean.CollectZhiNanItemBean> data ;
    	
		public ZhiNanCellectTableAdapter(int tab, ArrayList<CollectZhiNanItemBean> data) {
			super(tab);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public void onBindViewHolder(final int position, CellectViewHolder t) {
			t.mDelect.setVisibility(isEdit ? View.VISIBLE : View.GONE );
			
			CollectZhiNanBean.CollectZhiNanItemBean bena = data.get(position);
			
			t.mTvTitle.setText("" + bena.getTitle());
            t.mTvName.setVisibility(View.GONE);
            t.mTvDate.setText("" + StringUtils.onGetNotNullDate(bena.getPublish_time()));
            t.mTvDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					CollectZhiNanBean.CollectZhiNanItemBean bean = data.get(position);
					showDelectDialog(position, bean.getTitle(), bean.getProcontent_id() , "" + tab);
				}
			});
		}

		public void update(ArrayList<CollectZhiNanItemBean> data) {
			this.data = data;
		}

		@Override
		void onDelectCallback(int position, String dataId, String typeId) {
			data.remove(position);
			notifyDataSetChanged();
		}
    }
    /** 适配器类 */
    class BingliCellectTableAdapter extends CellectTableAdapter{
    	
    	ArrayList<CollectZongShuBean.CollectZongShuItemBean> data ;
    	
		public BingliCellectTableAdapter(int tab, ArrayList<CollectZongShuItemBean> data) {
			super(tab);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public void onBindViewHolder(final int position, CellectViewHolder t) {
			t.mDelect.setVisibility(isEdit ? View.VISIBLE : View.GONE );
				
			CollectZongShuBean.CollectZongShuItemBean bena = data.get(position);
			
			t.mTvTitle.setText("" + bena.getTitle());
            t.mTvName.setVisibility(View.GONE);
            t.mTvDate.setText("" + StringUtils.onGetNotNullDate(bena.getPublish_time()));
            t.mTvDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					CollectZongShuItemBean bean = data.get(position);
					showDelectDialog(position, bean.getTitle(), bean.getProcontent_id() , "" + tab);
				}
			});
		}

		public void update(ArrayList<CollectZongShuItemBean> data) {
			this.data = data;
		}

		@Override
		void onDelectCallback(int position, String dataId, String typeId) {
			data.remove(position);
			notifyDataSetChanged();
		}
    }
    /** 图文收藏列表 */
    class TuWenCellectTableView extends CellectTableView{
    	
    	/**
    	 * The page and the adapter start out sharing this one empty list; onCallback later points
    	 * both at the parsed list, so the two stay in step.
    	 */
    	private ArrayList<CellectTuWenBean> data = new ArrayList<CellectTuWenBean>();
    	TuWenCellectTableAdapter mAdapter = new TuWenCellectTableAdapter(4, data);
    	
		public TuWenCellectTableView() {
			// Tab id 4 (图文) goes to the base class for loading, and the adapter is built with the
			// same 4 for deletes.
			super(4);
			mPtr.setAdapter(mAdapter);
		}
    	
		@Override
		void onCallback(String json) {
			TuWenNetwork bean = new Gson().fromJson(json, TuWenNetwork.class);
			// A null parse or an empty `data` array shows errorView and keeps the previous list;
			// otherwise the parsed list replaces it in both the page and the adapter.
			if (bean == null || bean.data == null || bean.data.size() <= 0) {
				mPtr.setEmptyView(errorView);
			}else{
				data = bean.data;
				mAdapter.update(data);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onTableItemClick(View view, int position, long id) {
			
			// Click positions are one higher than data indexes, so position 1 opens data.get(0).
			CellectTuWenBean bean = data.get(position - 1);
			Intent intent = new Intent(Doctor_MyCollectionActivity.this, Doctor_HomeinformationActivity.class);
			intent.putExtra("id", bean.course_pdf_id);
			intent.putExtra("url", bean.data_url);
			intent.putExtra("title", bean.c_title);
			// The detail screen receives the type as a string ("4") and the category as an int (2
			// here, 1 for news items).
			intent.putExtra("type", "4");
			intent.putExtra("category", 2);
			startActivity(intent);			
		}
		@Override
		void notifyDataSetChanged() {
			// Rebinds only when there are rows, so an empty page keeps its empty view untouched.
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		int getCount() {
			// Reports the page's own list size; onPageSelected uses it to decide between loading
			// and rebinding.
			return data == null ? 0 : data.size();
		}
    }
    
    
    
    /** 适配器类 */
    class WenXianCellectTableAdapter extends CellectTableAdapter{
    	
    	List<CollectWenXianBean.CollectWenXianItemBean> data ;
    	
		public WenXianCellectTableAdapter(int tab, List<com.sollaza.doctor.home.order.bean.CollectWenXianBean.CollectWenXianItemBean> data) {
			super(tab);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public void onBindViewHolder(final int position, CellectViewHolder t) {
			t.mDelect.setVisibility(isEdit ? View.VISIBLE : View.GONE );
			CollectWenXianBean.CollectWenXianItemBean bena = data.get(position);
			
			t.mTvTitle.setText("" + bena.getTitle());
            t.mTvName.setVisibility(View.GONE);
            t.mTvDate.setText("" + StringUtils.onGetNotNullDate(bena.getPublish_time()));
            t.mTvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					CollectWenXianBean.CollectWenXianItemBean bean = data.get(position);
					showDelectDialog(position, bean.getTitle(), bean.getProcontent_id() , "" + tab);
				}
			});
		}

		public void update(List<CollectWenXianBean.CollectWenXianItemBean> data) {
			this.data = data;
		}

		@Override
		void onDelectCallback(int position, String dataId, String typeId) {
			data.remove(position);
			notifyDataSetChanged();
		}
    }
    /** 适配器类 */
    class InformationCellectTableAdapter extends CellectTableAdapter{
    	
    	List<CollectZiXunBean.CollectZiXunItemBean> data ;
    	
		public InformationCellectTableAdapter(int tab, List<com.sollaza.doctor.home.order.bean.CollectZiXunBean.CollectZiXunItemBean> data) {
			super(tab);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public void onBindViewHolder(final int position, CellectViewHolder t) {
			t.mDelect.setVisibility(isEdit ? View.VISIBLE : View.GONE );
			CollectZiXunBean.CollectZiXunItemBean bena = data.get(position);
			
			t.mTvTitle.setText("" + bena.getTitle());
            t.mTvName.setVisibility(View.GONE);
            t.mTvDate.setText("" + StringUtils.onGetNotNullDate(bena.getPublish_time()));
            t.mTvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					CollectZiXunBean.CollectZiXunItemBean bean = data.get(position);
					// `getInformation_id()` is turned into a string with "" so it fits the String
					// `dataId` parameter.
					showDelectDialog(position, bean.getTitle(), "" + bean.getInformation_id(), "" + tab);
				}
			});
		}

		public void update(List<CollectZiXunBean.CollectZiXunItemBean> data) {
			this.data = data;
		}

		@Override
		void onDelectCallback(int position, String dataId, String typeId) {
			data.remove(position);
			notifyDataSetChanged();
		}
    }


    /** 适配器类 */
    class CurriculumCellectTableAdapter extends CellectTableAdapter{
    	
    	List<Fragmen_CurriculumDataBean> data ;
    	
		public CurriculumCellectTableAdapter(int tab, List<Fragmen_CurriculumDataBean> data) {
			super(tab);
			// Uses update so the constructor and later reloads set the list the same way.
			update(data);
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public void onBindViewHolder(final int position, CellectViewHolder t) {
			t.mDelect.setVisibility(isEdit ? View.VISIBLE : View.GONE );
			Fragmen_CurriculumDataBean bena = data.get(position);
			
			t.mTvTitle.setText("" + bena.getTitle());
            // Only course rows show the name line, filled with the speakers after "讲师："
            // (lecturer); the other row types hide it.
            t.mTvName.setText("讲师：" + bena.getSpeakers());
            t.mTvDate.setText("" + StringUtils.onGetNotNullDate(bena.getCoursetime()));
            t.mTvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Fragmen_CurriculumDataBean bean = data.get(position);
					showDelectDialog(position, bean.getTitle(), bean.getCourse_id(), "" + tab);
				}
			});
		}

		public void update(List<Fragmen_CurriculumDataBean> data) {
			this.data = data;
		}

		@Override
		void onDelectCallback(int position, String dataId, String typeId) {
			data.remove(position);
			notifyDataSetChanged();
		}
    }
    
    
    /** 病例收藏列表 */
    class BingliCellectTableView extends CellectTableView{
    	
    	/**
    	 * The adapter is created with tab 5 and this same list, so removals made by the adapter
    	 * show up in this page's getCount.
    	 */
    	ArrayList<CollectZongShuBean.CollectZongShuItemBean> data = new ArrayList<CollectZongShuItemBean>();
    	BingliCellectTableAdapter mAdapter = new BingliCellectTableAdapter(5, data);
    	
		public BingliCellectTableView() {
			super(5);
			mPtr.setAdapter(mAdapter);
		}

		@Override
		void onCallback(String json) {
			CollectZongShuBean bean = new Gson().fromJson(json, CollectZongShuBean.class);
			// Parsed with the shared `CollectZongShuBean` shape; a null result or empty
			// `getData()` shows errorView instead of replacing the list.
			if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
				mPtr.setEmptyView(errorView);
			}else{
				data = bean.getData();
				mAdapter.update(data);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onTableItemClick(View view, int position, long id) {
			
			// Same one-higher offset as the other pages: position 1 opens the first item.
			CollectZongShuItemBean bean = data.get(position - 1);
			Intent intent = new Intent(Doctor_MyCollectionActivity.this, Doctor_HomeinformationActivity.class);
			intent.putExtra("url", bean.getData_url());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("id", bean.getProcontent_id());
			intent.putExtra("type", "5");
			intent.putExtra("category", 2);
			startActivity(intent);
		}
		@Override
		void notifyDataSetChanged() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		int getCount() {
			return data == null ? 0 : data.size();
		}
    }
    /** 指南收藏列表 */
    class ZhiNanCellectTableView extends CellectTableView{
    	
    	private ArrayList<CollectZhiNanBean.CollectZhiNanItemBean> data = new ArrayList<CollectZhiNanBean.CollectZhiNanItemBean>();
    	ZhiNanCellectTableAdapter mAdapter = new ZhiNanCellectTableAdapter(6, data);
    	
		public ZhiNanCellectTableView() {
			super(6);
			mPtr.setAdapter(mAdapter);
		}

		@Override
		void onCallback(String json) {
			// A null parse or empty data shows errorView; otherwise both the page and adapter
			// switch to the new list before the rebind.
			CollectZhiNanBean bean = new Gson().fromJson(json, CollectZhiNanBean.class);
			if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
				mPtr.setEmptyView(errorView);
			}else{
				data = bean.getData();
				mAdapter.update(data);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onTableItemClick(View view, int position, long id) {
			
			CollectZhiNanBean.CollectZhiNanItemBean bean = data.get(position - 1);
			Intent intent = new Intent(Doctor_MyCollectionActivity.this, Doctor_HomeinformationActivity.class);
			intent.putExtra("url", bean.getData_url());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("id", bean.getProcontent_id());
			intent.putExtra("type", "6");
			intent.putExtra("category", 2);
			startActivity(intent);
		}
		@Override
		void notifyDataSetChanged() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		int getCount() {
			return data == null ? 0 : data.size();
		}
    }
    
    /** 资讯收藏列表 */
    class InformactionCellectTableView extends CellectTableView{
    	
    	private ArrayList<CollectZiXunBean.CollectZiXunItemBean> data = new ArrayList<CollectZiXunBean.CollectZiXunItemBean>();
    	InformationCellectTableAdapter mAdapter = new InformationCellectTableAdapter(2, data);
    	
		public InformactionCellectTableView() {
			super(2);
			mPtr.setAdapter(mAdapter);
		}

		@Override
		void onCallback(String json) {
			// News replies parse into `CollectZiXunBean`; the empty check and list replacement
			// follow the same steps as the other pages.
			CollectZiXunBean bean = new Gson().fromJson(json, CollectZiXunBean.class);
			if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
				mPtr.setEmptyView(errorView);
			}else{
				data = bean.getData();
				mAdapter.update(data);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onTableItemClick(View view, int position, long id) {
			
			CollectZiXunBean.CollectZiXunItemBean bean = data.get(position - 1);
			Intent intent = new Intent(Doctor_MyCollectionActivity.this, Doctor_HomeinformationActivity.class);
			intent.putExtra("id", bean.getInformation_id() + "");
			intent.putExtra("url", bean.getData_url());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("type", "2");
			intent.putExtra("category", 1);
			startActivity(intent);
		}

		@Override
		void notifyDataSetChanged() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		int getCount() {
			return data == null ? 0 : data.size();
		}
    }

    /** 文献收藏列表 */
    class WenXianCellectTableView extends CellectTableView{
    	private List<CollectWenXianBean.CollectWenXianItemBean> data = new ArrayList<CollectWenXianBean.CollectWenXianItemBean>();
    	WenXianCellectTableAdapter mAdapter = new WenXianCellectTableAdapter(3, data);
    	
		public WenXianCellectTableView() {
			super(3);
			mPtr.setAdapter(mAdapter);
		}

		@Override
		void onCallback(String json) {
			// Literature replies parse into `CollectWenXianBean`, replacing the shared list only
			// when it holds at least one item.
			CollectWenXianBean bean = new Gson().fromJson(json, CollectWenXianBean.class);
			if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
				mPtr.setEmptyView(errorView);
			}else{
				data = bean.getData();
				mAdapter.update(data);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onTableItemClick(View view, int position, long id) {
			
			CollectWenXianBean.CollectWenXianItemBean bean = data.get(position - 1);
			Intent intent = new Intent(Doctor_MyCollectionActivity.this, Doctor_HomeinformationActivity.class);
			intent.putExtra("url", bean.getData_url());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("id", bean.getProcontent_id());
			intent.putExtra("type", "3");
			intent.putExtra("category", 2);
			startActivity(intent);
		}
		@Override
		void notifyDataSetChanged() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		int getCount() {
			return data == null ? 0 : data.size();
		}
    }

    /** 课程收藏列表 */
    class CurriculumCellectTableView extends CellectTableView{

    	private List<Fragmen_CurriculumDataBean> data = new ArrayList<Fragmen_CurriculumDataBean>();
    	CurriculumCellectTableAdapter mAdapter = new CurriculumCellectTableAdapter(1, data);


		public CurriculumCellectTableView()  {
			super(1);
			mPtr.setAdapter(mAdapter);
		}

		@Override
		void onCallback(String json) {
			// Course replies use `Fragmen_CurriculumBean`, the same bean type the loader's URL
			// name refers to.
			Fragmen_CurriculumBean bean = new Gson().fromJson(json, Fragmen_CurriculumBean.class);
			if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
				mPtr.setEmptyView(errorView);
			}else{
				data = bean.getData();
				mAdapter.update(data);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onTableItemClick(View view, int position, long id) {
			// Course items open the course detail screen with only the course id, unlike the other
			// pages, which also pass url, title, type and category.
			Fragmen_CurriculumDataBean bean = data.get(position - 1);
			Intent intent = new Intent(Doctor_MyCollectionActivity.this, Doctor_CourseDetailActivity.class);
			intent.putExtra("id", bean.getCourse_id());
			startActivity(intent);			
		}

		@Override
		void notifyDataSetChanged() {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		int getCount() {
			return data == null ? 0 : data.size();
		}
    }

    /** 收藏列表页基类 */
    abstract class CellectTableView extends LinearLayout {

		/**
		 * The list shown on this page; subclasses attach their adapter to it in their
		 * constructors.
		 */
		public PullToRefreshListView mPtr;
		/**
		 * The number of items last loaded; it changes only after a non-empty reply, so a failed
		 * pull-up does not raise it.
		 */
		int pageSize = 10;
		/**
		 * The tab id (1 to 6), sent as `type` with every load request.
		 */
		public int id;
		public View errorView;
		@SuppressLint("InflateParams")
		public CellectTableView(int tab) {
			super(Doctor_MyCollectionActivity.this);
			id = tab;
			// The content view is inflated without a parent and attached with addView at the end
			// of the constructor.
			View v = LayoutInflater.from(Doctor_MyCollectionActivity.this).inflate(R.layout.fragment_infromation_content_view, null);
			mPtr = (com.handmark.pulltorefresh.library.PullToRefreshListView)v.findViewById(R.id.rotate_header_list_view);


			// Set as the list's empty view when a reply parses to no items.
			errorView = LayoutInflater.from(Doctor_MyCollectionActivity.this).inflate(R.layout.default_collect_hint_view, null);
			
			// Forwards list taps to the subclass, passing the list position unchanged, so each
			// subclass handles the one-higher offset itself.
			mPtr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onTableItemClick(view,position, id);
                }
            });
			mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-down does not reload; it only ends the refresh animation after 500
						// ms.
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
									mPtr.onRefreshComplete();
							}
						}, 500);
					}
	
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
									// Pull-up asks again from page 0 for ten more items than were
									// last loaded, so 10 becomes 20 and then 30, replacing the
									// whole list instead of appending a page.
									int size = pageSize + 10;
									onLoaderData(size);
							}
						}, 500);
					}
				});
			
			addView(v);
		}
		
		/**
		 * Loads with the current pageSize; used for the first load and whenever an empty page is
		 * selected.
		 */
		public void onLoaderData() {
			onLoaderData(pageSize);
		}
	    /**
	     * Calls Prompt.jiazai with "加载中..." (loading), then sends a GET with the `user-md5` header
	     * and a 60-second timeout.
	     */
	    public void onLoaderData(final int size) {
	    	Prompt.jiazai(Doctor_MyCollectionActivity.this, "加载中...");
	    	AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(60000);
			client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
			RequestParams params = new RequestParams();
			String url = Doctor_Url.Fragmen_Curriculum ;
			// The page number is always "0"; more items come from a larger `pageSize`, not from
			// later pages.
			params.put("page", "0");
			params.put("pageSize", size);
			params.put("type", id + "");

			client.get(url, params, new DoctorJsonHttpResponseHandler(Doctor_MyCollectionActivity.this, url) {

				@Override
				public void onSuccess(String jsonData) {
					super.onSuccess(jsonData);
					if (!StringUtils.isEmpty(jsonData)) {
						// Records the requested size only when a reply arrived, so the next
						// pull-up adds ten to the last size that returned data.
						pageSize = size;
						DLog.d("json --- " + jsonData);
					}
					if (mPtr != null) {
						// Ends any running pull-to-refresh animation before parsing, whichever way
						// the request was started.
						mPtr.onRefreshComplete();
					}
					// onCallback always runs, even for an empty reply, so subclasses handle null
					// or empty JSON themselves.
					onCallback(jsonData);
				}
			});
	    }
	    /** 加载完数据回调 */
	    abstract void onCallback(String json);
	    /** 数据更新集合 */
	    abstract void notifyDataSetChanged();
	    abstract void onTableItemClick(View view, int position, long id);
	    abstract int getCount();

    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {

		// Selecting a page with no rows loads it from the server; a page with rows just rebinds,
		// which also applies a changed edit state.
		if(mViews.get(position).getCount() <= 0){
			mViews.get(position).onLoaderData();
		}else{
			mViews.get(position).notifyDataSetChanged();
		}
	}
}
