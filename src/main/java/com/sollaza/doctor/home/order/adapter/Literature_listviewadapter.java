/*
 * Lists literature entries from DoctorDataPersistence.mLiteratureBean and reuses the guide row
 * layout to show title, speaker and creation time. getCount reads the shared bean directly, while
 * getView re-reads its procontent list on each bind. updateData refreshes the cached list and
 * redraws.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Literature_ProcontentBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;

import java.util.ArrayList;
import java.util.List;

public class Literature_listviewadapter extends BaseAdapter{
	
	private LayoutInflater listContainer; //视图容器 
	
	private List<Literature_ProcontentBean>listitems=null;
	ArrayList<String> arr=new ArrayList<String>();
	public Literature_listviewadapter(Context context){
		listContainer = LayoutInflater.from(context); 
	}
	
	public void updateData() {
		listitems=DoctorDataPersistence.mLiteratureBean.getProcontent();
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		// Before the bean is loaded, the list is empty; after that, getProcontent must return a
		// list.
		if (DoctorDataPersistence.mLiteratureBean==null) {
			return 0;
		}
		return DoctorDataPersistence.mLiteratureBean.getProcontent().size();
	}
	
	@Override
	public Object getItem(int position) {
		// Item and id lookups are not backed by data: every row reports null and 0.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { //重要方法，Android每次渲染list的每行Item都执行这个方法
		listitems=DoctorDataPersistence.mLiteratureBean.getProcontent();
		ListItemView  listItemView = null;
		if (convertView == null) {
			
			listItemView = new ListItemView();	
			// This is the same layout as the guide list, so the name, title and time view ids are
			// shared with Guide_listviewadapter.
			convertView = listContainer.inflate(R.layout.doctor_guide_listview, parent,false);// 获取list_item布局文件
			listItemView.title=(TextView) convertView.findViewById(R.id.title);
			listItemView.time=(TextView) convertView.findViewById(R.id.time);
			listItemView.name=(TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}	
		
		Literature_ProcontentBean fii = listitems.get(position);
		// The speaker label is a prefix; a null author shows as "讲者:null" through string
		// concatenation.
		listItemView.name.setText("讲者:"+fii.getAuthor());//文章作者; 
		listItemView.title.setText(fii.getTitle());//图文题目; 
		listItemView.time.setText(fii.getCreate_time());//发布时间; 
		
		return convertView;
	}
	
	
	
	
	public class ListItemView{ //自定义控件集合     
		public TextView name;
		public TextView title;
		public TextView time;
	} 
	
}
