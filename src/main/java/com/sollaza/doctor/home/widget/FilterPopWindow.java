/*
 * Shows a narrow pop-up list of filter choices and reports the chosen one through a callback. The
 * constructor loads either the department list or the type list from BaseInfoManager. For
 * departments it also puts an "全部" entry with value 0 first. It then wires the inner adapter and
 * the item-click handler. showPopupWindow toggles the window above the given anchor. A click
 * passes the item's value and name to the registered OnChangeSearchListener, if one is set, and
 * then closes the window. The adapter and the click handler both read the same datas list, so rows
 * and callback values stay in step.
 */
package com.sollaza.doctor.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.vo.DictionaryVO;

import java.util.List;

public class FilterPopWindow extends PopupWindow {
    /**
     * Screen width in pixels, read in the constructor; it sizes the window to a quarter of the
     * screen and sets its horizontal offset when shown.
     */
    int w;//宽
    /**
     * Height of the anchor view at the last show, used as the vertical offset measured up from the
     * screen bottom.
     */
    int bottomH;//底部的高

    /**
     * The click handler reads the field at click time, so the latest listener set wins; while it
     * is null, a click only dismisses the window.
     */
    public void setOnChangeSearchListener(OnChangeSearchListener OnChangeSearchListener) {
        this.OnChangeSearchListener = OnChangeSearchListener;
    }

    private OnChangeSearchListener OnChangeSearchListener;

    private Context mContext;
    private View convertView;
    private ListView listView;
    private List<DictionaryVO> datas;

    /**
     * 科室的筛选
     *
     * @param context
     * @param isDepts true-是科室的筛选,false-是类型的筛选
     */
    public FilterPopWindow(Activity context, boolean isDepts) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.view_popwindows, null);
        listView = (ListView) convertView.findViewById(R.id.popwindows_list);
        // The list returned here has an entry inserted below when isDepts is true, so it must
        // accept add.
        datas = isDepts ? BaseInfoManager.getInstance().getDeptList(mContext) : BaseInfoManager.getInstance().getFilterList(mContext);
        // Department filters get a leading "全部" entry with value 0, so position 0 maps to code 0
        // and each department moves down one row.
        if (isDepts) {
            DictionaryVO dictionaryVO = new DictionaryVO();
            dictionaryVO.setName("全部");
            dictionaryVO.setValue(0);
            datas.add(0, dictionaryVO);
        }

        FilterAdapter adapter = new FilterAdapter();
        listView.setAdapter(adapter);

        context.getWindowManager().getDefaultDisplay().getHeight();
        w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(convertView);
        // 设置弹出窗体的宽
        this.setWidth(w / 4);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // Together with the non-null background set below, this lets a touch outside the window or
        // the back key close it, which older Android versions need.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (OnChangeSearchListener != null) {
                    // Position indexes datas directly and matches the adapter rows one to one; for
                    // departments, position 0 sends (0, "全部").
                    OnChangeSearchListener.onChangeSearch(datas.get(position).getValue(), datas.get(position).getName());
                }
                dismiss();
            }
        });

    }

    /**
     * 显示popWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the window is visible closes it instead of showing it
        // again.
        if (!this.isShowing()) {
            bottomH = parent.getHeight();
            // The x offset is a third of the screen width, e.g. 360 on a 1080-pixel-wide screen.
            // The y offset lifts the window by the anchor's height from the bottom edge.
            showAtLocation(parent, Gravity.BOTTOM, w / 3,
                    bottomH);

        } else {
            this.dismiss();
        }
    }

    private class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, so the ListView shows nothing rather than failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its TextView cached in the tag only once; recycled rows fetch
            // the cached holder instead.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_filter_list, null);
                holder.filterTv = (TextView) convertView
                        .findViewById(R.id.filter_list_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.filterTv.setText(datas.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            TextView filterTv;
        }
    }


    /**
     * Receives the chosen code and its display name; both pop-up classes in this package report
     * through it.
     */
    public interface OnChangeSearchListener {

        /**
         * 筛选条件变化
         *
         * @param code 查询的条件
         * @param name 显示的标题
         */
        void onChangeSearch(int code, String name);
    }

}
