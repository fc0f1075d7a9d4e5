/*
 * Shows a pull-to-refresh list for one department id, with an auto-scrolling banner pager placed
 * in a list header. The constructor builds the list, the error view and the header.
 * onReLoaderPager fetches the home data, installs a new list adapter and rebuilds the banner
 * images, adding or removing the header to match. Tapping a banner opens a web page built from the
 * API host and that banner's url. Tapping a row opens a detail screen chosen by the row's category
 * string, and fires a read-count request whose reply is written back into that row. The pull
 * gestures only close the refresh indicator; data loads only through onReLoaderPager.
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
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.AdWebviewActivity;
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

@SuppressWarnings("ALL")
public class HomePagerView extends LinearLayout {

    /**
     * Replaced by a new adapter on every successful load; getReadCount writes into whichever
     * adapter is current when its reply arrives.
     */
    private HomePageAdapter mAdapter;
    /**
     * The click handlers below use a local variable and a parameter that are also named position,
     * so they do not read this field.
     */
    public int position;

    private AutoScrollViewPager mLoopViewPager;
    /**
     * Inflated once in the constructor; onReLoaderPager attaches it to the list when banners exist
     * and can detach it when they do not.
     */
    private View dvpHanderView = null;
    /**
     * Created on the first load that has banners; later loads swap its image list instead, so the
     * pager's listeners and auto scroll are set up only once.
     */
    private TableHandKvAdapter mHandKvAdapter = null;
    /**
     * Banner list from the last successful response; banner clicks and setHomeKvImage index into
     * it when they run, not when they were created.
     */
    private List<HomeKv> homeKvs;
    /**
     * Stays null until the first successful load, and row clicks are ignored until then.
     */
    private HomePageVO homepageData;
    private int depId;

    PullToRefreshListView mPtr;
    ListView mListView;
    private Activity mActivity;

    private View mErrorView;

    @SuppressLint("InflateParams")
    public HomePagerView(Activity mActivity, int dep) {
        super(mActivity);
        this.depId = dep;
        this.mActivity = mActivity;

        // Inflated without a parent and attached by addView at the end, after the listeners are in
        // place.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.fragment_infromation_content_view, null);
        mPtr = findViewById(v, R.id.rotate_header_list_view);
        mListView = mPtr.getRefreshableView();
        LayoutParams phLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(phLp);

        dvpHanderView = LayoutInflater.from(mActivity).inflate(R.layout.table_top_kv_view, null);
        mLoopViewPager = (AutoScrollViewPager) dvpHanderView.findViewById(R.id.autoScrollViewPager1);
        mErrorView = LayoutInflater.from(mActivity).inflate(R.layout.default_error_page_view, null);


        // The error page is the list's empty view from the start; the failure paths set it again.
        mPtr.setEmptyView(mErrorView);

        mListView.setOnItemClickListener(new MyItemClickListener());
        initViews();

        addView(v);

    }

    /**
     * The cast is unchecked: the type the caller assigns the result to decides it, and a wrong
     * type fails with ClassCastException at that assignment.
     */
    public <T> T findViewById(View v, int redId) {
        return (T) v.findViewById(redId);

    }

    /**
     * Neither direction requests data; each only closes the refresh indicator 1000 ms after the
     * gesture.
     */
    public void initViews() {

        mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            // 刷新监听，用户下拉时会 调用此
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtr.onRefreshComplete();
                    }
                }, 1000);

            }

            @Override
            // 当用户上拉时，会调用此方法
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

    /**
     * Asynchronous: nothing is shown until the callback runs, and each call rebuilds the adapter
     * and the banners from scratch.
     */
    public void onReLoaderPager() {

        DLog.d("showViewData 科室ID -- " + depId);
        NetworkClient.createDoctorHomeApi().onGetHomeAction(depId, new Callback<HomePageVO>() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void success(HomePageVO homePageBean, Response response) {

                // A reply is used only when it is non-null and its status equals HttpCode.SUCCESS;
                // anything else falls to the error-view branch.
                if (homePageBean != null && homePageBean.status == HttpCode.SUCCESS) {
                    homepageData = homePageBean;

                    mAdapter = new HomePageAdapter(mActivity, homePageBean);
                    mListView.setAdapter(mAdapter);

                    homeKvs = homePageBean.homeKV;

                    // With no banners, the header is removed only while the header count is at
                    // most 2; ListView.removeHeaderView returns false when the header was never
                    // added.
                    if (homeKvs == null || homeKvs.size() <= 0) {
                        // 如果没有就什么都不显示
                        if (mListView.getHeaderViewsCount() <= 2) {
                            mListView.removeHeaderView(dvpHanderView);
                        }

                        // Returning here skips all pager work, so the pager keeps its previous
                        // images and the early return protects setHomeKvImage(0) from an empty
                        // list.
                        return;
                    }

                    // One ImageView per banner, loaded from the API host, a "/", then the banner's
                    // imgurl.
                    final ArrayList<ImageView> views = new ArrayList<ImageView>();

                    for (int i = 0; i < homeKvs.size(); i++) {
                        // Final copy of the loop index so each click listener opens its own
                        // banner's url.
                        final int position = i;
                        ImageView img = new ImageView(mActivity);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + homeKvs.get(i).imgurl, img);
                        img.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 跳转到广告网页
                                Intent intent = new Intent(mActivity, AdWebviewActivity.class);
                                // The ad url is built the same way as the image url: host, "/",
                                // then the banner's url field.
                                intent.putExtra("adurl", HostManager.getApiHost() + "/" + homeKvs.get(position).url);
                                mActivity.startActivity(intent);

                                DLog.d(HostManager.getApiHost() + "/" + homeKvs.get(position).url);
                            }
                        });

                        views.add(img);
                    }

                    if (null == mHandKvAdapter) {

                        mHandKvAdapter = new TableHandKvAdapter(views);
                        mLoopViewPager.setAdapter(mHandKvAdapter);
                        mLoopViewPager.startAutoScroll(4000);
                        mLoopViewPager.setOnPageChangeListener(new OnHomeKVPageChangeListner());
                        // Returning false leaves the touch unconsumed, so the pager still handles
                        // swipes while the event is logged.
                        mLoopViewPager.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                DLog.d("-----------");
                                return false;
                            }
                        });
                    } else {
                        // Later loads keep the same adapter and pager, change only the image
                        // views, and notify the pager to redraw.
                        mHandKvAdapter.setViews(views);
                        mHandKvAdapter.notifyDataSetChanged();
                    }

                    // Loads the first banner again with the default placeholder options, because
                    // onPageSelected may not fire for page 0.
                    setHomeKvImage(0);
                    // The header is added only while at most one header is present, so repeated
                    // loads do not stack the pager header.
                    if (mListView.getHeaderViewsCount() <= 1) {
                        DLog.d("增加的advs 界面 。。");
                        mListView.addHeaderView(dvpHanderView);
                    }
                } else {
                    DLog.d("访问数据失败 is null");
                    mPtr.setEmptyView(mErrorView);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                DLog.d("访问数据失败 error code " + error.getMessage());
                mPtr.setEmptyView(mErrorView);
            }
        });
    }

    /**
     * Each newly selected page has its banner image loaded again through setHomeKvImage.
     */
    class OnHomeKVPageChangeListner implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            setHomeKvImage(arg0);
        }
    }

    /**
     * The index must be valid in both homeKvs and the adapter's view list; both come from the same
     * response, one view per banner, so their sizes match after a load.
     */
    private void setHomeKvImage(int index) {

        ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + homeKvs.get(index).imgurl,
                mHandKvAdapter.getViews().get(index),
                BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));

    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (homepageData == null)
                return;
            // ListView positions count header rows, so the header count is subtracted to reach
            // resultList; with two headers, a tap at position 3 reads item 1.
            position = position - mListView.getHeaderViewsCount();
            // Only category strings "1", "2" and "3", in any letter case, open a screen; any other
            // value does nothing.
            String type = homepageData.resultList.get(position).getInfo_category();
            if (type.equalsIgnoreCase("1")) { // 资讯

                // 启动页面
                // 增加阅读量
                getReadCount(1, homepageData.resultList.get(position).getInformation_id(), position);

                Intent mIntent = new Intent(getContext(), Doctor_HomeinformationActivity.class);
                mIntent.putExtra("id",
                        homepageData.resultList.get(position).getInformation_id() + "");
                mIntent.putExtra("url", homepageData.resultList.get(position).getData_url());
                mIntent.putExtra("title", homepageData.resultList.get(position).getTitle());

                mIntent.putExtra("type", "2");
                mIntent.putExtra("category", 1);
                mIntent.putExtra("imgurl", homepageData.resultList.get(position).getThumbnail());
                mIntent.putExtra("summary", homepageData.resultList.get(position).getSummary());

                getContext().startActivity(mIntent);

            } else if (type.equalsIgnoreCase("2")) { // 课件页面

                // 增加阅读量
                getReadCount(2, homepageData.resultList.get(position).getProcontent_id(), position);
                Intent mIntent = new Intent(getContext(), Doctor_HomeinformationActivity.class);
                mIntent.putExtra("id",
                        homepageData.resultList.get(position).getProcontent_id() + "");
                mIntent.putExtra("title", homepageData.resultList.get(position).getTitle());
                mIntent.putExtra("category", 2);

                mIntent.putExtra("url", homepageData.resultList.get(position).getData_url());
                mIntent.putExtra("pdf_name", homepageData.resultList.get(position).getTitle());
                // Maps class_type 1 to "6", 2 to "3" and 3 to "5"; any other value sends "-1".
                mIntent.putExtra("type",

                        (homepageData.resultList.get(position).getClass_type() == 1) ?
                                "6"
                                : (homepageData.resultList.get(position).getClass_type() == 2) ?
                                "3"
                                : (homepageData.resultList.get(position).getClass_type() == 3) ?
                                "5" : "-1");

                mIntent.putExtra("imgurl", homepageData.resultList.get(position).getThumbnail());

                mIntent.putExtra("summary", homepageData.resultList.get(position).getSummary());
                getContext().startActivity(mIntent);

            } else if (type.equalsIgnoreCase("3")) { // 课程页面
                // 增加阅读量
                getReadCount(3, homepageData.resultList.get(position).getCourse_id(), position);

                Intent mIntent = new Intent(getContext(), Doctor_CourseDetailActivity.class);
                mIntent.putExtra("id", homepageData.resultList.get(position).getCourse_id() + "");
                mIntent.putExtra("title", homepageData.resultList.get(position).getTitle());

                mIntent.putExtra("imgurl", homepageData.resultList.get(position).getThumbnail());
                mIntent.putExtra("summary", homepageData.resultList.get(position).getSummary());
                getContext().startActivity(mIntent);
            }

        }

    }

    /**
     * position is the resultList index computed by the click handler and is used to find the row
     * in the adapter; the new count is stored as a string, and the list redraws.
     */
    private void getReadCount(int type, long json_id, final int position) {

        NetworkClient.createDoctorHomeApi().onGetReadCount(type, json_id, new Callback<ReadCountVO>() {

            @Override
            public void success(ReadCountVO data, Response response) {
                if (data != null) {
                    int count = data.getReadCount();
                    if (mAdapter != null) {
                        ((ResultListVO) mAdapter.getItem(position)).setRead_count(count + "");
                        mAdapter.notifyDataSetChanged();
                    }

                    Log.d("msg", "阅读量 = " + data.getReadCount());
                }
            }

            // A failed count request only logs, so the row keeps its old count.
            @Override
            public void failure(RetrofitError error) {

                Log.d("msg", "服务器错误");
            }
        });
    }

}
