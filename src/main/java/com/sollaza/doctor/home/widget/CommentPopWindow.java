/*
 * Bottom-anchored comment input popup that shows itself while being constructed. It spans the
 * screen width, opens the soft keyboard and dims the host activity window to 0.4 alpha. The
 * dismiss listener restores alpha 1.0. Tapping send passes the typed text to the
 * OnCommentListener, when one is set, and then dismisses. The listener can be set after
 * construction because it is only read at click time.
 */
package com.sollaza.doctor.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.KeyBoardUtil;

public class CommentPopWindow extends PopupWindow {

    private Context mContext;
    private OnCommentListener onCommentListener;
    /**
     * Inflated layout that holds the input field and the send button.
     */
    private View convertView;

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Display.getWidth is deprecated, which is why the warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public CommentPopWindow(final Activity mContext) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.comment_popupwindow, null);
        final EditText commentEt = (EditText) convertView.findViewById(R.id.comment_et);
        TextView sendTv = (TextView) convertView.findViewById(R.id.comment_send);
        // Screen width in pixels, used so the popup spans the full display.
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();

        // 设置PopupWindow弹出窗体的内容
        setContentView(convertView);
        // 设置PopupWindow弹出窗体的宽
        setWidth(w);
        // 设置PopupWindow弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        setFocusable(true);
        // Together with setFocusable(true), a touch outside the popup can dismiss it, which also
        // triggers the alpha reset below.
        setOutsideTouchable(true);

        // 输入法弹出时调整布局
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the soft input mode, so ADJUST_RESIZE is the value that stays in
        // effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 在底部显示PopupWindow弹出窗体
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // A fully transparent background, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is already showing at this point, so update() is needed for the background and
        // animation settings to reach it.
        update();

        KeyBoardUtil.toggleKeyBoard(mContext); // 键盘显示

        // This is the activity window's own attributes object, so the whole screen behind the
        // popup is dimmed.
        final WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.4f;
        mContext.getWindow().setAttributes(params);

        // Every dismissal path runs this: send, outside touch or back.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1.0f;
                mContext.getWindow().setAttributes(params);
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentListener != null) {
                    onCommentListener.onComment(commentEt.getText().toString());
                }
                // Runs even when no listener is set, so send always closes the popup.
                dismiss();
            }
        });

    }

    /**
     * Receives the raw text from the input field; it may be empty.
     */
    public interface OnCommentListener {
        void onComment(String text);
    }

}
