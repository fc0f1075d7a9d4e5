/*
 * Shows clinical cases split by department, with a horizontal strip of tab TextViews and a
 * ViewPager of NewsFragment pages. Both are built from Constant.mDepartments in the same order, so
 * tab child i and page i always refer to the same department. Tapping a tab moves the pager, and
 * the pager's page-change listener calls selectTab, which recentres the strip and restyles every
 * tab. A classification button toggles a panel of department shortcuts that slides in from above.
 * Getting CHANNELRESULT back for a CHANNELREQUEST rebuilds both tabs and pages.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sollaza.doctor.home.BaseFragmentActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.homefregment.BaseTools;
import com.sollaza.doctor.home.order.homefregment.ColumnHorizontalScrollView;
import com.sollaza.doctor.home.order.homefregment.NewsFragment;
import com.sollaza.doctor.home.order.homefregment.NewsFragmentPagerAdapter;
import com.sollaza.doctor.home.utils.Constant;

import java.util.ArrayList;

public class Doctor_OverviewActivity extends BaseFragmentActivity {
	  /** 
     * 请求CODE 
     */  
    public final static int CHANNELREQUEST = 1;  
    /** 
     * 调整返回的RESULTCODE 
     */  
    public final static int CHANNELRESULT = 10; 
    /** 栏目的横向滚动控件 **/
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Container holding one tab TextView per department, whose child index matches the pager page
     * index.
     */
    LinearLayout mRadioGroup_content;
    LinearLayout navigation;
    RelativeLayout rl_column; 
	private ViewPager mViewPager;
    /** 当前选中的栏目 */
    private int columnSelectIndex = 0; 
    /**
     * Shade images at the strip's edges, passed to the scroll view in initTabColumn.
     */
    public ImageView shade_left;
    public ImageView shade_right;
    protected SlidingMenu side_drawer;
    TranslateAnimation animation;
    /**
     * Screen height in pixels, used as the distance the shortcut panel slides in moveMenu.
     */
    int height;
    /**弹出分类时添加到标题栏的TextView*/
    private TextView tv;
    /**判断是否弹出分类的*/
    boolean amin=true; 
    /**分类界面布局*/
    View textEntryView;
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_guide);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
        // getHeight on Display is deprecated, which is why onCreate suppresses deprecation
        // warnings.
        height = wm.getDefaultDisplay().getHeight();
        // Screen width is used both to set up the scroll view and to centre the selected tab in
        // selectTab.
        mScreenWidth = BaseTools.getWindowsWidth(this);
        init();
        initView();
    }
    
    private void init(){
    	((TextView) findViewById(R.id.tv_heard_title)).setText("临床病例");
        ((Button) findViewById(R.id.arbitrarily)).setVisibility(View.INVISIBLE);
        // The header's extra icon is shown here and opens the search screen.
        ImageView top_more = (ImageView) findViewById(R.id.top_more);
        top_more.setVisibility(View.VISIBLE);
        top_more.setOnClickListener(new OnClickListener() {  
            @Override  
            public void onClick(View view) {  
                //打开搜索界面
            	Intent intent = new Intent(Doctor_OverviewActivity.this,Doctor_SearchActivity.class);
    			startActivity(intent);
            }  
        });
        
        ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
        drawer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the back button also gets the slide-out
				// animation.
				onBackPressed();
			}
		});
    }
    /**
     * 返回并播放退出动画
     */
    @Override
    public void onBackPressed(){  	
    	super.onBackPressed();
    	// Called after super.onBackPressed so the slide animations replace the default exit
    	// transition of this finishing activity.
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        final LinearLayout toptitle = (LinearLayout) findViewById(R.id.toptitle);
        final RelativeLayout relt = (RelativeLayout) findViewById(R.id.relt);
        ImageView classification = (ImageView) findViewById(R.id.classification);
        classification.setOnClickListener(new OnClickListener() {
       	 @SuppressLint("InflateParams") 
			@Override
			public void onClick(View v) {
       		 // amin is true while the panel is closed: this branch builds and opens it, and the
       		 // else branch closes it.
       		 if (amin) {
       			 LayoutInflater factorys=LayoutInflater.from(Doctor_OverviewActivity.this);
       			 // A 1000 by 80 spacer TextView is added to the title bar while the panel is open
       			 // and removed again whenever the panel closes.
       			 tv = new TextView(Doctor_OverviewActivity.this);
       			 tv.setGravity(Gravity.CENTER_VERTICAL);
       			 tv.setLayoutParams(new ViewGroup.LayoutParams(1000, 80));
       			 toptitle.addView(tv);
       			 // A new panel view is inflated on every open; with a null root its XML layout
       			 // params are not applied, hence the InflateParams suppression.
       			 textEntryView = factorys.inflate(R.layout.animation, null);
       			 //使用自定义的控件，创建对象 
       			 relt.addView(textEntryView);
       			 // Must follow the inflate, because moveMenu animates textEntryView.
       			 moveMenu(MENU_MOVE_UP);
       			 amin = false;
       			 // Each of the eight shortcut images removes the panel and spacer, then selects
       			 // the tab whose dep_name equals its own hard-coded name; amin is set back to true
       			 // only inside a match.
       			 ImageView department01 = (ImageView) textEntryView.findViewById(R.id.department01);
       			 department01.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						relt.removeView(textEntryView);
		       			toptitle.removeView(tv);
        				// The loop index serves as both tab index and page index, which holds
        				// because both were built in Constant.mDepartments order.
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
							if (Constant.mDepartments.get(i).dep_name.equals("心血管科")) {
								View localView = mRadioGroup_content.getChildAt(i);
								localView.setSelected(true);
				                // setCurrentItem fires pageListener, whose selectTab restyles the
				                // whole strip.
				                mViewPager.setCurrentItem(i);
				                amin = true;
							}
						}
					}
				});
       			 ImageView department02 = (ImageView) textEntryView.findViewById(R.id.department02);
       			 department02.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
         				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("消化科")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 							}
 						}
 					}
 				});
       			 ImageView department03 = (ImageView) textEntryView.findViewById(R.id.department03);
       			 department03.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("呼吸科")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 				                
 							}
 						}
 					}
 				});
       			 ImageView department04 = (ImageView) textEntryView.findViewById(R.id.department04);
       			 department04.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("内分泌科")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 							}
 						}
 					}
 				});
       			 ImageView department05 = (ImageView) textEntryView.findViewById(R.id.department05);
       			 department05.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("骨科")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 				                
 							}
 						}
 					}
 				});
       			 ImageView department06 = (ImageView) textEntryView.findViewById(R.id.department06);
       			 department06.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("普通外科")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 				                
 							}
 						}
 					}
 				});
       			 ImageView department07 = (ImageView) textEntryView.findViewById(R.id.department07);
       			 department07.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("肿瘤科")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 				                
 							}
 						}
 					}
 				});
       			 ImageView department08 = (ImageView) textEntryView.findViewById(R.id.department08);
       			 department08.setOnClickListener(new OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						relt.removeView(textEntryView);
 		       			toptitle.removeView(tv);
        				for (int i = 0; i < Constant.mDepartments.size(); i++) {
 							if (Constant.mDepartments.get(i).dep_name.equals("急诊")) {
 								View localView = mRadioGroup_content.getChildAt(i);
 								localView.setSelected(true);
 				                mViewPager.setCurrentItem(i);
 				                amin = true;
 							}
 						}
 					}
 				});
       		 }else {
       			// Starts the slide-up animation and then removes the panel and spacer right away.
       			moveMenu(MENU_MOVE_DOWN);
       			relt.removeView(textEntryView);
       			toptitle.removeView(tv);
       			amin = true;
       		}
			
       	 }
        
        });
        
        navigation = (LinearLayout) findViewById(R.id.navigation);
        mViewPager = (ViewPager)findViewById(R.id.mViewPager);
        shade_left =  (ImageView)findViewById(R.id.shade_left);
        shade_right=  (ImageView)findViewById(R.id.shade_right);
        // Builds tabs and pages only after the pager and shade views above have been looked up,
        // since both builders use them.
        setChangelView();
    }
 
    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        // Rebuilds tabs and pages together from Constant.mDepartments so their indexes stay
        // aligned, both at startup and after a channel result.
        initTabColumn();
        initFragment();
    }
    
    /**
     * 分类界面tolboolbox开关效果  
     * @param vialbleOrGone(1:表示可见 0:表示消失)
     */
    private static final int MENU_MOVE_UP = 1;
    /**
     * MENU_MOVE_UP (1) slides the panel in and MENU_MOVE_DOWN (0) slides it out; any other value
     * starts no animation.
     */
    private static final int MENU_MOVE_DOWN = 0;
	@SuppressWarnings("static-access")
	private void moveMenu(int vialbleOrGone) { 

        // The slide distance is the full screen height, so the panel begins or ends completely
        // above the screen.
        int move = height;
        if(vialbleOrGone == MENU_MOVE_UP) {
        	// Y goes from minus height to 0, so with a 1920 px screen the panel starts 1920 px up
        	// and drops into place over 600 ms.
        	animation = new TranslateAnimation(0, 0, -move, 0);
    		animation.setDuration(600);
    		// Fill-after keeps the panel at its final position once the animation ends instead of
    		// snapping back.
    		animation.setFillAfter(true);
    		animation.setAnimationListener(new AnimationListener() {
    			
    			@SuppressWarnings("deprecation")
    			@Override
    			public void onAnimationStart(Animation animation) {

    			}
    			
    			@Override
    			public void onAnimationRepeat(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationEnd(Animation animation) {
    				
    			}
    		});
    		textEntryView.startAnimation(animation);
        }else if(vialbleOrGone == MENU_MOVE_DOWN) {
        	// Y goes from 0 to minus height, moving the panel up out of view, and fill-after holds
        	// it there.
        	animation = new TranslateAnimation(0, 0, 0, -move);
    		animation.setDuration(600);
    		animation.setFillAfter(true);
    		animation.setAnimationListener(new AnimationListener() {
    			
    			@Override
    			public void onAnimationStart(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationRepeat(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationEnd(Animation animation) {
    				
    			}
    		});
    		textEntryView.startAnimation(animation);
        }
        
    }

	/** 
     * 初始化栏目项 
     */  
    private void initTabColumn() {  
        // Clearing first keeps a rebuild from appending a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int count =  Constant.mDepartments.size(); 
        // Hands the scroll view the screen width, the tab container, the edge shades and the
        // column layout before the tabs are added.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, null ,rl_column);
        for(int i = 0; i< count; i++){  
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.leftMargin = 15;
            params.rightMargin = 15;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            // The view id equals the index, but the click handler below finds the index by
            // comparing view identity.
            columnTextView.setId(i);
            columnTextView.setTextSize(16);
            columnTextView.setText(Constant.mDepartments.get(i).dep_name);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // At build time only the tab at columnSelectIndex gets the selected state and the
            // underline background.
            if(columnSelectIndex == i){
                columnTextView.setSelected(true);
                columnTextView.setBackgroundResource(R.drawable.xian);
            }
            columnTextView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Finds the tapped tab's index by identity, deselects every other tab, and
                    // moves the pager to that index, which then calls selectTab.
                    for(int i=0;i<mRadioGroup_content.getChildCount();i++){
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            
            // Adding at index i keeps the child order equal to the department order.
            mRadioGroup_content.addView(columnTextView, i ,params);
        }
    }
     
    /** 
     * 选择的Column里面的Tab 
     */  
    private void selectTab(int tab_postion) {
        // Recording the index means a later rebuild in initTabColumn marks this tab as selected.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll target that puts the tab's centre at mid-screen: left 400, width 100 and
            // screen 720 give 400 + 50 - 360 = 90.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
         //判断是否选中
        for (int j = 0; j <  mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
                checkView.setBackgroundResource(R.drawable.xian);
            } else {
                checkView.setBackgroundResource(R.drawable.wuxian);
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }
    
    /** 
     * 初始化Fragment 
     */  
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Clears and refills the list so a rebuild never keeps pages from an earlier department list.
     */
    private void initFragment() {
        fragments.clear();//清空
        int count =  Constant.mDepartments.size();      
        for(int i = 0; i< count; i++){  
            Bundle data = new Bundle();
            data.putString("text", Constant.mDepartments.get(i).dep_name);
            // Each page gets the department name under "text" and its id, converted to a string,
            // under "id".
            data.putString("id", Constant.mDepartments.get(i).department_id+"");
            NewsFragment newfragment = new NewsFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        // A new adapter is created on each rebuild over the refilled fragment list.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mAdapetr);
        // Without this listener, swiping pages would leave the tab strip's selection and scroll
        // position unchanged.
        mViewPager.setOnPageChangeListener(pageListener);
    }
    
    /** 
     * ViewPager切换监听方法 
     */
     
    public OnPageChangeListener pageListener= new OnPageChangeListener(){
        @Override
        public void onPageScrollStateChanged(int state) {
             
        }
 
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
             
        }
 
        @Override
        public void onPageSelected(int position) {
            //把当前选中的Tab显示出来
            mViewPager.setCurrentItem(position);//显示当前的Fragment
            // Keeps the tab strip in step with swipes, recentring it on the new page's tab.
            selectTab(position);
        }
    };

    /** 
     * 重新加载Activity 
     */  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
        // Only CHANNELREQUEST with CHANNELRESULT rebuilds the tabs and pages; all other results
        // are ignored here.
        switch (requestCode) {  
            case CHANNELREQUEST:  
                if(resultCode == CHANNELRESULT){  
                    //重新加载了数据 
                   setChangelView();
                }  
              break;  
            default:
              break;
        }
        // Passed on to the base class for every request code, including after a rebuild.
        super.onActivityResult(requestCode, resultCode, data);  
    }  
    
}
