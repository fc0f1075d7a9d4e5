/*
 * Holds a pro row's time, name and title text views, and switches their colour between selectColor
 * and the colours they had when found.
 */
package com.sollaza.doctor.home.activity.viewholder;

import android.view.View;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

/**
 * @ClassName ProContextViewHolder
 */
public class ProContextViewHolder extends DataClickViewHolder {
    public TextView mTvProTime;
    public TextView mTvProName;
    public TextView mTvProTitle;
    int mTvProTitleColor = 0;
    int mTvProNameColor = 0;
    int mTvProTimeColor = 0;

    public ProContextViewHolder(View itemView) {
        super(itemView);

        // Looked up through the base class's two-argument findViewById with the generic time, name
        // and title ids.
        mTvProTime = (TextView) findViewById(itemView, R.id.time);
        mTvProName = (TextView) findViewById(itemView, R.id.name);
        mTvProTitle = (TextView) findViewById(itemView, R.id.title);

        mTvProTitleColor = mTvProTitle.getCurrentTextColor();
        mTvProNameColor = mTvProName.getCurrentTextColor();
        mTvProTimeColor = mTvProTime.getCurrentTextColor();
    }

    /**
     * True sets all three to selectColor; false restores each stored colour.
     */
    @Override
    public void isClick(boolean click) {
        mTvProTitle.setTextColor(click ? selectColor : mTvProTitleColor);
        mTvProName.setTextColor(click ? selectColor : mTvProNameColor);
        mTvProTime.setTextColor(click ? selectColor : mTvProTimeColor);
    }
}
