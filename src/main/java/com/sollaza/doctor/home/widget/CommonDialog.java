/*
 * Confirm/cancel dialog built on the mydialog style. Constructors only store texts, listeners and
 * the edit flag. onCreate inflates common_dialog, and initDialog copies the stored values into the
 * views, so the text setters also update the views once they exist. Each button calls its listener
 * and then dismisses, unless shouldUserProcess is true. In that case the listener must dismiss the
 * dialog itself. The dialog cannot be cancelled by back press or an outside touch. When isEdited
 * is set, a title and an edit field replace the message text.
 */
package com.sollaza.doctor.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView mContentTv;
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private View splitLine;
    private TextView mTitleTv;
    private EditText mEditText;

    private String messageText;
    private String confirmText;
    private String cancelText;

    private String titleText;

    private DialogClickListener confirmClickListener;
    private DialogClickListener cancelClickListener;

    /**
     * When true, button clicks leave the dialog open and closing it is up to the listener.
     */
    private boolean shouldUserProcess;
    /**
     * Switches the body from the message text to a title plus an input field; read only in
     * initDialog.
     */
    private boolean isEdited;

    /**
     * Leaves every text null, so unless the setters fill them before showing, both buttons and the
     * split line are hidden.
     */
    public CommonDialog(Context context) {
        super(context, R.style.mydialog);
    }

    /**
     * 确定按钮
     *
     * @param context
     * @param message
     * @param confirm
     */
    public CommonDialog(Context context, String message, String confirm) {
        // With no cancel text, initDialog hides the left button and gives the confirm button the
        // single-button background.
        super(context, R.style.mydialog);
        this.messageText = message;
        this.confirmText = confirm;
    }

    /**
     * 只有一个按钮
     *
     * @param context
     * @param message
     * @param confirm
     * @param confirmClickListener
     */
    public CommonDialog(Context context, String message, String confirm, DialogClickListener confirmClickListener) {
        super(context, R.style.mydialog);
        this.messageText = message;
        this.confirmText = confirm;
        setConfirmListener(confirmClickListener);
    }

    /**
     * @param context
     * @param message
     * @param confirmClickListener 确认
     * @param cancelClickListener
     */
    public CommonDialog(Context context, String message, DialogClickListener confirmClickListener, DialogClickListener cancelClickListener) {
        super(context, R.style.mydialog);
        this.messageText = message;
        setConfirmListener(confirmClickListener);
        setCancelListener(cancelClickListener);
        // Default labels are set here, so both buttons show.
        this.confirmText = "确认";
        this.cancelText = "取消";
    }

    /**
     * 确定和取消按钮
     *
     * @param context
     * @param message
     * @param confirm
     * @param confirmClickListener
     * @param cancel
     * @param cancelClickListener
     */
    public CommonDialog(Context context, String message, String confirm, DialogClickListener confirmClickListener, String cancel, DialogClickListener cancelClickListener) {
        super(context, R.style.mydialog);
        this.messageText = message;
        this.confirmText = confirm;
        this.cancelText = cancel;
        setConfirmListener(confirmClickListener);
        setCancelListener(cancelClickListener);
    }

    /**
     * 评论输入
     */
    public CommonDialog(Context context, String titleText, boolean isEdited, String confirm, DialogClickListener confirmClickListener, String cancel, DialogClickListener cancelClickListener) {
        super(context, R.style.mydialog);
        this.titleText = titleText;
        this.confirmText = confirm;
        this.cancelText = cancel;
        this.isEdited = isEdited;
        setConfirmListener(confirmClickListener);
        setCancelListener(cancelClickListener);
    }

    /**
     * Views exist only after this runs, so any setter called earlier only stores its value for
     * initDialog to apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        initDialog();
        // Back press and outside touches cannot close it, so a button click is the only way out
        // unless code calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Copies the values stored by the constructors or setters into the views, then hides whatever
     * was left null.
     */
    private void initDialog() {
        mConfirmTv = (TextView) findViewById(R.id.dialog_right);
        mConfirmTv.setText(confirmText);
        mCancelTv = (TextView) findViewById(R.id.dialog_left);
        mCancelTv.setText(cancelText);
        mContentTv = (TextView) findViewById(R.id.dialog_content);
        mContentTv.setText(messageText);
        splitLine = findViewById(R.id.line_3);
        mEditText = (EditText) findViewById(R.id.dialog_edittext);
        mTitleTv = (TextView) findViewById(R.id.dialog_title);

        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        // A null confirm text hides the right button; an empty string would still show it.
        if (confirmText == null) {
            mConfirmTv.setVisibility(View.GONE);
        }

        // With only a confirm button left, the divider goes and the confirm button takes the
        // background meant for a lone button.
        if (cancelText == null) {
            mCancelTv.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            mConfirmTv.setBackgroundResource(R.drawable.dialog_button_back_single);
        }
        if (confirmText == null && cancelText == null) {
            splitLine.setVisibility(View.GONE);
        }

        // The message view is hidden here, so messageText has no visible effect in this mode.
        if (isEdited) { // 评论的时候设置标题
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(titleText);
            mContentTv.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
        }

    }

    public CommonDialog setMessage(int resId) {
        String msg = getString(resId);
        return setMessage(msg);
    }

    /**
     * Stores the message in any case and pushes it to the view only when it already exists.
     * Visibility is not changed, so a message set after onCreate appears only if the view was
     * already visible.
     */
    public CommonDialog setMessage(String msg) {
        this.messageText = msg;
        if (mContentTv != null) {
            mContentTv.setText(messageText);
        }
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        this.confirmText = text;
        if (mConfirmTv != null) {
            mConfirmTv.setText(confirmText);
        }
        return this;
    }

    public CommonDialog setConfirmText(int resId) {
        String msg = getString(resId);
        return setConfirmText(msg);
    }

    public CommonDialog setCancelText(String text) {
        this.cancelText = text;
        if (mCancelTv != null) {
            mCancelTv.setText(cancelText);
        }
        return this;
    }

    public CommonDialog setCancelText(int resId) {
        String msg = getString(resId);
        return setCancelText(msg);
    }

    /**
     * The listener runs before the dismiss check, so it can call setShouldUserProcess(true) on the
     * passed dialog to keep it open for this click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_right) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            }
            if (!isShouldUserProcess()) {
                dismiss();
            }
        } else if (v.getId() == R.id.dialog_left) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            }
            if (!isShouldUserProcess()) {
                dismiss();
            }
        }
    }

    /**
     * Reads the string resource through the dialog's context, which the resource-id setter
     * overloads depend on.
     */
    private String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public void setConfirmListener(DialogClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancelListener(DialogClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Gets the dialog itself, so a handler can dismiss it or change its texts.
     */
    public static interface DialogClickListener {
        public void onClick(CommonDialog dialog);
    }

    public boolean isShouldUserProcess() {
        return shouldUserProcess;
    }

    /**
     * Can be changed at any time; each click reads the current value.
     */
    public void setShouldUserProcess(boolean shouldUserProcess) {
        this.shouldUserProcess = shouldUserProcess;
    }

}
