/*
 * Shows the invitation code from the stored login data, and the invite button opens the invite
 * dialog.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.widget.dialog.InviteDialogFragment;

public class UserInviteFriendActivity extends TitleActivity{

    private Button inviteBtn;
    private TextView inviteCodeTv;

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_invite_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTitleText("邀请好友");
        setLeftIcon(R.mipmap.icon_back);

        inviteCodeTv = (TextView) findView(R.id.invite_invitecode);
        inviteBtn = (Button) findView(R.id.invite_invite_btn);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Without stored login data, the code label keeps its layout default.
        if(UserManager.getInstance().getLoginData(UserInviteFriendActivity.this) != null ) {
            String inviteCode = UserManager.getInstance().getLoginData(UserInviteFriendActivity.this).getInvitationCode();
            inviteCodeTv.setText(inviteCode);
        }
    }

    @Override
    protected void setListener() {
        inviteBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // The clicked view is matched by id against the invite button.
        if(v.getId() == inviteBtn.getId() ){
            // Any earlier dialog under "invite_dialog" is removed first, so a new one is shown in
            // its place.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("invite_dialog");

            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }

            InviteDialogFragment dialogFragment = new InviteDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "invite_dialog");
        }
    }
}
