/*
 * Binds a list of CommentsBean entries to rows of doctor_comment_item, showing each comment's
 * author name, content, a relative time and a picture fetched from the API host. getView reuses
 * recycled row views through a ListItemView holder stored as the view's tag, so the findViewById
 * lookups run only when a row is first inflated. The list given to the constructor is read
 * directly, so changes to it appear after notifyDataSetChanged.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.bean.CommentsBean;
import com.sollaza.doctor.home.utils.TimeFormater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyComment_listviewadapter extends BaseAdapter
{

    private List<CommentsBean> listitems = null;
    ArrayList<String> arr = new ArrayList<String>();
    private LayoutInflater listContainer; // 视图容器


    public MyComment_listviewadapter(Context context, List<CommentsBean> listitems)
    {
        this.listitems = listitems;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
    }

    public int getCount()
    {
        // Calling size on a null list throws, so the constructor needs a list; an empty list gives
        // an empty view.
        return listitems.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
        ListItemView listItemView = null;
        if (convertView == null)
        {
            listItemView = new ListItemView();
            // Inflates with the parent so the row layout's parameters resolve against the list,
            // but with attachToRoot false because the list adds the row itself.
            convertView = listContainer.inflate(R.layout.doctor_comment_item, parent, false);
            listItemView.title = (TextView) convertView.findViewById(R.id.title);
            listItemView.name = (TextView) convertView.findViewById(R.id.name);
            listItemView.time = (TextView) convertView.findViewById(R.id.time);
            listItemView.qzone_btn = (ImageView)convertView.findViewById(R.id.qzone_btn);
            convertView.setTag(listItemView);
        } else
        {
            listItemView = (ListItemView) convertView.getTag();
        }
        CommentsBean fii = listitems.get(position);
        // A null entry skips binding. For other entries the image URL is the API host, a slash and
        // getImgUrl(), so a path of "a/b.png" becomes the host followed by "/a/b.png". The image
        // loads with memory and disk caching and an AnimateFirstDisplayListener.
        if (fii != null)
        {
            listItemView.name.setText(fii.getName());
            listItemView.title.setText(fii.getContent());
            //时间字符串转换为相对时间
            if(fii.getCreate_time() != null)
            {
                // The stored time must match this pattern, with hours in 24-hour HH form.
                // TimeFormater.when then turns the parsed Date into the text shown, and a
                // ParseException only prints its stack trace.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
                try
				{
					Date date = sdf.parse(fii.getCreate_time());
					listItemView.time.setText(TimeFormater.when(date));
				}catch (ParseException e)
				{
					e.printStackTrace();
				}
            }
            //显示网络图片
            ImageLoader.getInstance().displayImage(
    				HostManager.getApiHost() + "/" + fii.getImgUrl(), listItemView.qzone_btn, new DisplayImageOptions.Builder()
    						.cacheInMemory(true)
    						.cacheOnDisk(true)
    						.build(), new AnimateFirstDisplayListener());
        }
        return convertView;
    }

    /**
     * Holds one row's views and is kept as that row's tag.
     */
    public class ListItemView
    { // 自定义控件集合
        public TextView title;
        public TextView name;
        public TextView time;
        public ImageView qzone_btn;
    }

}
