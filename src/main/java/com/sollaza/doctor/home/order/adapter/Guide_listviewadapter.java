/*
 * Shows the guide articles held in DoctorDataPersistence.mGuideBean as rows of title, author and
 * publish time. getView re-reads the procontent list on every bind and caches it in listitems,
 * which getItem then reads. updateData refreshes that cache and redraws.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Guide_ProcontentBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;

import java.util.ArrayList;
import java.util.List;

public class Guide_listviewadapter extends BaseAdapter{
	private LayoutInflater listContainer; //视图容器 
	private List<Guide_ProcontentBean>listitems=null;
	ArrayList<String> arr=new ArrayList<String>();
	public Guide_listviewadapter(Context context){
		listContainer = LayoutInflater.from(context); 
	}
	
	/**
	 * Refreshes the cached list from the shared bean before redrawing, so getItem sees new data.
	 */
	public void updateData() {
		listitems=DoctorDataPersistence.mGuideBean.getProcontent();
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		// No bean yet means an empty list; once the bean exists, getProcontent must return a list.
		if (DoctorDataPersistence.mGuideBean==null) {
			return 0;
		}
		return DoctorDataPersistence.mGuideBean.getProcontent().size();
	}
	
	@Override
	public Object getItem(int position) {
		// Reads the cached list, which only updateData or getView fill.
		return listitems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { //重要方法，Android每次渲染list的每行Item都执行这个方法
		listitems=DoctorDataPersistence.mGuideBean.getProcontent();
		ListItemView  listItemView = null;
		if (convertView == null) {
			
			listItemView = new ListItemView();	
			convertView = listContainer.inflate(R.layout.doctor_guide_listview, parent,false);// 获取list_item布局文件
			listItemView.title=(TextView) convertView.findViewById(R.id.title);
			listItemView.time=(TextView) convertView.findViewById(R.id.time);
			listItemView.name=(TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}	
	
		
		Guide_ProcontentBean fii = listitems.get(position);
		// String concatenation prints a null author as "null" after the label.
		listItemView.name.setText("作者:"+fii.getAuthor()+"");//文章作者; 
		listItemView.title.setText(fii.getTitle());//图文题目; 
		listItemView.time.setText(fii.getPublish_time());//发布时间; 
		
		
	
		
		return convertView;
	}
	
	
	
	
	public class ListItemView{ //自定义控件集合     
		public TextView name;
		public TextView title;
		public TextView time;
	} 
	
	
}
