/*
 * Shows the signed-in doctor's profile card and menu rows, and switches between that and a login
 * overlay each time the fragment starts. onStart calls checkLogin, which either hides the overlay
 * and fetches the profile through MineApi or shows the overlay. A fetched UserVO is saved to
 * UserManager first and then drawn by setViewConetent, which reads the avatar URL back from
 * UserManager. Menu row clicks arrive in onViewClick and open the matching screens, while the exit
 * row runs a confirm-and-logout flow that clears stored login state and resets the card to
 * placeholders.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleFragment;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;
import com.sollaza.doctor.home.widget.CircleImageView;
import com.sollaza.doctor.home.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心
 */
public class MineFragment extends TitleFragment {

    /**
     * Clickable menu rows; each is registered with this fragment in setListener and dispatched by
     * view id in onViewClick.
     */
    private RelativeLayout userRl,collectionRl,commentRl,ideaRl,inviteRl,integralRl,noticeRl,exitRl;
    private TextView nameTv,departmentTv,countCollectionTv,countCommentTv,goLoginTv;
    private CircleImageView headImg;
    /**
     * Overlay shown to signed-out users on top of the menu.
     */
    private LinearLayout lockLl;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("我的");
        setRightImg(R.mipmap.icon_mine_setup);
        userRl = (RelativeLayout)findView(R.id.mine_user_rl);
        headImg = (CircleImageView)findView(R.id.mine_head_img);
        departmentTv = (TextView)findView(R.id.mine_user_department);
        nameTv = (TextView)findView(R.id.mine_user_name);

        collectionRl = (RelativeLayout)findView(R.id.mine_collection_rl);
        countCollectionTv = (TextView)findView(R.id.mine_much_collection_tv);
        commentRl = (RelativeLayout)findView(R.id.mine_comment_rl);
        countCommentTv = (TextView)findView(R.id.mine_much_comment_tv);
        ideaRl = (RelativeLayout)findView(R.id.mine_idea_rl);
        inviteRl = (RelativeLayout)findView(R.id.mine_invite_rl);
        integralRl = (RelativeLayout)findView(R.id.mine_integral_rl);
        noticeRl = (RelativeLayout)findView(R.id.mine_notice_rl);
        exitRl = (RelativeLayout)findView(R.id.mine_exit_rl);
        lockLl = (LinearLayout)findView(R.id.mine_include_ll);
        // Looked up inside the overlay rather than in the whole layout, so this is the login text
        // that belongs to lockLl.
        goLoginTv = (TextView)lockLl.findViewById(R.id.include_login);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from the login or logout screens
        // refreshes the overlay and the profile.
        checkLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
    }

    /**
     * Logged in: the overlay becomes INVISIBLE, so it keeps its space but is not drawn, and a
     * fresh profile request is sent. Logged out: the overlay is shown and no request is made, so
     * the card keeps whatever text it last held.
     */
    private void checkLogin(){
        if(UserManager.getInstance().isLogin(activity)){
            lockLl.setVisibility(View.INVISIBLE);
            getUserInfo();
        }else{
            lockLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        userRl.setOnClickListener(this);
        collectionRl.setOnClickListener(this);
        commentRl.setOnClickListener(this);
        ideaRl.setOnClickListener(this);
        inviteRl.setOnClickListener(this);
        integralRl.setOnClickListener(this);
        noticeRl.setOnClickListener(this);
        exitRl.setOnClickListener(this);

        // Returning true consumes every touch on the overlay, which keeps touches from reaching
        // the menu rows beneath it; each event is also passed to goLoginTv's own onTouchEvent.
        lockLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                goLoginTv.onTouchEvent(event);
                return true;
            }
        });

        // Opens the login screen as soon as the finger goes down, without waiting for release;
        // returning true consumes the event, so the text view's own click handling does not run.
        goLoginTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startActivity(new Intent(activity,LoginActivity.class));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Fetches the current profile. The image URL must be saved before setViewConetent runs,
     * because that method reads the avatar URL from UserManager rather than from the user object.
     * A null parse result or a failed request leaves the views and the stored data unchanged.
     */
    private void getUserInfo() {
        MineApi.getMineDetail(getContext(), new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                UserVO user = JSON.parseObject(responseString, UserVO.class);
                L.d("msg",String.valueOf(user));
                if (user != null){
                    UserManager.getInstance().saveLoginData(getContext(),user);
                    UserManager.getInstance().saveImgUrl(getContext(),user.getImgUrl());

                    setViewConetent(user);
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }


    /**
     * Each menu row id opens its own activity; the exit row goes through exitLogin instead of
     * opening a screen directly.
     */
    @Override
    protected void onViewClick(View v) {
        switch(v.getId()){
            case R.id.mine_user_rl://修改用户资料
                Intent intent = new Intent(activity,UserInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_collection_rl://搜索/收藏
                startActivity(new Intent(activity,MineCollectionSearchActivity.class));
                break;
            case R.id.mine_comment_rl://个人评论
                startActivity(new Intent(activity,UserCommentActivity.class));
                break;
            case R.id.mine_integral_rl://积分兑换专区
                startActivity(new Intent(activity,GiftActivity.class));
                break;
            case R.id.mine_notice_rl://我的通知
                startActivity(new Intent(activity,MyNoticeActivity.class));
                break;
            case R.id.mine_invite_rl://邀请好友
                startActivity(new Intent(activity,UserInviteFriendActivity.class));
                break;
            case R.id.mine_idea_rl://意见反馈
                startActivity(new Intent(activity,UserIdeaActivity.class));
                break;
            case R.id.mine_exit_rl://切换账户
                exitLogin();
                break;
        }
    }

    /**
     * Checks connectivity before anything else, so an offline user gets a toast and no dialog.
     * Confirming posts the logout, with the progress dialog shown in onStart and hidden in
     * onFinish, each guarded by isShowing. Only a successful response clears the login flag,
     * resets the card and opens the login screen; on failure the server message is shown and the
     * local login data stays as it was.
     */
    private void exitLogin(){
        if (CommonUtil.isNetworkError(activity)) {
            T.showMsgS(activity, "网络连接错误,请检查网络");
        } else {
            CommonDialog dialog = new CommonDialog(getContext(), "是否退出当前账号", "确定", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog) {
                    MineApi.postMineLogout(activity, new ResponseHandler() {
                        @Override
                        public void onStart() {
                            if (!MineFragment.this.progress.isShowing())
                                MineFragment.this.progress.show();
                        }

                        @Override
                        public void onFinish() {
                            if (MineFragment.this.progress.isShowing())
                                MineFragment.this.progress.dismiss();
                        }

                        @Override
                        public void onSuccess(String responseString) {
                            //登出成功，删除本地登录数据，跳转到登录页面
                            UserManager.getInstance().setLoginFlag(activity, UserManager.LoginFlag.FALSE);
                            UserManager.getInstance().logoutSucceed(activity);

                            //刷新界面
                            refreshOnLogout();

                            //页面跳转到登录页
                            startActivity(new Intent(activity, LoginActivity.class));
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            T.showMsgS(activity, errorMessage);
                        }
                    });
                }
            }, "取消", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog) {
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Settings open only for a signed-in user; for a signed-out user a click on the right icon
     * does nothing.
     */
    @Override
    protected void onRightClick(View rigthTv) {
        if (rigthTv.getId() == R.id.title_right_img) {
            if (UserManager.getInstance().isLogin(activity)) {
                startActivity(new Intent(activity, UserSettingActivity.class));
            }
        }
    }

    /**
     * An empty name or department leaves that label's current text in place instead of blanking
     * it. Counts are joined with a unit suffix, so a collection count of 3 shows 3篇收藏.
     */
    private void setViewConetent(UserVO user){
        if (!TextUtils.isEmpty(UserManager.getInstance().getImgUrl(activity))) {
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getImgUrl(activity), headImg, DoctorApplication.getAvatarOption());
        }
        if (!TextUtils.isEmpty(user.getName())) {
            nameTv.setText(user.getName());
        }
        if (!TextUtils.isEmpty(user.getDepartmentName())) {
            departmentTv.setText(user.getDepartmentName());
        }
        countCollectionTv.setText(user.getCollectionCount() + "篇收藏");
        countCommentTv.setText(user.getCommentCount() + "条评论");
    }

    /**
     * Puts back the default avatar, placeholder labels and zero counts, since after logout the
     * card would otherwise still show the previous user's details.
     */
    private void refreshOnLogout(){
        headImg.setImageResource(R.mipmap.icon_default_head);
        nameTv.setText("用户姓名");
        departmentTv.setText("所属科室");
        countCollectionTv.setText("0篇收藏");
        countCommentTv.setText("0条评论");
    }
}
