/*
 * Shows three grids of departments, sections and drug categories, first filled from lists cached
 * by BaseInfoManager, and lets a logged-in user pick which departments and sections to follow.
 * Taps on the title bar's right image switch between two modes, tracked by followStatus. The first
 * tap fetches the followable lists and shows the grids in selection mode. The next tap reads the
 * selections from the adapters and saves them. Each successful response also overwrites the cached
 * lists. A receiver registered in initData and unregistered in onDestroyView closes the login
 * prompt once a login broadcast arrives.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.BaseApi;
import com.sollaza.doctor.home.http.api.DiscoverApi;
import com.sollaza.doctor.home.ui.base.TitleFragment;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.vo.DiscoverIndexVO;
import com.sollaza.doctor.home.vo.FollowVO;
import com.sollaza.doctor.home.widget.CommonDialog;
import com.sollaza.doctor.home.widget.CustomGridView;

import java.util.List;

public class DiscoveryFragment extends TitleFragment {
    private TextView hintTv;
    private CustomGridView departmentGrid;
    private DepartmentAdapter departmentAdapter;
    private CustomGridView sectionGrid;
    private SectionAdapter sectionAdapter;
    private CustomGridView drugGrid;
    private DrugGridAdapter drugGridAdapter;
    private CommonDialog dialog;
    /**
     * depts and sections are replaced by each parsed server response; drugs is only ever set from
     * the cache.
     */
    private List<DictionaryVO> depts, sections, drugs;
    /**
     * True only between a successful requestFollow and a saveInterest response that parses; it
     * picks which branch the next right tap takes.
     */
    private boolean followStatus;
    /**
     * Kept so onDestroyView can unregister the same instance.
     */
    private UserBroadcastReceiver broadcastReceiver;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(R.string.discovery);
        setRightImg(R.mipmap.icon_collection);
        hintTv = (TextView) findView(R.id.discovery_hint);
        departmentGrid = (CustomGridView) findView(R.id.discovery_department_gv);
        sectionGrid = (CustomGridView) findView(R.id.discovery_section_gv);
        drugGrid = (CustomGridView)findView(R.id.discovery_drug_gv);
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // Reads the cached lists, so the grids show whatever the last follow or save response
        // stored.
        depts = BaseInfoManager.getInstance().getDeptList(getContext());
        sections = BaseInfoManager.getInstance().getSectionList(getContext());
        drugs = BaseInfoManager.getInstance().getCategoryList(getContext());
        departmentAdapter = new DepartmentAdapter(getContext(), depts);
        departmentGrid.setAdapter(departmentAdapter);
        sectionAdapter = new SectionAdapter(getContext(), sections);
        sectionGrid.setAdapter(sectionAdapter);
        drugGridAdapter = new DrugGridAdapter(getContext(), drugs);
        drugGrid.setAdapter(drugGridAdapter);
        // Registered on the fragment's context; onDestroyView must unregister it, or the receiver
        // stays attached after the view is gone.
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.sollaza.mzyxy.action.LOGIN");
        broadcastReceiver=new UserBroadcastReceiver();
        getContext().registerReceiver(broadcastReceiver,filter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onRightClick(View rigthTv) {
        // Three cases: a logged-out user gets a login prompt, a logged-in user not in selection
        // mode loads the selectable lists, and a user in selection mode saves the current picks.
        if (!UserManager.getInstance().isLogin(getContext())) {
            dialog = new CommonDialog(getContext(), getString(R.string.login_hint), "去登录",
                    new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            // The dialog is not dismissed here; UserBroadcastReceiver closes it
                            // when the login action is broadcast.
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }, "取消", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.setShouldUserProcess(true);
            dialog.show();
        } else if (!followStatus) {
            requestFollow();
        } else {
            // Both values come from the adapters' current selection state, which only exists after
            // showSelectFavor(true, ...) in requestFollow.
            String dept = departmentAdapter.getFollowDepts();
            String sect = sectionAdapter.getFollowSects();
            L.d("msg", "关注的科室 :" + dept);
            saveInterest(dept, sect);
        }
    }

    @Override
    protected void onLeftClick(View leftTv) {
        super.onLeftClick(leftTv);
    }

    /**
     * 保存用户关注
     */
    private void saveInterest(String dept, String sect) {
        DiscoverApi.saveInterest(getContext(), dept, sect, new ResponseHandler() {
            @Override
            public void onStart() {
                // Shown only if not already visible, so a second request started during the first
                // one does not show it twice.
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // The icon is reset and the hint hidden before parsing. If the body does not parse
                // to a FollowVO, followStatus stays true and the next tap saves again.
                setRightImg(R.mipmap.icon_collection);
                T.showMsgS(getContext(), "关注信息已保存");
                hintTv.setVisibility(View.GONE);
                FollowVO followData = JSON.parseObject(responseString, FollowVO.class);
                if (followData != null) {
                    depts = followData.getDeptList();
                    sections = followData.getSectionList();
                    departmentAdapter.showSelectFavor(false, depts);
                    sectionAdapter.showSelectFavor(false, sections);
                    followStatus = false;
                    // Writing the returned lists to the cache makes the next initData show the
                    // saved follows.
                    BaseInfoManager.getInstance().setDeptList(getContext(), JSON.toJSONString(followData.getDeptList()));
                    BaseInfoManager.getInstance().setSectionList(getContext(), JSON.toJSONString(followData.getSectionList()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(getContext(), errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * 获取可关注的科室/栏目列表
     */
    private void requestFollow() {
        BaseApi.getDiscover(getContext(), new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // An empty body, or one that does not parse, leaves followStatus false, so the
                // next tap requests the lists again.
                if (!TextUtils.isEmpty(responseString)) {
                    DiscoverIndexVO discoverIndexVO = JSON.parseObject(responseString, DiscoverIndexVO.class);
                    if (discoverIndexVO != null) {
                        hintTv.setVisibility(View.VISIBLE);
                        depts = discoverIndexVO.getDepts();
                        sections = discoverIndexVO.getSections();
                        departmentAdapter.showSelectFavor(true, depts);
                        sectionAdapter.showSelectFavor(true, sections);
                        followStatus = true;
                        // The collected icon marks selection mode; saveInterest switches it back
                        // on success.
                        setRightImg(R.mipmap.icon_collected);
                        BaseInfoManager.getInstance().setDeptList(getContext(), JSON.toJSONString(discoverIndexVO.getDepts()));
                        BaseInfoManager.getInstance().setSectionList(getContext(), JSON.toJSONString(discoverIndexVO.getSections()));
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(getContext(), errorMessage);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped if initData never ran. Without this check, unregisterReceiver would get null.
        if(broadcastReceiver!=null){
            getContext().unregisterReceiver(broadcastReceiver);
        }
    }

    private class UserBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // dialog holds only the most recently created prompt, so only that one is dismissed.
            if("com.sollaza.mzyxy.action.LOGIN".equals(intent.getAction())){
                if(dialog!=null){
                    //登录成功，关闭弹窗
                    dialog.dismiss();
                }
            }
        }
    }
}
