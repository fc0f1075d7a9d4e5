/*
 * Dialog with three tabs that together build a list query. Two tabs toggle sorting, by popularity
 * or by time, between ascending and descending order. The third tab opens a FilterPopWindow to
 * pick a department or type code. Each change sends the current filter code, sort field name and
 * sort direction to the OnFilterListener together, so the fields always hold the last choice of
 * each kind. The pop-up is created in initView, and this fragment registers itself as its listener
 * in setListener.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.widget.FilterPopWindow;

@SuppressLint("ValidFragment")
public class FilterDialogFragment extends BaseDialogFragment implements FilterPopWindow.OnChangeSearchListener {
    private TextView hotTv;
    private TextView timeTv;
    private TextView filterTv;
    private LinearLayout linearLayout;
    private FilterPopWindow popWindow; //筛选科室
    /**
     * Both flags start true, so the first tap on either sort tab switches to ascending; each flag
     * keeps its own state across tab switches.
     */
    private boolean isReadDesc = true;  //是否按热度降序
    private boolean isTimeDesc = true;  //是否按时间降序
    private boolean isDepts; //是否是科室的筛选
    /**
     * 0 matches the "全部" entry that FilterPopWindow adds for department filters.
     */
    private int filterType = 0; //默认"全部" 筛选
    /**
     * The starting sort is Order.read, descending; it is sent with the first filter change if no
     * sort tab was tapped before.
     */
    private String orderName = Order.read.name();
    private String orderBy = Order.desc.name();

    public FilterDialogFragment(){}

    /**
     * Chooses whether the pop-up lists departments or types; the no-argument form leaves it false,
     * so types are listed.
     */
    public FilterDialogFragment(boolean isDepts) {
        this.isDepts = isDepts;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_filter_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        linearLayout = (LinearLayout) findView(R.id.filter_tabs);
        hotTv = (TextView) findView(R.id.filter_hot);
        timeTv = (TextView) findView(R.id.filter_time);
        filterTv = (TextView) findView(R.id.filter_filter);
        popWindow = new FilterPopWindow(getActivity() , isDepts);
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
    }


    @Override
    protected void setListener() {
        hotTv.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        filterTv.setOnClickListener(this);
        popWindow.setOnChangeSearchListener(this);
    }

    @Override
    public void onChangeSearch(int code, String name) {
        // The stored sort field and direction are kept, so a new filter code reuses the last sort
        // choice.
        filterType = code;
        if (filterListener != null) {
            filterListener.onFilter(filterType,orderName,orderBy);
        }
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            //按热度排序
            case R.id.filter_hot:
                // With no listener set, taps on the sort tabs change nothing, not even the toggle
                // state.
                if (filterListener != null) {
                    orderName = Order.read.name();
                    // The first tap sends (filterType, "read", "asc") and the next one "desc".
                    // After time-tab taps, orderName switches back to "read", but the direction
                    // follows isReadDesc only.
                    if (isReadDesc) {
                        T.showMsgS(getContext(), "当前按热度升序筛选");
                        isReadDesc = false;
                        orderBy = Order.asc.name();
                        filterListener.onFilter(filterType,orderName,orderBy);
                    } else {
                        T.showMsgS(getContext(), "当前按热度降序筛选");
                        isReadDesc = true;
                        orderBy = Order.desc.name();
                        filterListener.onFilter(filterType,orderName,orderBy);

                    }

                }
                break;
            //按时间排序
            case R.id.filter_time:
                if (filterListener != null) {
                    orderName = Order.time.name();
                    if (isTimeDesc) {
                        T.showMsgS(getContext(), "当前按时间升序筛选");
                        isTimeDesc = false;
                        orderBy = Order.asc.name();
                        filterListener.onFilter(filterType,orderName,orderBy);
                    } else {
                        T.showMsgS(getContext(), "当前按时间降序筛选");
                        isTimeDesc = true;
                        orderBy = Order.desc.name();
                        filterListener.onFilter(filterType,orderName,orderBy);

                    }

                }
                break;
            case R.id.filter_filter:  //筛选科室
                // Anchored to the tab row; the row's height becomes the pop-up's offset up from
                // the screen bottom.
                popWindow.showPopupWindow(linearLayout);
                break;

        }
    }

    private OnFilterListener filterListener;

    public void setOnFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Receives the filter code plus the sort field and direction as enum constant names.
     */
    public interface OnFilterListener {
        /**
         * 筛选
         *
         * @param name  筛选条件
         * @param order 排序条件
         * @param by    排序方式
         */
        void onFilter(int name, String order, String by);

    }

    /**
     * Order有两个属性：orderName排序属性，orderBy按指定字段
     */
    public enum Order {
        /**
         * The name() strings of these constants are the values passed as order and by.
         */
        read, time, desc, asc
    }

}
