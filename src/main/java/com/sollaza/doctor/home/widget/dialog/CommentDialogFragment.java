/*
 * Bottom dialog where the user types a text and submits it for the item whose id arrives in the
 * "drug_detail_id" argument. When the commit button is clicked, the trimmed text is checked and,
 * if it is not empty, posted through PharmacopeiaApi.postRecovery. The response handler shows a
 * progress dialog at start and a toast on success or failure, then closes the progress dialog at
 * finish. The comment dialog itself stays open after submission.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.widget.ProgressDialog;

@SuppressLint("ValidFragment")
public class CommentDialogFragment extends BottomDialogFragment {

    private EditText commentEt;
    private Button commitBtn;
    private Context mContext;
    /**
     * Read from the arguments in initData and sent with each comment; it is 0 when the key is
     * absent.
     */
    private long dataId;

    /**
     * The Context constructor sets mContext, which is used for toasts, the request and the
     * progress dialog; otherwise initView takes it from the host activity.
     */
    public CommentDialogFragment(){}

    public CommentDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_comment_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fallback for the no-argument constructor, which is the one used when the system
        // recreates the fragment.
        if (mContext == null) {
            mContext = getActivity();
        }
        commentEt = (EditText) findView(R.id.comment_edit_text);
        commitBtn = (Button) findView(R.id.comment_commit_btn);

        // Shows the soft keyboard as the dialog appears, so typing can start at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        dataId = arguments.getLong("drug_detail_id");
    }

    @Override
    protected void setListener() {
        commitBtn.setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View v) {
        // Compares ids, so only the commit button starts a submission.
        if (v.getId() == commitBtn.getId()) {
            commitComment();
        }
    }

    private void commitComment() {
        String commentStr = commentEt.getText().toString().trim();
        // Whitespace-only input is empty after trimming; it only shows a toast, and no request is
        // sent.
        if (TextUtils.isEmpty(commentStr)) {
            T.showMsgS(mContext, "内容为空，请您填写。");
        } else {

            PharmacopeiaApi.postRecovery(mContext, commentStr, dataId, new ResponseHandler() {
                // Kept between callbacks so onFinish can close the dialog that onStart opened.
                ProgressDialog progress;

                @Override
                public void onStart() {
                    progress = ProgressDialog.show(mContext);
                }

                @Override
                public void onSuccess(String responseString) {
                    T.showMsgS(mContext, "您的建议成功上传,感谢您的积极参与!");

                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(mContext, errorMessage);
                }

                @Override
                public void onFinish() {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            });
        }
    }
}
