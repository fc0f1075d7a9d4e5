/*
 * Holds an information row's three layouts and two text views, recording the text colours at
 * construction so isClick can swap them to selectColor and back.
 */
package com.sollaza.doctor.home.activity.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class InformationViewHolder extends DataClickViewHolder {

    public LinearLayout rootInformaitonView;
    public LinearLayout rootInformaitonTitleView;
    public LinearLayout conInformaitonView;

    public TextView mTvInformationTitle;
    public TextView mTvInformationTime;
    int mTvInformationTitleColor = 0;
    int mTvInformationTimeColor = 0;

    public InformationViewHolder(View itemView) {
        super(itemView);

        rootInformaitonView = (LinearLayout) itemView
                .findViewById(R.id.talbe_item_information);

        rootInformaitonTitleView = (LinearLayout) itemView
                .findViewById(R.id.layout_informaion_view);
        conInformaitonView = (LinearLayout) itemView.findViewById(R.id.layout_informaction_content_view);

        //咨询
        mTvInformationTitle = (TextView) itemView
                .findViewById(R.id.tv_informaction_title);
        mTvInformationTime = (TextView) itemView
                .findViewById(R.id.tv_informaction_time);

        // Read before any isClick, so these are the layout's colours; both ids must be in the row
        // layout, since getCurrentTextColor runs on each.
        mTvInformationTitleColor = mTvInformationTitle.getCurrentTextColor();
        mTvInformationTimeColor = mTvInformationTime.getCurrentTextColor();

    }

    /**
     * isClick(true) gives title and time selectColor; isClick(false) restores the two stored
     * colours.
     */
    @Override
    public void isClick(boolean click) {
        mTvInformationTitle.setTextColor(click ? selectColor : mTvInformationTitleColor);
        mTvInformationTime.setTextColor(click ? selectColor : mTvInformationTimeColor);
    }
}
