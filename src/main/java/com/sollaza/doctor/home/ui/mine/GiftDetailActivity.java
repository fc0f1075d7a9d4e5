/*
 * Shows one gift's details and, when stock is available, lets the user enter a name, a phone
 * number and a three-level region plus a street address to exchange the gift. initData reads the
 * gift id and remaining count from the intent and fetches the detail into gift. Only a positive
 * count reveals the form and the button, and loads the region table from assets into map.
 * selectCity opens a popup whose three lists walk province, city and district through map, with
 * the shared adapter field holding whichever list is showing. exchangeGift checks the inputs in a
 * fixed order, posts the exchange and closes the screen on success.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.FileUtil;
import com.sollaza.doctor.home.util.KeyBoardUtil;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.CityVO;
import com.sollaza.doctor.home.vo.GiftDetailVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Description:礼品详情
 */
public class GiftDetailActivity extends TitleActivity{

    private ImageView giftImg;
    private TextView giftNameTv, integralTv, declareTV;
    private EditText nameEt,  phoneEt;
    private TextView cityTv;
    private RelativeLayout cityRl;
    private EditText addressEt;
    private Button okBtn;

    private CityAdapter adapter;
    /**
     * Region table: key "0" holds the provinces, and each region id is the key for the list of its
     * children.
     */
    private HashMap<String, List<CityVO>> map = new HashMap<>();
    /**
     * Filled in step by step as the popup lists are tapped; they are joined into the region text
     * only once all three are non-null.
     */
    private String provinceName,cityName,streetName ;
    /**
     * Stays null until the detail request succeeds, and exchangeGift returns without doing
     * anything while it is null.
     */
    private GiftDetailVO gift;
    private LinearLayout infoLayout;
    private int giftCount;

    @Override
    protected int getContentResId() {
        return R.layout.activity_gift_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        giftImg = (ImageView) findView(R.id.gift_detail_img);
        giftNameTv = (TextView) findView(R.id.gift_detail_gift_name_tv);
        integralTv = (TextView) findView(R.id.gift_detail_integral_tv);
        declareTV = (TextView) findView(R.id.gift_detail_declare_tv);
        nameEt = (EditText) findView(R.id.gift_detail_name_et);
        infoLayout = (LinearLayout) findView(R.id.gift_detail_info_layout);
        phoneEt = (EditText) findView(R.id.gift_detail_phone_et);
        cityTv = (TextView) findView(R.id.gift_detail_city_tv);
        cityRl = (RelativeLayout) findView(R.id.gift_detail_city_rl);
        addressEt = (EditText) findView(R.id.gift_detail_address_et);
        okBtn = (Button) findView(R.id.gift_detail_ok_btn);
        setTitleText("兑换礼品");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // -1 marks a missing id extra, in which case no detail request is sent.
        int id = intent.getIntExtra("id", -1);
        giftCount = intent.getIntExtra("giftCount", 0);
        if (id != -1){
            requestGiftData(id);
        }
        // A missing count defaults to 0, which leaves the form and button in their layout's
        // visibility and skips loading the region table.
        if (giftCount > 0){
            infoLayout.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            requestCityData();
        }
    }

    @Override
    protected void setListener() {
        cityRl.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.gift_detail_ok_btn:
                exchangeGift();
                break;
            case R.id.gift_detail_city_rl:
                KeyBoardUtil.closeKeyBoard(this);
                selectCity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null){
            map = null;
        }
    }

    /**
     * 获取礼品详情
     * @param id
     */
    private void requestGiftData(int id){
        // When the network check fails, a message is shown and no request is sent.
        if (CommonUtil.isNetworkError(this)){
            T.showMsgS(this, "网络连接错误,请检查网络");
        }else{
            MineApi.getGiftDetail(this, id, new ResponseHandler() {

                @Override
                public void onStart() {
                    // Guards against showing the shared progress dialog twice when requests
                    // overlap.
                    if(!progress.isShowing()){
                        progress.show();
                    }
                }

                @Override
                public void onFinish() {
                    if(progress.isShowing()){
                        progress.dismiss();
                    }
                }

                @Override
                public void onSuccess(String responseString) {
                    // A null parse result leaves the views unchanged, so the screen keeps its
                    // layout defaults.
                    gift = JSON.parseObject(responseString,GiftDetailVO.class);
                    if (gift != null){
                        setViewContent(gift);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(GiftDetailActivity.this, errorMessage);
                }
            });
        }
    }

    /**
     * 对view进行赋值
     * @param gift
     */
    private void setViewContent(GiftDetailVO gift){
        ImageLoader.getInstance().displayImage(gift.getGiftImage(), giftImg, DoctorApplication.getPhotoOption());
        giftNameTv.setText(gift.getGiftName());
        integralTv.setText(gift.getConsumeIntegral() + "积分");
        declareTV.setText(gift.getRemark());
    }

    /**
     * 兑换商品
     */
    private void exchangeGift(){
        if (CommonUtil.isNetworkError(this)){
            T.showMsgS(this, "网络连接错误,请检查网络");
        }else{
            String city = cityTv.getText().toString().trim();
            String detailCity = addressEt.getText().toString().trim();
            // Each exchange always requests exactly one item.
            int count = 1;
            if (gift == null){
                return;
            }
            int id = gift.getId();
            String name = nameEt.getText().toString().trim();
            String tel = phoneEt.getText().toString().trim();
            // The checks run in this order and stop at the first failure; for example, an empty
            // name together with a malformed phone number shows only the name message.
            if (TextUtils.isEmpty(name)){
                T.showMsgS(this, "姓名不能为空");
            }else if(TextUtils.isEmpty(tel)){
                T.showMsgS(this, "手机号不能为空");
            }else if(!StringVerify.isMobileNum(tel)){
                T.showMsgS(this, "手机号格式不正确");
            }else if (TextUtils.isEmpty(city)){
                T.showMsgS(this, "省市区不能为空");
            }else if (TextUtils.isEmpty(detailCity)){
                T.showMsgS(this, "详细地址不能为空");
            }else{
                // The region text and the street address are joined with no separator.
                String address = city + detailCity;
                MineApi.postMineExchangeGift(this, address, count, id, name, tel, new ResponseHandler() {

                    @Override
                    public void onStart() {
                        if (!progress.isShowing()) {
                            progress.show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        T.showMsgS(GiftDetailActivity.this, "成功兑换");
                        // Closing the screen after success means the same gift cannot be submitted
                        // again from this instance.
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        T.showMsgS(GiftDetailActivity.this, errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 加载城市数据
     */
    private void requestCityData(){
        String fileName = "cities.json";
        String json = FileUtil.readAssets(this, fileName);
        // Parsing into a raw HashMap leaves the values as generic JSON values, not CityVO objects,
        // which is why selectCity serializes each entry again and parses it as CityVO.
        map = JSON.parseObject(json, HashMap.class);
    }

    /**
     * 选择城市
     */
    private void selectCity(){
        View view = View.inflate(this, R.layout.view_pop_select_address, null);
        final ListView proLv = (ListView) view.findViewById(R.id.pop_lv1);
        final ListView cityLv = (ListView) view.findViewById(R.id.pop_lv2);
        final ListView streetLv = (ListView) view.findViewById(R.id.pop_lv3);
        final TextView titleTv = (TextView) view.findViewById(R.id.pop_title);

        // This round trip turns the raw map entry into typed CityVO objects; when the result is
        // null, the province list is given no adapter.
        final List<CityVO> proList = JSON.parseArray(JSON.toJSONString(map.get("0")), CityVO.class);
        if (proList != null){
            adapter = new CityAdapter(proList);
            proLv.setAdapter(adapter);
        }
        WindowManager wm = getWindowManager();
        // The popup is two thirds of the display height; for example, a 1920-pixel display gives a
        // 1280-pixel popup.
        int height = wm.getDefaultDisplay().getHeight();
        final PopupWindow pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, height * 2/ 3,  true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xffffffff);
        // Setting a background drawable lets outside touches dismiss the popup.
        pw.setBackgroundDrawable(cd);
        pw.showAtLocation(cityTv, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp=getWindow().getAttributes();
        // The activity window is dimmed to 30% while the popup is open, and the dismiss listener
        // below sets it back to full opacity.
        lp.alpha=0.3f;
        getWindow().setAttributes(lp);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

        proLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province is read from the captured proList rather than from adapter, which
                // is replaced once a city list is shown.
                provinceName = proList.get(position).getCityName();
                proLv.setVisibility(View.GONE);
                cityLv.setVisibility(View.VISIBLE);
                titleTv.setText("请选择市");
                // The children of the tapped province are looked up by that province's id.
                List<CityVO> cityList = JSON.parseArray(JSON.toJSONString(map.get(proList.get(position).getCityId())), CityVO.class);
                if (cityList != null) {
                    adapter = new CityAdapter(cityList);
                    cityLv.setAdapter(adapter);
                }
            }
        });

        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter here is the city adapter installed by the province click, so positions
                // refer to the city list.
                cityName = adapter.getItem(position).getCityName();
                cityLv.setVisibility(View.GONE);
                streetLv.setVisibility(View.VISIBLE);
                titleTv.setText("请选择区");
                List<CityVO> streetList = JSON.parseArray(JSON.toJSONString(map.get(adapter.getItem(position).getCityId())), CityVO.class);
                if (streetList != null) {
                    adapter = new CityAdapter(streetList);
                    streetLv.setAdapter(adapter);
                }
            }
        });
        streetLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on any district tap, but the region text changes only when all
                // three names have been set.
                streetName = adapter.getItem(position).getCityName();
                pw.dismiss();
                if (provinceName != null && cityName != null && streetName != null){
                    String city = provinceName + cityName + streetName;
                    cityTv.setText(city);
                }
            }
        });
    }

    /**
     * 城市列表的数据适配器
     */
    private class CityAdapter extends BaseAdapter {

        /**
         * Must be non-null, because getCount and getItem read it directly; the callers above only
         * build this adapter with non-null lists.
         */
        private List<CityVO> list;

        public CityAdapter(List<CityVO> data){
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CityVO getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Inflated with no parent, so the row layout's own root layout parameters are not
                // applied against the list.
                convertView = View.inflate(GiftDetailActivity.this, R.layout.item_userinfo_content, null);
                holder = new ViewHolder();
                holder.cityTv = (TextView) convertView.findViewById(R.id.userinfo_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityVO cityVO = list.get(position);

            if (cityVO != null) {
                holder.cityTv.setText(cityVO.getCityName());
            }
            return convertView;
        }


        private class ViewHolder {
            TextView cityTv;
        }
    }

}
