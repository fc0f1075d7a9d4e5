/*
 * Full-width drop-down list of sub-items for one parent value, reporting the picked item through
 * FilterPopWindow's listener interface. The constructor picks a map from BaseInfoManager by type
 * and looks up the list keyed by the value as a string. It then binds that list to the inner
 * adapter. showPopupWindow toggles the window below an anchor view. A click forwards the item's
 * value and name and closes the window.
 */
package com.sollaza.doctor.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import java.util.HashMap;
import java.util.List;

public class TitlePopWindow extends PopupWindow {
    /**
     * Screen width in pixels, read in the constructor; the window spans all of it.
     */
    int w;//宽

    public void setOnChangeSearchListener(FilterPopWindow.OnChangeSearchListener onChangeSearchListener) {
        this.onChangeSearchListener = onChangeSearchListener;
    }

    private FilterPopWindow.OnChangeSearchListener onChangeSearchListener;
    private Context mContext;
    private View popView;
    private ListView listView;
    private List<DictionaryVO> datas;

    /**
     * Only types 1 and 2 load data; any other type leaves datas null, and the adapter then shows
     * an empty list.
     */
    private final int TYPE_SEC = 1; //科目
    private final int TYPE_DEPTS = 2;//科室
    public TitlePopWindow(Activity context, int type, int value) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.view_title_pop, null);
        listView = (ListView) popView.findViewById(R.id.title_pop_listview);
        if (type == TYPE_SEC) {
            HashMap<String, List<DictionaryVO>> secMaps = BaseInfoManager.getInstance().getSectionsMap(context);
            // The key is the decimal string of value, so value 12 looks up "12"; a missing key
            // gives null and an empty list.
            datas = secMaps.get(String.valueOf(value));
        }
        if (type == TYPE_DEPTS) {
            HashMap<String, List<DictionaryVO>> deptsMaps = BaseInfoManager.getInstance().getDeptsMaps(context);
            datas = deptsMaps.get(String.valueOf(value));
        }

        TitleAdapter adapter = new TitleAdapter();
        listView.setAdapter(adapter);

        context.getWindowManager().getDefaultDisplay().getHeight();
        w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(popView);
        // 设置弹出窗体的宽
        this.setWidth(w );
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // Together with the transparent background set below, touches outside the window and the
        // back key close it.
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
                if (onChangeSearchListener != null) {
                    // Reached only when datas has rows, since an empty adapter offers nothing to
                    // click; position matches the adapter row.
                    onChangeSearchListener.onChangeSearch(datas.get(position).getValue(), datas.get(position).getName());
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
        // Acts as a toggle: calling again while visible closes the window.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);

        } else {
            this.dismiss();
        }
    }

    private class TitleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null datas, from an unknown type or a missing key, counts as zero rows.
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
            // Rows are inflated once and their TextView cached in the tag; recycled rows reuse
            // that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_title_list, null);
                holder.diseaseTv = (TextView) convertView
                        .findViewById(R.id.title_list_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.diseaseTv.setText(datas.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            private TextView diseaseTv;
        }
    }
}
