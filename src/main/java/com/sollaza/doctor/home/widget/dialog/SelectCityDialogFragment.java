/*
 * Shows a two-step picker in a bottom dialog: a province list, then the cities of the picked
 * province, both read from the cities.json asset. The asset is parsed into one map keyed by string
 * id, where key "0" holds the provinces and each province's city id keys its own city list. A
 * province tap stores its name and id, swaps the province panel for the city panel and binds a
 * fresh city adapter. A city tap reports province and city to the host activity, when it
 * implements OnSelectCityListener, and closes the dialog. Both adapters read the list fields live,
 * so those fields must be set before their adapter is attached.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.FileUtil;
import com.sollaza.doctor.home.util.ScreenUtil;
import com.sollaza.doctor.home.vo.CityVO;
import com.sollaza.doctor.home.vo.ProvinceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityDialogFragment extends BottomDialogFragment {

    private ListView provinceLv;
    private ListView cityLv;
    private LinearLayout cityLl;
    private LinearLayout proLl;
    private List<ProvinceVO> proList = new ArrayList<>();
    private List<CityVO> cityList = new ArrayList<>();
    /**
     * Whole parsed asset, from string id to the raw JSON list under that id; filled by
     * requestCityData and cleared in onDestroyView.
     */
    private HashMap<String, List<CityVO>> map = new HashMap<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.view_pop_select_city;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Full width and two thirds of the screen height, e.g. a 1920 px tall screen gives 1920 *
        // 2 / 3 = 1280 px.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenH(getActivity()) * 2 / 3);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        provinceLv = findView(R.id.provice_lv);
        cityLv = findView(R.id.city_lv);
        cityLl = findView(R.id.city_ll);
        proLl = findView(R.id.pro_ll);

    }

    private OnSelectCityListener onSelectCityListener;
    /**
     * Set only by a province tap and read by a city tap, so the reported province is the one whose
     * cities are shown.
     */
    private String provinceName;
    private int provinceId;

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // If the host does not implement the interface, taps still dismiss the dialog but report
        // nothing.
        if (getActivity() instanceof OnSelectCityListener) {
            onSelectCityListener = (OnSelectCityListener) getActivity();
        }

        // Must run before the next line, which reads the province list under key "0" from the map
        // this fills.
        requestCityData();
        // Serialising the raw value and re-parsing it turns the generic JSON list into typed
        // ProvinceVO objects.
        proList = JSON.parseArray(JSON.toJSONString(map.get("0")), ProvinceVO.class);

        provinceLv.setAdapter(new ProAdapter());
        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceName = proList.get(position).getCityName();
                // The id is held as text; parseInt throws NumberFormatException if it is not a
                // decimal integer.
                provinceId = Integer.parseInt(proList.get(position).getCityId());
                // The province's id is the map key of its cities; the same re-parse yields typed
                // CityVO objects.
                cityList = JSON.parseArray(JSON.toJSONString(map.get(proList.get(position).getCityId())), CityVO.class);
                proLl.setVisibility(View.GONE);
                cityLl.setVisibility(View.VISIBLE);
                // A new adapter is bound on each province tap so the list shows the cityList just
                // assigned.
                cityLv.setAdapter(new CityAdapter());
            }
        });

        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = cityList.get(position).getCityName();
                int cityId = Integer.parseInt(cityList.get(position).getCityId());

                if (onSelectCityListener != null) {
                    onSelectCityListener.onSelectCity(provinceName, provinceId, cityName, cityId);
                }
                // Closes whether or not a listener was set.
                dismiss();
            }
        });
    }

    private void requestCityData() {
        String fileName = "cities.json";
        /* 将json文件数据转换为String */
        String json = FileUtil.readAssets(getContext(), fileName);
        // Raw cast: values stay as fastjson's generic JSON types until they are re-parsed in
        // initData and the province tap handler.
        map = (HashMap) JSON.parseObject(json, HashMap.class);


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            // Drops the reference to the parsed asset once the views are torn down.
            map = null;
        }
        super.onDestroyView();
    }

    public interface OnSelectCityListener {
        void onSelectCity(String proName, int proId, String cityName, int cityId);
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as empty rather than throwing.
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList == null ? null : cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled; its TextView is cached in the tag
            // so reused rows skip the lookup.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_userinfo_content, null);
                holder = new ViewHolder();
                holder.cityTv = convertView.findViewById(R.id.userinfo_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CityVO cityVO = cityList.get(position);
            // A null entry sets no text on the row.
            if (cityVO != null) {
                holder.cityTv.setText(cityVO.getCityName());
            }

            return convertView;
        }

        private class ViewHolder {
            TextView cityTv;
        }
    }

    /**
     * Same null handling and row reuse as CityAdapter, over the province list.
     */
    private class ProAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return proList == null ? 0 : proList.size();
        }

        @Override
        public Object getItem(int position) {
            return proList == null ? null : proList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_userinfo_content, null);
                holder = new ViewHolder();
                holder.proTv = convertView.findViewById(R.id.userinfo_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProvinceVO provinceVO = proList.get(position);
            if (provinceVO != null) {
                holder.proTv.setText(provinceVO.getCityName());
            }

            return convertView;
        }

        private class ViewHolder {
            TextView proTv;
        }
    }
}
