/*
 * Runs the app's home screen, where five radio buttons switch between sections by changing which
 * containers are visible, what the title and top-right button show, and which section code is
 * stored under "crriculum" in the "button" preferences. Department tabs come from a POST to
 * Doctor_Url.Department that fills Constant.mDepartments, and that list also sets how many pages
 * the ViewPager gets when the first section is chosen. A non-empty "id" in the "id" preferences
 * means the user is logged in. Login decides whether the sliding drawer is built, whether
 * notifications are fetched, and what the top buttons and back key do. A bottom dialog takes or
 * picks a photo, which onActivityResult crops, shows in DrawerView.qzone_btn and uploads through
 * UploadUtil, whose progress callbacks this class receives.
 */
package com.sollaza.doctor.home.order.homefregment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.database.DBAdapter;
import com.sollaza.airclass.database.People;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.airclass.util.UploadUtil;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.ProContextActivity;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.order.activity.Doctor_LiteratureActivity;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_NotificationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_OverviewActivity;
import com.sollaza.doctor.home.order.activity.Doctor_PharmacopoeiaActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Table_of_curriculumActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ToolCheckBookActivity;
import com.sollaza.doctor.home.order.bean.Doctor_NotificationBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements UploadUtil.OnUploadProcessListener so that uploadFile can register this activity with
 * the shared uploader; the three callbacks at the end of the class receive its progress.
 */
public class Homefregment extends FragmentActivity implements UploadUtil.OnUploadProcessListener{

	
	
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	RelativeLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;
	public ImageView  shade_left;
	public ImageView  shade_right;
	private TextView title;
	private ImageView top_head;
	private ImageView top_refresh;
	View  buttonload;
	View  buttontool;
	LinearLayout  load;
	LinearLayout  tool;
	private LinearLayout toptitle;
	private TextView tv;
	private RelativeLayout relt;
	/**
	 * Preferences "button", key "crriculum": holds the active section as "0" (first section), "1"
	 * (courses), "2" (news) or the class name of a content activity opened from the content
	 * section; onResume and the top_refresh click branch on it.
	 */
	SharedPreferences Curriculum;
	SharedPreferences.Editor mcrriculum;
	/**
	 * Preferences "id": an empty "id" string is treated as not logged in, and the login bean in
	 * DoctorDataPersistence is read only on the non-empty branches.
	 */
	SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;
	View topsearchview;
	LinearLayout navigation;
	/**
	 * Full display height in pixels; moveMenu uses it as the distance the department panel slides
	 * in from.
	 */
	int height;
	/**
	 * Built by moveMenu for MENU_MOVE_UP and replayed for MENU_MOVE_DOWN; closeMoreView can only
	 * reach the down case after openMoreView has built it, so it is non-null there.
	 */
	TranslateAnimation animation ;
	/**
	 * Window width used by selectTab to centre the chosen tab in the scroll strip.
	 */
	private int mScreenWidth = 0;
	/**
	 * One NewsFragment per department while the first section is shown; the other sections clear
	 * it and give the pager an empty adapter.
	 */
	private ArrayList<Fragment> curriculumfragments  = new ArrayList<Fragment>();
	private int MENU_MOVE_DOWN = 0;
	private int MENU_MOVE_UP = 1;
	/**
	 * True while the department panel is closed; openMoreView and closeMoreView flip it so the
	 * panel and title text view are never added or removed twice.
	 */
	boolean amin = true;
    /**
     * Preferences "item", key "itemid": records the last radio button pressed, "1" for the first
     * two sections, then "2", "3" and "4".
     */
    SharedPreferences  buttonid;
    SharedPreferences.Editor Mbuttonid;
	/**
	 * Inflated department panel holding department01 to department08; it is attached to relt only
	 * while the panel is open.
	 */
	View textEntryView ;

	/**
	 * Exists only after initSlidingMenu has run, which happens at start-up when logged in or after
	 * a successful login result; the code that reads it checks login first.
	 */
	protected SlidingMenu side_drawer;
	/**
	 * Path of the image file that the next uploadFile call sends.
	 */
	String photoPath;
    Dialog pictureDialog;
    /**
     * Result code that makes onActivityResult return before any photo handling.
     */
    public int NONE = 4;
	/**
	 * Local store of which notification ids this user has seen; opened in onCreate so that
	 * onResume can query it.
	 */
	private DBAdapter dbAdapter;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homemain);
		
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		
	    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
 
	    height = wm.getDefaultDisplay().getHeight(); 

		mScreenWidth = BaseTools.getWindowsWidth(this);
		Curriculum = this.getSharedPreferences("button", 0); 
		Loginid = this.getSharedPreferences("id", 0); 
	    buttonid = this.getSharedPreferences("item", 0);
		
		initView();
		

		// Without a login there is no drawer, so top_head and the back key take their
		// not-logged-in branches instead.
		if(Loginid.getString("id", "").equals("")){
			
		}else{
			initSlidingMenu();
		}
		// The photo dialog is built once here; its buttons dismiss the same pictureDialog
		// instance.
		pictureDialog();
		
	}
	  

	/**
	 * Does nothing unless the panel is open; each of the five radio buttons calls it first so that
	 * changing section also closes the panel.
	 */
	private void closeMoreView() {
		if(amin == false){
			amin = true;
            toptitle.removeView(tv);
            relt.removeView(textEntryView);
			moveMenu(MENU_MOVE_DOWN);
		}
	}
	/**
	 * Refreshes the follow state before showing the panel, then adds the title text and the panel
	 * and slides the panel down from one screen height above.
	 */
	private void openMoreView() {
		
		if(amin){
			getUserDepInfo();
			
			amin = false;
            toptitle.addView(tv);
            relt.addView(textEntryView);
			moveMenu(MENU_MOVE_UP);
		}
	}
	@Override  
	protected void onResume() {
		 // While the first section is active, the notification icon is rechecked each time the
		 // activity returns to the front, for example after the notification list was opened.
		 if(Curriculum.getString("crriculum", "").equals("0")){
				 notificationfragment();
			 }
		 
		super.onResume();
	}
	/**
	 * Finds the views, builds the department panel and wires every button; the last step,
	 * setChangelView, starts the department request that the first radio button later relies on
	 * for its page count.
	 */
	@SuppressLint("InflateParams") private void initView() {
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	    
		
        ImageView top_more = (ImageView) findViewById(R.id.top_more);
        top_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Homefregment.this,Doctor_SearchActivity.class);
				startActivity(intent);
				Log.d("tag","点击搜索了======");
			}
		});
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		load = (LinearLayout) findViewById(R.id.load);
		tool = (LinearLayout) findViewById(R.id.tool);
		toptitle = (LinearLayout) findViewById(R.id.toptitle);
		relt = (RelativeLayout) findViewById(R.id.reltt);
        ImageView classification= (ImageView) findViewById(R.id.classification);
        LayoutInflater factorys = LayoutInflater.from(this);
		// This text view has a fixed size of 1000 by 80 pixels and lives in toptitle only while
		// the panel is open.
		tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_VERTICAL);  
		tv.setLayoutParams(new ViewGroup.LayoutParams(1000, 80));
		// Inflated with no parent so that the same view can be added to and removed from relt
		// again and again.
		textEntryView = factorys.inflate(R.layout.animation, null);
	    department01 = (ImageView) textEntryView.findViewById(R.id.department01);	
	    department02 = (ImageView) textEntryView.findViewById(R.id.department02);	
	    department03 = (ImageView) textEntryView.findViewById(R.id.department03);	
	    department04 = (ImageView) textEntryView.findViewById(R.id.department04);	
	    department05 = (ImageView) textEntryView.findViewById(R.id.department05);	
	    department06 = (ImageView) textEntryView.findViewById(R.id.department06);	
	    department07 = (ImageView) textEntryView.findViewById(R.id.department07);	
	    department08 = (ImageView) textEntryView.findViewById(R.id.department08);	
		
		classification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(amin){
					openMoreView();
				}else{
					closeMoreView();
				}
				
			}
		});
		navigation = (LinearLayout) findViewById(R.id.navigation);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
       	shade_left = (ImageView) findViewById(R.id.shade_left);
       	shade_right = (ImageView) findViewById(R.id.shade_right);
		title = (TextView) findViewById(R.id.title);
		top_head = (ImageView) findViewById(R.id.top_head);	
		top_refresh = (ImageView) findViewById(R.id.top_refresh);
		// The action depends on the stored section: courses opens the schedule, otherwise an
		// anonymous user gets the login screen with request code 0, which onActivityResult checks,
		// and a logged-in user gets the notification list.
		top_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    if(Curriculum.getString("crriculum", "").equals("1")){
					Intent intent = new Intent(Homefregment.this,Doctor_Table_of_curriculumActivity.class);
		            startActivity(intent);
			    }else{
			        if(Loginid.getString("id", "").equals("")){
						Intent intent = new Intent(Homefregment.this,Doctor_LoginActivity.class);
						startActivityForResult(intent,0);
						overridePendingTransition(R.anim.home_main_last_twoactivity_in,R.anim.home_main_last_twoactivity_out);
			        }else{
		            	Intent intent = new Intent(Homefregment.this,Doctor_NotificationActivity.class);
						startActivity(intent);
			        }
			    }
			}
		});
		// side_drawer is touched only on the logged-in branch, where initSlidingMenu has already
		// created it.
		top_head.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View v) {
				if(Loginid.getString("id", "").equals("")){
					Intent intent = new Intent(Homefregment.this,Doctor_LoginActivity.class);
					startActivityForResult(intent,0);
					overridePendingTransition(R.anim.home_main_last_twoactivity_in,R.anim.home_main_last_twoactivity_out);
		        }else{
		        	if(side_drawer.isMenuShowing()){
		        		side_drawer.showContent();
		        	}else{
		        		side_drawer.showMenu();
			        }
		        }	
			}
		});
		
		RadioButton main_radioGroup_main = (RadioButton) findViewById(R.id.main_radioGroup_main);
		 main_radioGroup_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMoreView();
				
				Mbuttonid =buttonid.edit();
				Mbuttonid.putString("itemid", "1"); 
				Mbuttonid.commit();
				
				ll_more_columns.setVisibility(View.VISIBLE);//重置频道
			    // Child 0 of the tab strip, when present, becomes the selected tab.
			    if (mRadioGroup_content.getChildCount() > 0) {
			        mRadioGroup_content.getChildAt(0).setSelected(true);
			    }
				mViewPager.setCurrentItem(0);
				top_refresh.setVisibility(View.VISIBLE);
				top_refresh.setBackgroundResource(R.drawable.doctornotice);
				tool.setVisibility(View.INVISIBLE);
				load.setVisibility(View.INVISIBLE);
				navigation.setVisibility(View.VISIBLE);
				title.setText("拇指医学院");
				// Rebuilds the pages from Constant.mDepartments with empty argument bundles; if
				// the department request has not returned yet the list is empty and the pager gets
				// zero pages.
				curriculumfragments.clear();
			    mcrriculum =Curriculum.edit();
			    mcrriculum.putString("crriculum", "0"); 
			    mcrriculum.commit();
			    int count = Constant.mDepartments.size();
				for (int i = 0; i < count; i++) {
				     Bundle data = new Bundle();
				     NewsFragment newfragment = new NewsFragment();
				     newfragment.setArguments(data);
					 curriculumfragments.add(newfragment);
				}
				 NewsFragmentPagerAdapter  mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), curriculumfragments);
                 // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept in
                 // memory.
                 mViewPager.setOffscreenPageLimit(0);
				//viewpager start
				 mViewPager.setAdapter(mAdapetr);
				 mViewPager.setOnPageChangeListener(pageListener);
				 
				 // The section code was just set to "0", so the notification icon is refreshed the
				 // same way onResume does.
				 notificationfragment();

			}
		});
		 
		RadioButton main_radioGroup_space = (RadioButton) findViewById(R.id.main_radioGroup_space);
		 main_radioGroup_space.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMoreView();

				
				Mbuttonid =buttonid.edit();
				Mbuttonid.putString("itemid", "1"); 
				Mbuttonid.commit();
				
				
				ll_more_columns.setVisibility(View.VISIBLE);//重置频道
			    if (mRadioGroup_content.getChildCount() > 0) {
			        mRadioGroup_content.getChildAt(0).setSelected(true);
			    }
				mViewPager.setCurrentItem(0);
				top_refresh.setVisibility(View.VISIBLE);
				top_refresh.setBackgroundResource(R.drawable.class_schedulecon);
				tool.setVisibility(View.INVISIBLE);
				load.setVisibility(View.INVISIBLE);
				navigation.setVisibility(View.VISIBLE);
				title.setText("在线课程");
				curriculumfragments.clear();
				// An empty fragment list leaves the pager blank for this section, and code "1"
				// makes top_refresh open the course schedule.
				mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), curriculumfragments));
			    mcrriculum =Curriculum.edit();
			    mcrriculum.putString("crriculum", "1"); 
			    mcrriculum.commit();
			}
		});
		 RadioButton main_radioGroup_travelItinerary = (RadioButton) findViewById(R.id.main_radioGroup_travelItinerary);
		 main_radioGroup_travelItinerary.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMoreView();

				
				Mbuttonid =buttonid.edit();
				Mbuttonid.putString("itemid", "2"); 
				Mbuttonid.commit();
				
				// Shares the news setup with the public method pageListener(), which has the same
				// name as the page-change listener field below.
				pageListener();
			}
		});
		 RadioButton main_radioGroup_MyZhongWei = (RadioButton) findViewById(R.id.main_radioGroup_MyZhongWei);
		 main_radioGroup_MyZhongWei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMoreView();
				Mbuttonid =buttonid.edit();
				Mbuttonid.putString("itemid", "3"); 
				Mbuttonid.commit();
                
				top_refresh.setVisibility(View.INVISIBLE);
				tool.setVisibility(View.INVISIBLE);
				load.setVisibility(View.VISIBLE);
				navigation.setVisibility(View.GONE);
				title.setText("专业内容");
				
				 
				// 加载fragment
				LayoutInflater factorys = LayoutInflater.from(Homefregment.this);
				// The content layout is inflated again on each press and replaces whatever load
				// held, so the link listeners below are wired afresh each time.
				buttonload = factorys.inflate(R.layout.content_home_fragment, null);
			    load.removeAllViews();
			    load.addView(buttonload);
			    
			    TextView guide = (TextView) buttonload.findViewById(R.id.guide);
				guide.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Storing the activity name instead of "0" means onResume skips the
						// notification refresh while the user is away in this screen.
						mcrriculum =Curriculum.edit();
					    mcrriculum.putString("crriculum", "ProContextActivity"); 
					    mcrriculum.commit();
						Intent intent = new Intent(Homefregment.this,ProContextActivity.class);
						startActivity(intent);
			        
					}
				});
			    
			    TextView literature = (TextView) buttonload.findViewById(R.id.literature);
				literature.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mcrriculum =Curriculum.edit();
					     mcrriculum.putString("crriculum", "Doctor_LiteratureActivity"); 
					     mcrriculum.commit();
						Intent intent = new Intent(Homefregment.this,Doctor_LiteratureActivity.class);
						startActivity(intent);
			        
					}
				});
			    
			    TextView overview = (TextView) buttonload.findViewById(R.id.overview);
				overview.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mcrriculum =Curriculum.edit();
					    mcrriculum.putString("crriculum", "Doctor_OverviewActivity"); 
					    mcrriculum.commit();
						Intent intent = new Intent(Homefregment.this,Doctor_OverviewActivity.class);
						startActivity(intent);
			        
					}
				});
			    
				
				
			}
		});
		 RadioButton main_radioGroup_Tool = (RadioButton) findViewById(R.id.main_radioGroup_Tool);
		 main_radioGroup_Tool.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMoreView();

				Mbuttonid =buttonid.edit();
				Mbuttonid.putString("itemid", "4"); 
				Mbuttonid.commit();
				
				top_refresh.setVisibility(View.GONE);
				load.setVisibility(View.INVISIBLE);
				tool.setVisibility(View.VISIBLE);
				navigation.setVisibility(View.GONE);
				title.setText("专业工具箱");
				LayoutInflater factorys = LayoutInflater.from(Homefregment.this);
				// The tools layout is likewise re-inflated and swapped into tool on each press.
				buttontool = factorys.inflate(R.layout.tool_home_fragment, null);
			    tool.removeAllViews();
			    tool.addView(buttontool);
			    
			    
			    
			    TextView pharmacopoeia = (TextView) buttontool.findViewById(R.id.pharmacopoeia);
			    TextView check_manual = (TextView) buttontool.findViewById(R.id.check_manual);
			    TextView measuring_tool = (TextView) buttontool.findViewById(R.id.measuring_tool);
			    TextView common_data = (TextView) buttontool.findViewById(R.id.common_data);
			    LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) pharmacopoeia.getLayoutParams();
			    LinearLayout.LayoutParams  params1 = (LinearLayout.LayoutParams) check_manual.getLayoutParams();
			    LinearLayout.LayoutParams  params2 = (LinearLayout.LayoutParams) measuring_tool.getLayoutParams();
			    LinearLayout.LayoutParams  params3 = (LinearLayout.LayoutParams) common_data.getLayoutParams();
			 
				params.width = 0;
				params1.width = 0;
				params2.width = 0;
				params3.width = 0;
			      pharmacopoeia.setLayoutParams(params);
			      check_manual.setLayoutParams(params1);
			      measuring_tool.setLayoutParams(params2);
			      common_data.setLayoutParams(params3);
			    
			    pharmacopoeia.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Intent intent = new Intent(Homefregment.this,Doctor_PharmacopoeiaActivity.class);
				        startActivity(intent);
						 
					}
				});
			    check_manual.setOnClickListener(new  OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Homefregment.this,Doctor_ToolCheckBookActivity.class);
				        startActivity(intent);
					}
				});
			    
			    
			}
		});
		 
		 
		setChangelView();
	}
	/**
	 * Shows the news section: hides the extra-columns button, leaves the pager empty and stores
	 * section code "2".
	 */
	public void pageListener(){
 
			ll_more_columns.setVisibility(View.GONE);//重置频道
			if (mRadioGroup_content.getChildCount() > 0) {
				mRadioGroup_content.getChildAt(0).setSelected(true);
			}
			mViewPager.setCurrentItem(0);
			top_refresh.setVisibility(View.INVISIBLE);
			tool.setVisibility(View.INVISIBLE);
			load.setVisibility(View.INVISIBLE);
			navigation.setVisibility(View.VISIBLE);
			title.setText("医学资讯");
			curriculumfragments.clear();
			mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), curriculumfragments));
			mcrriculum =Curriculum.edit();
		    mcrriculum.putString("crriculum", "2"); 
		    mcrriculum.commit();
		 
	}
	
	/********************************************
	* 方法说明：menu移动动画
	* 输入参数: int direction 移动方向，MENU_MOVE_UP 或 MENU_MOVE_DOWN
	* 返回类型：void
	*********************************************/
	private void moveMenu(int direction){
     
      // Example: on a 1920-pixel-tall display the panel starts 1920 pixels above its place and
      // slides down over 600 ms, and setFillAfter keeps it at the end position.
      int move = height;
      if(direction == MENU_MOVE_UP){
    	
          animation = new TranslateAnimation( 0, 0,  - move, 0);
          animation.setDuration(600);
          animation.setFillAfter(true);
          animation.setAnimationListener(new AnimationListener(){
              public void onAnimationEnd(Animation animation) {
              }

              public void onAnimationRepeat(Animation animation) {
              }

              public void onAnimationStart(Animation animation) {
              }
              
          });
          
              textEntryView.startAnimation(animation);
        
      }else if(direction == MENU_MOVE_DOWN){
          
          // 重放上一次创建的动画
          textEntryView.startAnimation(animation);
        
      }
      
  }
	/**
	 * Only starts the department request, which builds the tab strip.
	 */
	private  void  setChangelView(){
		initColumnData();

		
	}
  
    /**
     * Registered on the pager only by the first radio button; when a page is selected, selectTab
     * moves the tab strip to match.
     */
    public OnPageChangeListener pageListener =  new OnPageChangeListener(){
	    
		@Override
		public void onPageSelected(int position) {
		        mViewPager.setCurrentItem(position);
		        System.out.println("执行这个方法么？？？2222222222222");
		        selectTab(position);
		}
    	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
    	
    };
    
    
    
   /**
    * Shows a loading prompt, then POSTs for the department list, adding user_id when the "id"
    * preference says a user is logged in.
    */
   private void initColumnData() {
	   System.out.println("请求自己的科室11111:");
	   
	    Prompt.jiazai(this, "加载中...");
		
	    AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(60000);
	    RequestParams params = new RequestParams();
	    if(!Loginid.getString("id", "").equals("")){
		    params.put("user_id", DoctorDataPersistence.mDoctorLoginBean.getUser_id());
	    }
		
		final String url = Doctor_Url.Department;
		System.out.println("请求自己的科室:"+url);
		client.post(url, params, new DoctorJsonHttpResponseHandler(Homefregment.this,url) {
			@Override
			public void onSuccess(String jsonData) {
				
				System.out.println("科室数据:"+jsonData);
				// The departments give the tab strip one tab per page of the home tab; a list that a
				// login has already put in order is kept.
				try {
					NetworkDepartment deps = new ObjectMapper().readValue(jsonData, new TypeReference<NetworkDepartment>() {});
					// Filling only an empty list means repeated calls do not duplicate departments
					// in the shared Constant list.
					if (Constant.mDepartments.isEmpty()) {
						Constant.mDepartments.addAll(deps.mDepartments);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rebuilds the tab strip from scratch whatever the parse outcome; each tab keeps
				// its own index in the final copy page, so tapping tab 3 shows pager page 3.
				mRadioGroup_content.removeAllViews();
				for (int i = 0; i < Constant.mDepartments.size(); i++) {
					TextView tab = new TextView(Homefregment.this);
					tab.setText(Constant.mDepartments.get(i).dep_name);
					tab.setPadding(20, 10, 20, 10);
					final int page = i;
					tab.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mViewPager.setCurrentItem(page);
						}
					});
					mRadioGroup_content.addView(tab);
				}
			}

			
		});
   	}
   

	
	/**
	 * Centres the chosen tab: its midpoint is left plus half its width, minus half the screen
	 * width. Example: left 900, width 200, screen 1080 gives 1000 minus 540, a scroll of 460. The
	 * second loop gives only the chosen tab the xian background and the selected state.
	 */
	private void selectTab(int tab_postion) {
		 for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			 	 View checkView = mRadioGroup_content.getChildAt(tab_postion);
				 int width = checkView.getMeasuredWidth();
				 int left = checkView.getLeft();
				 int w = width / 2  + left ;		
			     int scrollx = w  - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(scrollx, 0);
		 }
		 for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
				View checkView = mRadioGroup_content.getChildAt(j);
				boolean ischeck;
				if (j == tab_postion) {
					checkView.setBackgroundResource(R.drawable.xian);
					ischeck = true;
				} else {
					checkView.setBackgroundResource(R.drawable.wuxian);
					ischeck = false;
				}
				checkView.setSelected(ischeck);
			
		 }
	
	}
    
	/**
	 * DrawerView builds and returns the SlidingMenu used by top_head and the back key.
	 */
	protected void initSlidingMenu(){
		DrawerView drawerView = new DrawerView(this);
		side_drawer = drawerView.initSlidingMenu();
	}
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes an open drawer first; otherwise a second press within 2000 ms finishes
			// the activity. Example: a press at 10,000 ms shows the toast, a press at 11,500 ms
			// (1,500 ms later) finishes, a press at 12,500 ms would show the toast again. The menu
			// key is consumed by returning true.
			boolean ret = true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				if(Loginid.getString("id", "").equals("")){
					
					 if((System.currentTimeMillis()-mExitTime) > 2000){  
					        Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();                                
					        mExitTime = System.currentTimeMillis(); 
					 }else{
					        finish();
					}
				}else{
					
					if(side_drawer.isMenuShowing()||side_drawer.isSecondaryMenuShowing()) {
						side_drawer.showContent();
					}else{
						if((System.currentTimeMillis()-mExitTime) > 2000){  
					        Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();                                
					        mExitTime = System.currentTimeMillis(); 
						}else{
					        finish();
						}
					}
				}
					
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				// 菜单键被消费，不做处理
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			return ret;
		}
	   /**
	    * Zero at start, so the first back press is always more than 2000 ms later and only shows
	    * the toast.
	    */
	   private long mExitTime; 
	   
       /**
        * Request codes for the photo flow; code 0 is already used by the login screen.
        */
       public int PHOTOHRAPH = 1;// 拍照
	   public int PHOTOZOOM = 2; // 缩放
	   public int PHOTORESOULT = 3;// 结果
	   public String IMAGE_UNSPECIFIED = "image/*";
	   /**
	    * Builds the bottom dialog once and makes it non-cancelable, so only its three buttons
	    * close it. The camera writes to temp.jpg on external storage; the gallery is asked to crop
	    * to 124 by 124 and write to the same file.
	    */
	   @SuppressLint("InflateParams") public void pictureDialog() {
			
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View pictureView = (View) inflater.inflate(
					R.layout.takepicture_dialog, null);
			Button camera = (Button) pictureView.findViewById(R.id.take_picture);
			Button choicephoto = (Button) pictureView.findViewById(R.id.all_picture);
			Button cancle = (Button) pictureView.findViewById(R.id.cancle);
			camera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				  // 直接调用相机
		        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT,
		                Uri.fromFile(new File(Environment
		                        .getExternalStorageDirectory(), "temp.jpg")));
		        startActivityForResult(intent, PHOTOHRAPH);
		        
		        pictureDialog.dismiss();

					

				}
			});

			choicephoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				    // 激活系统图库，选择一张图片
		         Intent inten = new Intent(
				Intent.ACTION_GET_CONTENT, null);
                 inten.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
                 inten.putExtra(MediaStore.EXTRA_OUTPUT,
		        Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "temp.jpg")));
		        inten.putExtra("crop", "true");
		        inten.putExtra("aspectX", 1);
		        inten.putExtra("aspectY", 1);
		        inten.putExtra("outputX", 124);
		        inten.putExtra("outputY", 124);
		        startActivityForResult(inten,
				PHOTOZOOM);

		        pictureDialog.dismiss();
								
				}
			});
			// Dialog setup runs only when inflation returned a view, while the listeners above are
			// attached regardless.
			if (pictureView != null) {
				pictureDialog = new Dialog(this, R.style.mydialog);
				
				pictureDialog.setContentView(pictureView);
				pictureDialog.setCancelable(false);
		        //此处可以设置dialog显示的位置  
				Window pindowManager = pictureDialog.getWindow();
				pindowManager.setWindowAnimations(R.style.AlterDialogAnima);
				pindowManager.setGravity(Gravity.BOTTOM);
				
			}
			cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pictureDialog.dismiss();
				}
			});
		}
		
		/**
		 * The order matters: the login result (code 0) is handled first, then the NONE guard, and
		 * the camera branch runs before the data null check because it reads temp.jpg instead of
		 * the returned intent.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			System.out.println("执行回调方法？？？");
			if(requestCode == 0 && resultCode == RESULT_OK ){
				
				// The login screen is expected to return an "id" extra; a non-empty one creates
				// the drawer that the logged-in branches need.
				if(!data.getExtras().getString("id").toString().equals("")){
					initSlidingMenu();
				}
				
			}
			
			if (resultCode == NONE)
				return;
			// 拍照
			if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
				
				File picture = new File(Environment.getExternalStorageDirectory()
		                  + "/temp.jpg");
				
				
				// 设置截取图片的大小。此意图用于剪切图片的大小。
				startPhotoZoom(Uri.fromFile(picture));
			}
			 
			if (data == null)
				return;
			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM) {
						 
				// Gallery result: the cropped image is read back from temp.jpg, shown on the
				// drawer's button and uploaded from that same path.
				File picture = new File(Environment.getExternalStorageDirectory()
		                  + "/temp.jpg");
				 
				 
				 photoPath = picture.getPath();
				Bitmap bmp =  BitmapFactory.decodeFile(picture.getPath());
				
				DrawerView.qzone_btn.setImageBitmap(bmp);
				uploadFile();
				
				
			}
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				// Crop result: with return-data set, the cropped bitmap arrives in the "data"
				// extra; it is shown and then saved by SavePicInLocal, which also triggers the
				// upload.
				Bundle extras = data.getExtras();
				if (extras != null) {
					
					Bitmap photo = extras.getParcelable("data");
					if (photo == null)
						return;
					
				    
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    System.out.println("看卡是什么东西呢？？"+Bitmap.CompressFormat.JPEG.toString());
                    
					DrawerView.qzone_btn.setImageBitmap(photo);
				    SavePicInLocal(photo);
					
				}
			}
		}
		/**
		 * 使用系统当前日期加以调整作为照片的名称
		 */
		private String getPhotoFileName() {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
			return dateFormat.format(date) + ".jpg";
		}
		/**
		 * The name is fixed when the activity instance is created, so each crop saved in the same
		 * instance overwrites one file.
		 */
		private File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
		
		/**
		 * Encodes the bitmap as PNG, where the quality value 100 is ignored, and writes it to
		 * tempFile; only when the write succeeds are photoPath set and the upload started. Each
		 * stream is closed separately so that one failing close does not skip the others.
		 */
		public void SavePicInLocal(Bitmap bitmap){
		  BufferedOutputStream bos = null;
			ByteArrayOutputStream baos = null;
			FileOutputStream fos = null;
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] bitmapByte = baos.toByteArray();
				fos = new FileOutputStream(tempFile);
				
				bos = new BufferedOutputStream(fos);
				bos.write(bitmapByte);
				bos.flush();
				
				photoPath = tempFile.getAbsolutePath();
				uploadFile();
				System.out.println("photoPath======================="+photoPath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭流
				if(baos != null){
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(bos != null){
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
				if(fos != null){
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}							
			}

		}
		/**
		 * Asks the crop activity for a square 64 by 64 image returned in the result intent, which
		 * comes back as PHOTORESOULT.
		 */
		public void startPhotoZoom(Uri uri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是剪裁图片的宽高,剪裁后图片大小.
			intent.putExtra("outputX", 64);
			intent.putExtra("outputY", 64);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTORESOULT);
		}
		/**
		 * Registers this activity on the shared UploadUtil instance, then sends the file at
		 * photoPath under the form field "file" with no extra parameters; the same path is also
		 * appended to the URL as the file query value.
		 */
		public void uploadFile(){
			System.out.println("这里执行了么？");
			Map<String, String> params = new HashMap<String, String>();
			UploadUtil instance = UploadUtil.getInstance();
			instance.setOnUploadProcessListener(this);
			String url = new StringBuilder().append(Doctor_Url.URL_ROOT).append("myinfo_uploadImg.action?file=").append(photoPath).toString();
			instance.uploadFile(photoPath, "file", url, params);
		}
		@Override
		public void initUpload(int fileSize) {
			
		}
		@Override
		public void onUploadProcess(int uploadSize) {
			
		}
		@Override
		public void onUploadDone(int responseCode, String message) {
			
		}
		/**
		 * Images of the department panel; setUserDepInfoImage pairs them by position with entries
		 * 0 to 7 of mDeps.
		 */
		private ImageView department01;
		private ImageView department02;
		private ImageView department03;
		private ImageView department04;
		private ImageView department05;
		private ImageView department06;
		private ImageView department07;
		private ImageView department08;
		
		
		/**
		 * Last parsed list of the user's departments; null until the first successful request.
		 */
		private NetworkDepartment mDeps = null;
		/**
		 * Time of the last successful request; 0 means none yet, so the first open is never
		 * throttled.
		 */
		private long openTime = 0;
		/**
		 * Shows the cached follow state at once when there is one, then asks for fresh data, which
		 * may be throttled.
		 */
		private void getUserDepInfo()
		{
			
			
			if (null != mDeps && null != mDeps.mDepartments && mDeps.mDepartments.size() > 0)
			{
				setUserDepInfoImage();
			}
			
			onGetHttpUserDepInfoAction();
		}
		
		private void onGetHttpUserDepInfoAction()
		{
			// Example: after a success at time T, opening the panel at T+10 s sends no request,
			// while at T+40 s it fetches again. openTime is set only on success, so a failed
			// request does not start the 30-second wait.
			final int DELTA = 30 * 1000;
			long curTime = System.currentTimeMillis();
			
			// 距上次拉取不足DELTA毫秒时不再请求
			if (0 < openTime && curTime - openTime < DELTA)
			{
				DLog.e("未满足条件，不能拉取用户关注数据");
				return;
			}
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(30000);
			// The request is identified by the logged-in user's md5 value sent as a header, not by
			// a parameter.
			client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		    RequestParams params = new RequestParams();
			
			//-- http get
			final String url = Doctor_Url.myDep;
			client.get(url, params, new DoctorJsonHttpResponseHandler(Homefregment.this,url)
			{

				@Override
				public void onSuccess(String jsonData) {
					
					openTime = System.currentTimeMillis();
					System.out.println("我的科室:"+jsonData);
					ObjectMapper mapper = new ObjectMapper();
                    try{
                    	mDeps = mapper.readValue(jsonData,new TypeReference<NetworkDepartment>() {});
                    	setUserDepInfoImage();
				    } catch (Exception e) {
                    	e.printStackTrace();
					}
				}

				
			});
		}
		/** 设置用户模块订阅 */
		private void setUserDepInfoImage(){
			// The eight department images map to list entries 0 through 7 by position, so a list of
			// fewer than eight entries leaves the images as they are. Only followed entries
			// (isGuanZhu 1) switch to their _n drawable; the others go back to their _y drawable.
			if((mDeps.mDepartments.size() >= 8)){
			if((mDeps.mDepartments.get(0).isGuanZhu ==1)){
				department01.setBackgroundResource(R.drawable.department01_n);
			}else{
				department01.setBackgroundResource(R.drawable.department01_y);
			}
			if((mDeps.mDepartments.get(1).isGuanZhu ==1)){
				department02.setBackgroundResource(R.drawable.department02_n);
			}else{
				department02.setBackgroundResource(R.drawable.department02_y);
			}
			if((mDeps.mDepartments.get(2).isGuanZhu ==1)){
				department03.setBackgroundResource(R.drawable.department03_n);
			}else{
				department03.setBackgroundResource(R.drawable.department03_y);
			}
			if((mDeps.mDepartments.get(3).isGuanZhu ==1)){
				department04.setBackgroundResource(R.drawable.department04_n);
			}else{
				department04.setBackgroundResource(R.drawable.department04_y);
			}
			if((mDeps.mDepartments.get(4).isGuanZhu ==1)){
				department05.setBackgroundResource(R.drawable.department05_n);
			}else{
				department05.setBackgroundResource(R.drawable.department05_y);
			}
			if((mDeps.mDepartments.get(5).isGuanZhu ==1)){
				department06.setBackgroundResource(R.drawable.department06_n);
			}else{
				department06.setBackgroundResource(R.drawable.department06_y);
			}
			if((mDeps.mDepartments.get(6).isGuanZhu ==1)){
				department07.setBackgroundResource(R.drawable.department07_n);
			}else{
				department07.setBackgroundResource(R.drawable.department07_y);
			}
			if((mDeps.mDepartments.get(7).isGuanZhu ==1)){
				department08.setBackgroundResource(R.drawable.department08_n);
			}else{
				department08.setBackgroundResource(R.drawable.department08_y);
			}
		    }
		}

		private void notificationfragment(){
	    	// Anonymous users get the plain icon and no request.
	    	if(Loginid.getString("id", "").equals("")){
	    		top_refresh.setVisibility(View.VISIBLE);
	    		top_refresh.setBackgroundResource(R.drawable.doctornotice);
	    	}else{
	    		// The plain icon is set before the request, so the unread icon appears only if
	    		// this response finds unread items.
	    		top_refresh.setBackgroundResource(R.drawable.doctornotice);
	    		AsyncHttpClient client = new AsyncHttpClient();
		 		client.setTimeout(60000);
		 		client.addHeader("user-md5",DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		 		RequestParams params = new RequestParams();
		 		final String url = Doctor_Url.Notification;
		 		client.get(url, params, new DoctorJsonHttpResponseHandler(Homefregment.this,url) {

		 			@Override
		 			public void onSuccess(String jsonData) {
		 				
		 				ObjectMapper mapper = new ObjectMapper();
		 				try {
							// The parsed list is also kept in DoctorDataPersistence for other
							// screens to read. Each inform id is looked up for the current user;
							// an id not yet stored is inserted with hasRecord "0", and either a
							// new id or a stored id still at "0" switches the icon to
							// doctornotice_no.
							Doctor_NotificationBean  bean= mapper.readValue(jsonData,new TypeReference<Doctor_NotificationBean>() {});
							DoctorDataPersistence.mDoctor_NotificationBean = bean;
							if(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().size() > 0){
								if(dbAdapter.queryAllData() != null ){
									for(int i = 0;i<DoctorDataPersistence.mDoctor_NotificationBean.getInforms().size();i++){
										People  people = new People();
									    people = dbAdapter.queryOneData(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getInform_id(),DoctorDataPersistence.mDoctorLoginBean.getUser_id());
								        if(people == null){
											top_refresh.setVisibility(View.VISIBLE);
								    		top_refresh.setBackgroundResource(R.drawable.doctornotice_no);
								    		People peopleinsert = new People();
								    		peopleinsert.list_id = DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getInform_id();
								    		peopleinsert.uid = DoctorDataPersistence.mDoctorLoginBean.getUser_id();
								    		peopleinsert.hasRecord = "0";
								    		dbAdapter.insert(peopleinsert);
								        }else{
								        	if(people.hasRecord.equals("0")){
												top_refresh.setVisibility(View.VISIBLE);
									    		top_refresh.setBackgroundResource(R.drawable.doctornotice_no);									        
								        	}
								        }
									}
								}else{
									// When the store returns nothing for a query of all rows, the
									// icon shows unread without recording any ids.
									top_refresh.setVisibility(View.VISIBLE);
						    		top_refresh.setBackgroundResource(R.drawable.doctornotice_no);
								}
							}else{
								top_refresh.setVisibility(View.VISIBLE);
					    		top_refresh.setBackgroundResource(R.drawable.doctornotice);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
		 			 
		 			}
		 		});
		 		
		 		
	    	}
	    }

}
