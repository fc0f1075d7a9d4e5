/*
 * Shows one title per row from one of two shared lists in DoctorDataPersistence, chosen once by
 * the type string. "0" selects the medicine bean's tool content; any other value selects the
 * check-book list's handbook content. getCount and getView branch on the same test, so the count
 * and the bound rows come from the same list.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.ToolCheckBookListBean;
import com.sollaza.doctor.home.order.bean.ToolcontentBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;

import java.util.ArrayList;
import java.util.List;

public class Medicine_adapter extends BaseAdapter{
	private LayoutInflater listContainer; //视图容器 	
	private List<ToolcontentBean> listitems=null;
	private List<ToolCheckBookListBean.ToolCheckBookListItemBean> listitems1=null;
	ArrayList<String> arr=new ArrayList<String>();
	private String type;
	/**
	 * type must be non-null, since getCount and getView both call type.equals on it.
	 */
	public Medicine_adapter(Context context,String type){
		listContainer = LayoutInflater.from(context); 
		this.type=type;
	}
	
	public void updateData() {
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		int co=0;
		if (type.equals("0")) {
			// Logs the size through the field mMedicineBean, then counts through
			// getmMedicineBean(); both must be non-null here.
			Log.d("tag","个数======"+DoctorDataPersistence.mMedicineBean.getToolcontent().size());
			co=DoctorDataPersistence.getmMedicineBean().getToolcontent().size();
		}else{
			co=DoctorDataPersistence.mToolCheckBookListBean.getHandbookcontent().size();
		}
		return co;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { //重要方法，Android每次渲染list的每行Item都执行这个方法
		// The matching list is re-read on every bind, so a list replaced in DoctorDataPersistence
		// shows up on the next redraw after updateData.
		if (type.equals("0")) {
			listitems=DoctorDataPersistence.getmMedicineBean().getToolcontent();
		}else{
			listitems1=DoctorDataPersistence.mToolCheckBookListBean.getHandbookcontent();
		}	
		
		Log.d("tag", "创建======="+position);
		ListItemView  listItemView = null;
		if (convertView == null) {
			
			listItemView = new ListItemView();	
			convertView = listContainer.inflate(R.layout.doctor_medicine_item, parent,false);// 获取list_item布局文件
			listItemView.title=(TextView) convertView.findViewById(R.id.title);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}	
		// Only the title view is used, and both item types supply getTitle.
		if (type.equals("0")) {
			ToolcontentBean fii = listitems.get(position);
			listItemView.title.setText(fii.getTitle());
		}else{
			ToolCheckBookListBean.ToolCheckBookListItemBean fii = listitems1.get(position);
			listItemView.title.setText(fii.getTitle());
		}				
		return convertView;
	}
	
	class ListItemView{ //自定义控件集合     
		public TextView title;
	} 
	
}
