/*
 * Lets the user pick departments and sections to follow. On start it fetches both lists, shows
 * each in a grid through its own RecommendAdapter, and caches them as JSON in BaseInfoManager.
 * Tapping an item toggles its follow flag inside the shared list. The OK button turns each
 * adapter's followed values into a string and posts both strings to the server. A successful save
 * replaces the cache with the lists the server returns and closes the screen. The KEY_FROM_HOME
 * extra chooses between a back icon with the title 关注 and a skip button with the title 推荐.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.BaseApi;
import com.sollaza.doctor.home.http.api.DiscoverApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.DiscoverIndexVO;
import com.sollaza.doctor.home.vo.FollowVO;
import com.sollaza.doctor.home.widget.CustomGridView;

import java.util.List;

/**
 * 推荐页面
 */
public class RecommendActivity extends TitleActivity {

    /**
     * Intent extra key. A value of true means the screen was opened from home.
     */
    public static final String KEY_FROM_HOME = "come_from_home";

    private CustomGridView departmentGv;
    private CustomGridView sectionGv;
    private Button okBtn;

    /**
     * These are the same list objects handed to the adapters, so follow toggles made in the grids
     * change them in place.
     */
    private List<DictionaryVO> depts;
    private List<DictionaryVO> sections;

    /**
     * Both adapters stay null until requestFollow succeeds.
     */
    private RecommendAdapter deptsAdapter;
    private RecommendAdapter sectsAdater;

    /**
     * Read once in initData. A missing extra counts as false.
     */
    private boolean fromHome;

    @Override
    protected int getContentResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        departmentGv = (CustomGridView) findView(R.id.recommend_department_gv);
        sectionGv = (CustomGridView) findView(R.id.recommend_section_gv);
        okBtn = (Button) findView(R.id.recommend_ok_btn);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

        fromHome = intent.getBooleanExtra(KEY_FROM_HOME, false);

        if (fromHome) {
            setTitleText("关注");
            setLeftIcon(R.mipmap.icon_back);
        } else {
            setTitleText("推荐");
            setRigthText("跳过");
        }

        // The discover request starts as soon as data setup runs, with no check of the network.
        requestFollow();
    }

    @Override
    protected void setListener() {
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_ok_btn:
                // Before the lists arrive both adapters are null, so a tap on OK does nothing.
                if (deptsAdapter == null || sectsAdater == null) {
                    break;
                }
                // Each string joins the followed item values with a trailing underscore. For
                // example, followed values 2 and 5 give "2_5_", and nothing followed gives "".
                String depts = deptsAdapter.getFollowValues();
                String sects = sectsAdater.getFollowValues();
                saveInterest(depts, sects);
                break;
        }
    }

    private void saveInterest(String dept, String sect) {
        // On success a toast appears first. The screen then closes only if the body parses to a
        // FollowVO.
        DiscoverApi.saveInterest(this, dept, sect, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                T.showMsgS(RecommendActivity.this, "关注信息已保存");
                FollowVO followData = JSON.parseObject(responseString, FollowVO.class);
                if (followData != null) {
                    // The server's returned lists overwrite the ones cached by requestFollow.
                    BaseInfoManager.getInstance().setDeptList(RecommendActivity.this, JSON.toJSONString(followData.getDeptList()));
                    BaseInfoManager.getInstance().setSectionList(RecommendActivity.this, JSON.toJSONString(followData.getSectionList()));
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(RecommendActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    private void requestFollow() {
        BaseApi.getDiscover(this, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // An empty body is ignored, so the grids stay empty and the adapters stay null.
                if (!TextUtils.isEmpty(responseString)) {
                    DiscoverIndexVO discoverIndexVO = JSON.parseObject(responseString, DiscoverIndexVO.class);
                    if (discoverIndexVO != null) {
                        depts = discoverIndexVO.getDepts();
                        sections = discoverIndexVO.getSections();

                        deptsAdapter = new RecommendAdapter(RecommendActivity.this, depts);
                        departmentGv.setAdapter(deptsAdapter);

                        sectsAdater = new RecommendAdapter(RecommendActivity.this, sections);
                        sectionGv.setAdapter(sectsAdater);

                        // 保存到本地
                        BaseInfoManager.getInstance().setDeptList(RecommendActivity.this, JSON.toJSONString(discoverIndexVO.getDepts()));
                        BaseInfoManager.getInstance().setSectionList(RecommendActivity.this, JSON.toJSONString(discoverIndexVO.getSections()));
                    }
                }
            }

            // Failures are ignored without a message. The grids stay empty and the OK button does
            // nothing.
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    @Override
    protected void onRightClick(View rigthTv) {
        // Skipping closes the screen without saving any follow choices.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
