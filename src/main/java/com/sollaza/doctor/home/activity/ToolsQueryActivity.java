/*
 * Provides a three-tab search screen in which each tab is a ToolsTableView that sends the typed
 * key, together with its own page tag, to NetworkClient's doctor-home API and lists the matching
 * ToolsQuery results. The search icon and the keyboard's search action query the current tab,
 * found by indexing mViews with the pager's current item. Switching tabs does the same when the
 * key is non-empty. Each tab owns a ToolsQueryAdapter that shares its result list, highlights the
 * key in every title, and opens Doctor_MedicineDetailsActivity when a row is tapped. Placeholder
 * images act as the list's empty view: one while waiting for a key, another when a search finds
 * nothing or fails.
 */
package com.sollaza.doctor.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.BaseDepPagerAdapter;
import com.sollaza.doctor.home.activity.adapter.ViewHolder;
import com.sollaza.doctor.home.activity.adapter.ViewHolerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetwrokToolsQuery;
import com.sollaza.doctor.home.bean.ToolsQuery;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_MedicineDetailsActivity;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 工具箱--查询
 */
public class ToolsQueryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(id = R.id.pagerSlidingTabStrip1)
    private PagerSlidingTabStrip mPageStrip;

    @ViewInject(id = R.id.view_pager)
    private ViewPager mViewPager;

    @ViewInject(id = R.id.doctor_search_input_edittext)
    private EditText mEdText;

    @ViewInject(click = "onClick", id = R.id.doctor_search_img)
    private ImageView mBtnQuery;

    @ViewInject(click = "onClick", id = R.id.cancel)
    private TextView mBtnCancel;

    /**
     * Holds the tab pages in pager order. Positions 0, 1 and 2 line up with titleNames and with
     * page tags 1, 2 and 3, and every search handler indexes this list with
     * mViewPager.getCurrentItem().
     */
    private ArrayList<ToolsTableView> mViews = new ArrayList<>();

    /**
     * Tab titles read by ToolsQueryViewPagerAdapter.getPageTitle by pager position, so the array
     * needs as many entries as mViews.
     */
    static final String[] titleNames = {"药典", "检验手册", "计量工具"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tools_query_view);
        // Kept in a local so that only the first tab switches to the waiting-for-input placeholder
        // at the end of onCreate. The other tabs get it when they are selected with an empty key.
        ToolsTableView mYaoDianTalbeView = new ToolsTableView(1);
        mViews.add(mYaoDianTalbeView);
        mViews.add(new ToolsTableView(2));
        mViews.add(new ToolsTableView(3));
        mViewPager.setAdapter(new ToolsQueryViewPagerAdapter(mViews));
        // Converts 4 dp to pixels for the current screen density, for example 8 px at density 2.0,
        // and uses it as the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());

        mViewPager.setPageMargin(pageMargin);
        mPageStrip.setViewPager(mViewPager);
        // Page changes reach onPageSelected through the tab strip's listener, so a tab switch can
        // refresh the page that is now shown.
        mPageStrip.setOnPageChangeListener(this);
        mEdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mEdText.getText().toString();
                    int index = mViewPager.getCurrentItem();
                    mViews.get(index).onQueryAction(key);
                }
                return false;
            }
        });
        mYaoDianTalbeView.showWaitInputKeyView();

    }

    /**
     * Click target named by the two ViewInject bindings above with click = onClick. The search
     * icon queries the current tab with the typed text, and cancel closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_search_img:
                String key = mEdText.getText().toString();
                int index = mViewPager.getCurrentItem();
                mViews.get(index).onQueryAction(key);
                break;
            case R.id.cancel:
                ToolsQueryActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Re-applies the current key to the newly selected tab so every tab reflects the same
        // search. With an empty key the tab shows the waiting-for-input image instead of sending a
        // request.
        String key = mEdText.getText().toString();
        int index = mViewPager.getCurrentItem();
        if (StringUtils.isEmpty(key)) {
            mViews.get(index).showWaitInputKeyView();
        } else {
            mViews.get(index).onQueryAction(key);
        }
    }

    /**
     * 查询VIew适配器
     */
    class ToolsQueryViewPagerAdapter extends BaseDepPagerAdapter<ToolsTableView> {
        public ToolsQueryViewPagerAdapter(List<ToolsTableView> views) {
            super(views);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Replaces BaseDepPagerAdapter's department-based titles with the fixed tool titles.
            return titleNames[position];
        }

    }

    /**
     * 工具箱表格的VIEW
     */
    class ToolsTableView extends LinearLayout {

        private PullToRefreshListView mPtr;
        private ImageView mWaitInputKeyView;
        private ImageView mNotDataView;
        private ToolsQueryAdapter mQueryAdapter;
        /**
         * Set by the constructor to 1, 2 or 3 and sent with each query. On a row tap, tag 1 passes
         * url_id 1 with toolcontent_id, and any other tag passes url_id 2 with handbookcontent_id.
         */
        private int pageTag = 0;
        /**
         * Requested result count. It starts at 10 and changes only after a query that returns
         * rows, taking the size that query used.
         */
        private int pageSize = 10;
        /**
         * The same list object is handed to mQueryAdapter, so clearing it empties the adapter too.
         * When a query returns rows, this field and the adapter are both re-pointed to the new
         * list.
         */
        private ArrayList<ToolsQuery> mToolsQueries = new ArrayList<>();

        public ToolsTableView(int pageTag) {
            super(ToolsQueryActivity.this);
            this.pageTag = pageTag;
            // Inflated with a null root and then added as this layout's only child at the end of
            // the constructor.
            View contentView = LayoutInflater.from(ToolsQueryActivity.this).inflate(
                    R.layout.fragment_infromation_content_view, null);
            mPtr = (PullToRefreshListView) contentView.findViewById(R.id.rotate_header_list_view);
            // 初始化界面
            mWaitInputKeyView = new ImageView(ToolsQueryActivity.this);
            mWaitInputKeyView.setImageResource(R.drawable.search_no_key_img);
            // Both placeholders are shown only through mPtr.setEmptyView, so they appear only
            // while the adapter has no rows.
            mWaitInputKeyView.setBackgroundColor(Color.parseColor("#fcfcfc"));
            mNotDataView = new ImageView(ToolsQueryActivity.this);
            mNotDataView.setImageResource(R.drawable.search_none_img);
            mNotDataView.setBackgroundColor(Color.parseColor("#fcfcfc"));
            mQueryAdapter = new ToolsQueryAdapter(mToolsQueries);
            mPtr.setAdapter(mQueryAdapter);
            mPtr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(ToolsQueryActivity.this, Doctor_MedicineDetailsActivity.class);
                    // Positions from this listener run one ahead of mToolsQueries, so the tapped
                    // row at position 1 reads element 0.
                    ToolsQuery bean = mToolsQueries.get(arg2 - 1);
                    if (pageTag == 1) {
                        intent.putExtra("url_id", "1");
                        intent.putExtra("id", bean.toolcontent_id + "");
                    } else {
                        intent.putExtra("url_id", "2");
                        intent.putExtra("id", bean.handbookcontent_id + "");
                    }
                    intent.putExtra("title", bean.title + "");
                    startActivity(intent);
                }
            });
            addView(contentView);
        }

        public int getPageTag() {
            return pageTag;
        }

        /**
         * 搜索事件入口
         */
        public void onQueryAction(String key) {
            // Searches with the current pageSize, which is 10 unless an earlier successful query
            // used another size.
            onQueryAction(key, pageSize);
        }

        /**
         * 搜索事件入口
         */
        public void onQueryAction(final String key, final int size) {
            // An empty key sends nothing and leaves the tab's rows and empty view as they were.
            if (!StringUtils.isEmpty(key)) {
                // Opens a loading prompt, which both callbacks close before touching the list.
                Prompt.jiazai(ToolsQueryActivity.this, "加载中...");
                // Sends size, this tab's pageTag and the key, with 0 in the first and fourth
                // positions. The result arrives in one of the two callbacks below.
                NetworkClient.createDoctorHomeApi().onQueryToolsAction(0, size, pageTag, 0, key,
                        new retrofit.Callback<NetwrokToolsQuery>() {

                            @Override
                            public void success(NetwrokToolsQuery bean, Response response) {
                                DLog.d("Tools loading is close....");
                                Prompt.cloase();
                                // A null or error response falls through to the else branch
                                // without changing the current rows.
                                if (bean != null && !bean.isError()) {
                                    if (bean.mToolsQueries != null && bean.mToolsQueries.size() > 0) {
                                        pageSize = size;
                                        // Keeps the field and the adapter on the same new list, so
                                        // row taps read the data the adapter shows. The adapter
                                        // also receives the key for highlighting.
                                        mToolsQueries = bean.mToolsQueries;
                                        mQueryAdapter.updateData(key, mToolsQueries);
                                        mQueryAdapter.notifyDataSetChanged();
                                    } else {
                                        // 显示无数据界面
                                        mToolsQueries.clear();
                                        // Clearing the shared list drops the adapter count to 0,
                                        // so the no-data image set next becomes visible.
                                        mQueryAdapter.notifyDataSetChanged();
                                        mPtr.setEmptyView(mNotDataView);
                                    }
                                } else {
                                    // The empty view appears only when the adapter has no rows, so
                                    // after an error response any rows from an earlier search stay
                                    // on screen.
                                    mPtr.setEmptyView(mNotDataView);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Prompt.cloase();
                                // A network failure is handled like an error response: earlier
                                // rows, if any, remain visible.
                                mPtr.setEmptyView(mNotDataView);
                            }
                        });
            }
        }

        /**
         * 显示等待输入数据样式
         */
        public void showWaitInputKeyView() {
            // Switches the placeholder to the waiting-for-input image, which shows only while the
            // list is empty.
            mPtr.setEmptyView(mWaitInputKeyView);
        }
    }

    /**
     * 适配器
     */
    class ToolsQueryAdapter extends ViewHolerAdapter<ToolsQueryViewHolder> {

        private ArrayList<ToolsQuery> mToolsQueries = null;
        private String key;

        public ToolsQueryAdapter(ArrayList<ToolsQuery> mToolsQueries) {
            // Starts with an empty key, so rows bound before any search keep their layout's
            // default text.
            updateData("", mToolsQueries);
        }

        @Override
        public int getCount() {
            return mToolsQueries == null ? 0 : mToolsQueries.size();
        }

        @Override
        public ToolsQueryViewHolder onCreateViewHolder(int position, ViewGroup parent) {
            ToolsQueryViewHolder holder = new ToolsQueryViewHolder(LayoutInflater.from(ToolsQueryActivity.this).inflate(
                    R.layout.tool_box_item, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(int position, ToolsQueryViewHolder holder) {
            ToolsQuery mQuery = mToolsQueries.get(position);
            // Views are filled only when the item exists and a key is set. Otherwise the holder
            // keeps whatever it showed before.
            if (mQuery != null && !StringUtils.isEmpty(key)) {
                // Every occurrence of the key in the title is wrapped in a colored font tag, which
                // Html.fromHtml then renders. For example, key ab and title xabyab become x<font
                // color='#18D29E'>ab</font>y<font color='#18D29E'>ab</font>.
                String colorKey = "<font color='#18D29E'>" + key + "</font>";
                // literal match: the search key is user input, not a regex
                String title = mQuery.title.replace(key, colorKey);
                holder.mTvTitle.setText(Html.fromHtml(title));
                holder.mTvTime.setText(StringUtils.onGetNotNullDate(mQuery.create_time) + "");
                // The type label is cleared on every bind.
                holder.mTvTypeName.setText("");
            }
        }

        /**
         * Only swaps the key and the list reference. The caller must call notifyDataSetChanged
         * afterwards, as the query callback does.
         */
        public void updateData(String key, ArrayList<ToolsQuery> mToolsQueries) {
            this.key = key;
            this.mToolsQueries = mToolsQueries;
        }
    }

    /**
     * 数据样式
     */
    class ToolsQueryViewHolder extends ViewHolder {

        public ToolsQueryViewHolder(View v) {
            super(v);
        }

        /**
         * These lookups run after super(v) returns, because Java runs field initializers after the
         * superclass constructor.
         */
        public TextView mTvTypeName = (TextView) findViewById(R.id.tool_classify);
        public TextView mTvName = (TextView) findViewById(R.id.tool_name);
        public TextView mTvTime = (TextView) findViewById(R.id.tool_time);
        public TextView mTvTitle = (TextView) findViewById(R.id.tool_zixun);
    }

}
