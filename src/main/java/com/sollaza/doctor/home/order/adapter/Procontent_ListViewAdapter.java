/*
 * Shows the list of Home_proContentBean items given to the constructor in doctor_listview_item
 * rows, each with a title, publish time and category label. The list is read directly, and each
 * row's views are cached in a ListItemView tag.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Home_proContentBean;

import java.util.ArrayList;
import java.util.List;

public class Procontent_ListViewAdapter extends BaseAdapter
{

    private List<Home_proContentBean> listitems = null;
    ArrayList<String> arr = new ArrayList<String>();
    private LayoutInflater listContainer; // 视图容器

    public Procontent_ListViewAdapter(Context context, List<Home_proContentBean> listitems)
    {
        this.listitems = listitems;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
    }

    public int getCount()
    {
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
            convertView = listContainer.inflate(R.layout.doctor_listview_item, parent, false);
            listItemView.title = (TextView) convertView.findViewById(R.id.title);
            listItemView.classification = (TextView) convertView.findViewById(R.id.classification);
            listItemView.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(listItemView);
        } else
        {
            listItemView = (ListItemView) convertView.getTag();
        }
        Home_proContentBean fii = listitems.get(position);
        // The publish time goes into the view named name.
        listItemView.name.setText(fii.getPublish_time());
        listItemView.title.setText(fii.getTitle());
        // class_type codes "1", "2" and "3" map to fixed Chinese category labels, and any other
        // code, such as "7", is shown as is. A null class_type throws on equals, so every bean
        // needs one.
        if(fii.getClass_type().equals("1"))
        {
        	listItemView.classification.setText("指南");
        }
        else if(fii.getClass_type().equals("2"))
        {
        	listItemView.classification.setText("文献");
        }
        else if(fii.getClass_type().equals("3"))
        {
        	listItemView.classification.setText("综述");
        }
        else
        {
        	listItemView.classification.setText(fii.getClass_type());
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
        public TextView classification;
    }

}
