/*
 * Builds a compound button from XML attributes: an icon, a label and an optional hint image,
 * switched between a normal, a selected and a selected-up look. initLayout reads the attributes,
 * inflates the inner layout and applies the starting text, color, icon and hint. The state methods
 * then swap the icon, text color and background, and touchIndex records which look checkSelected
 * applies next.
 */
package com.sollaza.doctor.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class ActionButton extends LinearLayout {
    private CharSequence name;
    private int nameColor;
    private int nameCheckColor;
    private Drawable bgNormal;
    private int bgSelected;
    private int iconNormal;
    private int iconSelected;
    private int iconSelectedUp;
    private View contentView;
    private TextView nameView;
    private ImageView iconView;
    /**
     * Starts at 0, and every state method leaves it at 0 except setSelected, which leaves 1 when a
     * selected-up icon exists; so with that icon, repeated checkSelected calls alternate between
     * setSelected and setSelectedUp.
     */
    private int touchIndex; // -1 正常  0 Down  1 UP
    private ImageView hintImageView;

    public ActionButton(Context context) {
        super(context);
        initLayout(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void initLayout(Context context, AttributeSet attrs) {
        // Attributes are read by index into the ActionButton styleable: 0 is the label, 3 to 5 the
        // three icons, 6 the text color and 8 the hint flag; a missing icon reads as 0, which
        // turns off that icon swap later.
        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.ActionButton);
        nameColor = params.getColor(6, context.getResources().getColor(R.color.action_btn_name_text_color));
        nameCheckColor = params.getColor(6, android.R.color.white);
        name = params.getText(0);
        // The XML background is kept before anything changes it so clearSelect can restore it;
        // when there was none, clearSelect falls back to transparent.
        bgNormal = getBackground();
        iconNormal = params.getResourceId(3, 0);
        iconSelected = params.getResourceId(4, 0);
        iconSelectedUp = params.getResourceId(5, 0);
        boolean needHint = params.getBoolean(8,false);
        // The TypedArray must be recycled once every value is read, so no attribute may be read
        // after this call.
        params.recycle();
        // The layout is inflated without a parent and added as the only child; Gravity.CENTER
        // below centers it in this layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.action_button_view, null);
        nameView = (TextView) contentView.findViewById(R.id.action_text_id);
        iconView = (ImageView) contentView.findViewById(R.id.action_icon_id);
        hintImageView = (ImageView) contentView.findViewById(R.id.action_hint_id);

        if (nameColor != 0) {
            nameView.setTextColor(nameColor);
        }
        if (name != null) {
            nameView.setText(name);
        }

        if (needHint) {
            hintImageView.setVisibility(View.VISIBLE);
        }

        if (iconNormal != 0) {
            iconView.setImageResource(iconNormal);
        }
        setGravity(Gravity.CENTER);
        addView(contentView);
    }

    /**
     * Check selected which
     */
    public void checkSelected(){
        if (touchIndex == -1){
            clearSelect();
        } else if (touchIndex == 0){
            setSelected();
        } else if (touchIndex == 1){
            setSelectedUp();
        }
    }

    public void setSelected(){
        nameView.setTextColor(getResources().getColor(R.color.action_btn_name_text_color_hl));

        if (iconSelected != 0) {
            iconView.setImageResource(iconSelected);
        }
        if (bgSelected != 0) {
            setBackgroundResource(bgSelected);
        }
        // Without a selected-up icon, touchIndex stays 0, so checkSelected keeps reapplying this
        // selected look.
        if (iconSelectedUp != 0){
            touchIndex = 1;
        } else {
            touchIndex = 0;
        }
    }

    public void setSelectedUp(){
        // The text color is left unchanged here, so the highlight color from setSelected stays.
        if (iconSelectedUp != 0) {
            iconView.setImageResource(iconSelectedUp);
        }
        if (bgSelected != 0) {
            setBackgroundResource(bgSelected);
        }
        touchIndex = 0;
    }

    public void clearSelect(){
        // Restores the default text color, icon and background and resets touchIndex, so a
        // following checkSelected selects again.
        nameView.setTextColor(getResources().getColor(R.color.action_btn_name_text_color));

        if (iconNormal != 0) {
            iconView.setImageResource(iconNormal);
        }
        if (bgNormal == null) {
            setBackgroundResource(android.R.color.transparent);
        } else {
            setBackgroundDrawable(bgNormal);
        }
        touchIndex = 0;
    }

    public int getStateIndex(){
        return touchIndex;
    }

    public void showHint(){
        if (hintImageView != null){
            hintImageView.setVisibility(View.VISIBLE);
        }
    }

    public void closeHint(){
        if (hintImageView != null){
            // INVISIBLE rather than GONE keeps the hint's space, so the icon and label do not
            // shift when the hint toggles.
            hintImageView.setVisibility(View.INVISIBLE);
        }
    }
}
