/*
 * Backs a grid of DictionaryVO items, each drawn as a name and a round image, and switches between
 * two modes through followStatus. In browse mode every item shows its own image and a tap opens
 * DiscoveryListActivity for that item. In follow mode an unfollowed item shows a placeholder icon,
 * and a tap flips that item's follow flag in place. showSelectFavor sets the mode and the list
 * together and redraws; getFollowDepts later reads the flags those taps changed, so the adapter
 * and its caller work on the same DictionaryVO objects.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter
{
    private Context mContext;
    private List<DictionaryVO> list;
    /**
     * False until showSelectFavor sets it; both getView and the click listener read it to choose
     * between browse and follow behaviour.
     */
    private boolean followStatus;//关注状态
    /**
     * Sent as key_discover_type to DiscoveryListActivity; DiscoveryDetailJs.moreInfoList sends the
     * same value 2.
     */
    private final int type = 2;

    public DepartmentAdapter(Context context, List<DictionaryVO> dictionaryVOList)
    {
        mContext = context;
        list = dictionaryVOList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested and getView never reads it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_grid_category, null);
            holder = new ViewHolder();
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.category_content_layout);
            holder.img = (CircleImageView) convertView
                    .findViewById(R.id.category_img);
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.category_channel_name);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind because a recycled view may now show another
        // position; it keeps the holder so a tap can swap this row's image directly.
        holder.contentLayout.setOnClickListener(new DeptClickListener(position, holder));
        DictionaryVO data = list.get(position);
        holder.nameTv.setText(data.getName());

        //是否显示我关注的科室
        if (followStatus) {
            //是否已经关注了
            if (data.isFollow()) {
                ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
            } else {
                // In follow mode an item that is not followed shows the placeholder icon instead
                // of its image.
                holder.img.setImageResource(R.mipmap.icon_discover_unselect);
            }
        } else {
            ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
        }

        return convertView;
    }

    class DeptClickListener implements View.OnClickListener
    {
        private int position;
        private ViewHolder holder;

        public DeptClickListener(int pos, ViewHolder h)
        {
            this.position = pos;
            this.holder = h;
        }

        @Override
        public void onClick(View v)
        {
            if (followStatus) {
                // The flag is flipped on the shared item itself, which is what getFollowDepts
                // reads later; the row image is swapped here rather than through
                // notifyDataSetChanged.
                if (list.get(position).isFollow()) {
                    list.get(position).setFollow(false);
                    holder.img.setImageResource(R.mipmap.icon_discover_unselect);
                } else {
                    list.get(position).setFollow(true);
                    ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.img);
                }
                L.d("msg", "position ="+position + ",   isFollow = " + list.get(position).isFollow());
            } else {
                Intent intent = new Intent(mContext, DiscoveryListActivity.class);
                intent.putExtra("key_discover_type", type);
                intent.putExtra("key_discover_position", position);
                // The tapped item's value tells the list screen which department to show; the
                // position is sent alongside it.
                intent.putExtra("key_discover_dept", list.get(position).getValue());
                mContext.startActivity(intent);
            }

        }
    }

    class ViewHolder
    {
        RelativeLayout contentLayout;
        CircleImageView img;
        TextView nameTv;
    }

    /**
     * 显示我感兴趣的科室
     * @param isFollowStatus
     * @param dictionaryVOList
     */
    public void showSelectFavor(boolean isFollowStatus, List<DictionaryVO> dictionaryVOList) {
        this.followStatus = isFollowStatus;
        this.list = dictionaryVOList;
        this.notifyDataSetChanged();
    }

    /**
     * Joins the values of followed items, each followed by an underscore: with values 3 and 7
     * followed the result is "3_7_", and with none it is empty. The list must be non-null when
     * this is called.
     */
    public String getFollowDepts() {
        StringBuffer dept = new StringBuffer();
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).isFollow()) {
                dept.append(list.get(i).getValue() + "_");
            }
        }
        return dept.toString();
    }

}
