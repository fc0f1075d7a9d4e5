/*
 * Adapts a parsed home-page response into list rows for a ListView. Each entry's info_category
 * chooses one of two row layouts: an article row with read count and publish time, or a shorter
 * course row. getItemViewType and getViewTypeCount tell the list how to recycle rows, and getView
 * inflates or reuses a row, caches its child views in a holder, and fills them on every call.
 * Thumbnails are loaded through the shared ImageLoader from the API host.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.HomePageVO;
import com.sollaza.doctor.home.bean.ResultListVO;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomePageAdapter extends BaseAdapter {
    /**
     * The info_category codes "1" and "2" both use the article layout (view type 0). TYPE_COURSE
     * is not compared anywhere, so "3", any other code and null all use the course layout, because
     * equalsIgnoreCase(null) is false.
     */
    public static final String TYPE_INFO = "1";
    public static final String TYPE_PRO = "2";
    public static final String TYPE_COURSE = "3";
    private Context mContext;
    private HomePageVO mData;
    private LayoutInflater inflater;

    public HomePageAdapter(Context context, HomePageVO data) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null response reports zero rows, so the list never calls getView or getItemViewType,
        // which read mData without a null check.
        return mData == null ? 0 : mData.resultList.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, category "2" returns 0 and category "3" returns 1. The value must stay
        // within 0..getViewTypeCount()-1.
        String type = mData.resultList.get(position).getInfo_category();
        if (TYPE_INFO.equalsIgnoreCase(type) || TYPE_PRO.equalsIgnoreCase(type)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Reporting two types makes the list hand getView only a recycled row of the same type,
        // which is why the getTag casts below match the holder class.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ResultListVO data = mData.resultList.get(i);
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // The type is computed once and used for the inflate, the holder lookup and the bind, so
        // all three agree on the layout.
        int type = getItemViewType(i);
        if (view == null) {
            switch (type) {
                case 0:
                    holder1 = new ViewHolder1();
                    // Holder fields are looked up once per inflated row and kept with setTag, so
                    // later rebinds skip findViewById.
                    view = inflater.inflate(R.layout.item_homepage, null);
                    holder1.titleTv = view.findViewById(R.id.homepage_title_tv);
                    holder1.readTv = view.findViewById(R.id.homepage_readcount_tv);
                    holder1.summaryTv = view.findViewById(R.id.homepage_summary_tv);
                    holder1.tagTv = view.findViewById(R.id.homepage_tag_tv);
                    holder1.timeTv = view.findViewById(R.id.homepage_time_tv);
                    holder1.thumbnailIv = view.findViewById(R.id.homepage_img);
                    view.setTag(holder1);
                    break;
                case 1:
                    holder2 = new ViewHolder2();
                    view = inflater.inflate(R.layout.item_course, null);
                    holder2.titleTv = view.findViewById(R.id.course_title);
                    holder2.summaryTv = view.findViewById(R.id.course_summary);
                    holder2.tagTv = view.findViewById(R.id.course_tag);
                    holder2.thumbnailIv = view.findViewById(R.id.course_img);
                    view.setTag(holder2);
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    holder1 = (ViewHolder1) view.getTag();
                    break;
                case 1:
                    holder2 = (ViewHolder2) view.getTag();
                    break;
            }
        }
        // Binding runs for both new and recycled rows and overwrites every field. This keeps a
        // reused row from showing the previous entry's text or image.
        switch (type) {
            case 0:
                holder1.titleTv.setText(data.getTitle());
                holder1.summaryTv.setText(data.getSummary());
                // The read count is shown after a fixed label, so a count of 12 shows as "阅读:12".
                holder1.readTv.setText("阅读:" + data.getRead_count());
                // The image URL is the API host, a slash and the item's relative thumbnail path.
                // class_bg_default is passed through the display options as the default drawable.
                ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + data.getThumbnail(), holder1.thumbnailIv, BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
                holder1.tagTv.setText(data.getInfo_desc());
                holder1.timeTv.setText(data.getPub_date_desc());
                break;
            // Course rows show title, summary, tag and thumbnail only. There is no read count or
            // time view in this holder.
            case 1:
                holder2.titleTv.setText(mData.resultList.get(i).getTitle());
                holder2.summaryTv.setText(data.getSummary());
                holder2.tagTv.setText(data.getInfo_desc());
                ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + data.getThumbnail(), holder2.thumbnailIv, BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
                break;
        }

        return view;
    }

    /**
     * Holds the child views of an article row (item_homepage) so that rebinding does not look them
     * up again.
     */
    class ViewHolder1 {
        private TextView titleTv;
        private TextView readTv;
        private TextView summaryTv;
        private TextView tagTv;
        private TextView timeTv;
        private ImageView thumbnailIv;

    }

    /**
     * Holds the child views of a course row (item_course).
     */
    class ViewHolder2 {
        private TextView titleTv;
        private TextView summaryTv;
        private TextView tagTv;
        private ImageView thumbnailIv;

    }
}
