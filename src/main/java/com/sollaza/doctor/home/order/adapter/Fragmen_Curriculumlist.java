/*
 * Binds one list row per collected item for one of five channels, chosen by the constructor's i
 * (1, 2, 3, 5 or 6), and reads each channel's list from the static beans in DoctorDataPersistence.
 * getView refreshes the matching listitems field on every bind. While isClean is set, it shows a
 * trash icon whose click calls cleanData. cleanData sends a cancel request; on status "200" it
 * finds the row by id with indexOfId and removes it through setCancelUpdateData. rmover then
 * deletes the matching Collect record from the local database on a background thread.
 */
package com.sollaza.doctor.home.order.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.Collect;
import com.sollaza.doctor.home.dao.CollectDao;
import com.sollaza.doctor.home.dao.impl.CollectDaoImpl;
import com.sollaza.doctor.home.order.base.CollectZongShuBean;
import com.sollaza.doctor.home.order.bean.CollectWenXianBean;
import com.sollaza.doctor.home.order.bean.CollectZhiNanBean;
import com.sollaza.doctor.home.order.bean.CollectZiXunBean;
import com.sollaza.doctor.home.order.bean.Fragmen_CurriculumDataBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragmen_Curriculumlist extends BaseAdapter{
	private Context context; //运行上下文
	private LayoutInflater listContainer; //视图容器 
	private List<Fragmen_CurriculumDataBean> listitems1 =null;//课程列表
	private List<CollectZiXunBean.CollectZiXunItemBean> listitems2 =null;//资讯列表
	private List<CollectWenXianBean.CollectWenXianItemBean> listitems3 =null;//文献列表
	private List<CollectZongShuBean.CollectZongShuItemBean> listitems5 =null;//综述列表
	private List<CollectZhiNanBean.CollectZhiNanItemBean> listitems6 =null;//指南列表
	ArrayList<String> arr=new ArrayList<String>();
	private CollectDao mDao;
	/**
	 * Placeholder image supplied by the caller; setCancelUpdateData makes it visible once the
	 * active channel's list becomes empty.
	 */
	private ImageView iv;
	private int i=1;//区分是哪一个频道的数据
	/**
	 * When true, getView shows each row's trash icon and binds its delete click; setRublish
	 * switches it.
	 */
	private Boolean isClean=false;
	
	/**
	 * i fixes the channel for the adapter's lifetime; any value other than 1, 2, 3, 5 or 6 makes
	 * getCount return 0. The DAO is built here so that rmover can use it later.
	 */
	public Fragmen_Curriculumlist(Context context,int i,Boolean isClean,ImageView iv){
		this.context = context;
		listContainer = LayoutInflater.from(context); 
		this.i=i;
		this.isClean=isClean;
		this.iv=iv;
		mDao=new CollectDaoImpl(context);
		
	}
	/**
	 * 取消收藏之后更新Data
	 * @param type 1.课程---2.资讯-----3.文献------5.综述------6.指南
	 */
	public void setCancelUpdateData(int type,int position) {
		// Removes the row at position from the list for type, redraws, and shows iv when that list
		// empties. The matching listitems field must already have been assigned by getView. A type
		// outside 1, 2, 3, 5 and 6 removes nothing.
		if(type==1){
			listitems1.remove(position);
			notifyDataSetChanged();
			if(listitems1.size()==0){
				iv.setVisibility(View.VISIBLE);
			}
			}		
		if(type==2){
			listitems2.remove(position);
			notifyDataSetChanged();
			if(listitems2.size()==0){
				iv.setVisibility(View.VISIBLE);
			}
		}
		if(type==3){
			listitems3.remove(position);
			notifyDataSetChanged();
			if(listitems3.size()==0){
				iv.setVisibility(View.VISIBLE);
			}
		}		
		if(type==5){
			listitems5.remove(position);
			notifyDataSetChanged();
			if(listitems5.size()==0){
				iv.setVisibility(View.VISIBLE);
			}
		}
		if(type==6){
			listitems6.remove(position);
			notifyDataSetChanged();
			if(listitems6.size()==0){
				iv.setVisibility(View.VISIBLE);
			}
		}
		// The success dialog appears on every call, including a type that matched no branch.
		new AlertDialog.Builder(context).setMessage("删除成功").setPositiveButton("确定", null).create().show();
	}
	
	
	/**
	 * Switches delete mode and redraws, so every visible row rebinds with its trash icon shown or
	 * hidden.
	 */
	public void setRublish(Boolean isClean) {
		this.isClean=isClean;
		notifyDataSetChanged();
		
	}
	public void updateData(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Counts straight from DoctorDataPersistence rather than from the listitems fields, so the
		// count follows the shared bean even before getView has run; a null data list counts as 0.
		int co=0;	
		if(i==1){
			if (DoctorDataPersistence.mFragmen_CurriculumBean.getData()!=null) {
				co=DoctorDataPersistence.mFragmen_CurriculumBean.getData().size();
			}
		}
		else if(i==2){
			if (DoctorDataPersistence.mCollectZiXunBean.getData()!=null) {
				co=DoctorDataPersistence.mCollectZiXunBean.getData().size();
			}
		}
		else if(i==3){
			if (DoctorDataPersistence.mCollectWenXianBean.getData()!=null) {
				co=DoctorDataPersistence.mCollectWenXianBean.getData().size();
			}
		}else if(i==5){
			if (DoctorDataPersistence.mCollectZongShuBean.getData()!=null) {
				co=DoctorDataPersistence.mCollectZongShuBean.getData().size();
			}
		}else if (i==6) {
			if (DoctorDataPersistence.mCollectZhiNanBean.getData()!=null) {
				co=DoctorDataPersistence.mCollectZhiNanBean.getData().size();
			}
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
	public View getView(final int position, View convertView, ViewGroup parent) { //重要方法，Android每次渲染list的每行Item都执行这个方法
		// Re-reads the active channel's list on every bind, so the listitems field that
		// setCancelUpdateData and indexOfId work on is the one the rows were drawn from.
		if (i==1) {
			listitems1=DoctorDataPersistence.mFragmen_CurriculumBean.getData();//课程
		}
		if (i==2) {
			listitems2=DoctorDataPersistence.mCollectZiXunBean.getData();//资讯
		}
		if(i==3){
			listitems3=DoctorDataPersistence.mCollectWenXianBean.getData();//文献
		}
		if(i==5){
			listitems5=DoctorDataPersistence.mCollectZongShuBean.getData();//综述
		}
		if(i==6){
			listitems6=DoctorDataPersistence.mCollectZhiNanBean.getData();//指南
		}
		
		ListItemView  listItemView = null;
		// Rows are recycled: a new row inflates the layout and caches its views in a ListItemView
		// tag, while a reused row takes them back from the tag.
		if (convertView == null) {
			
			listItemView = new ListItemView();	
			convertView = listContainer.inflate(R.layout.doctor_informationlistview_item, parent,false);// 获取list_item布局文件
			listItemView.mTvTitle=(TextView) convertView.findViewById(R.id.title);
			listItemView.trash_l=(ImageView) convertView.findViewById(R.id.trash_l);
			listItemView.mTvTime=(TextView) convertView.findViewById(R.id.name);
			listItemView.mTvName=(TextView) convertView.findViewById(R.id.sp_name);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}	
		// Cleared first because a recycled row keeps the previous row's text; channels 2, 3, 5 and
		// 6 never set mTvName, so it stays blank for them.
		listItemView.mTvTitle.setText("");
		listItemView.mTvTime.setText("");
		listItemView.mTvName.setText("");
		if (i==1) {
			System.out.println("刷新执行--------------------");
			// Channel 1 is the only one that fills the speaker field, and its id for deletion is
			// getCourse_id.
			Fragmen_CurriculumDataBean fii = listitems1.get(position);
			
			listItemView.mTvName.setText(fii.getSpeakers());//讲师
			listItemView.mTvTitle.setText(fii.getTitle());
			listItemView.mTvTime.setText(fii.getCoursetime());
			if (isClean) {
				listItemView.trash_l.setVisibility(View.VISIBLE);
				// A fresh listener is bound on every bind so that a recycled row deletes its
				// current item; position is captured here, but cleanData later finds the row again
				// by id.
				listItemView.trash_l.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.d("tag", "点击删除=============");
						cleanData(listitems1.get(position).getCourse_id(), "1", position);		
					}
				});
			}else{
				// INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same
				// in both modes.
				listItemView.trash_l.setVisibility(View.INVISIBLE);
			}
			
		}		
		if (i==2) {
			System.out.println("刷新执行--------------------");
			CollectZiXunBean.CollectZiXunItemBean fii = listitems2.get(position);
			listItemView.mTvTime.setText(fii.getAddtime());
			listItemView.mTvTitle.setText(fii.getTitle());
			if (isClean) {
				listItemView.trash_l.setVisibility(View.VISIBLE);
				listItemView.trash_l.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.d("tag", "点击删除=============");
						// The id is turned into text with +"" whatever its type, so a numeric id
						// 42 is sent as "42".
						cleanData(listitems2.get(position).getInformation_id()+"", "2", position);	
					}
				});
			}else{
				listItemView.trash_l.setVisibility(View.INVISIBLE);
			}
		}		
		if (i==3) {
			System.out.println("刷新执行--------------------");
			CollectWenXianBean.CollectWenXianItemBean fii = listitems3.get(position);
			listItemView.mTvTime.setText(fii.getCreate_time());
			listItemView.mTvTitle.setText(fii.getTitle());
			if (isClean) {
				listItemView.trash_l.setVisibility(View.VISIBLE);
				listItemView.trash_l.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.d("tag", "点击删除=============");
						cleanData(listitems3.get(position).getProcontent_id(), "3", position);		
					}
				});
			}else{
				listItemView.trash_l.setVisibility(View.INVISIBLE);
			}
		}
		
				
		if (i==5) {
			System.out.println("刷新执行--------------------");
			CollectZongShuBean.CollectZongShuItemBean fii = listitems5.get(position);
			listItemView.mTvTime.setText(fii.getCreate_time());
			listItemView.mTvTitle.setText(fii.getTitle());
			if (isClean) {
				listItemView.trash_l.setVisibility(View.VISIBLE);
				listItemView.trash_l.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.d("tag", "点击删除=============");
						cleanData(listitems5.get(position).getProcontent_id(), "5", position);		
					}
				});
			}else{
				listItemView.trash_l.setVisibility(View.INVISIBLE);
			}
		}
		if (i==6) {
			System.out.println("刷新执行--------------------");
			CollectZhiNanBean.CollectZhiNanItemBean fii = listitems6.get(position);
			listItemView.mTvTime.setText(fii.getCreate_time());
			listItemView.mTvTitle.setText(fii.getTitle());
			if (isClean) {
				listItemView.trash_l.setVisibility(View.VISIBLE);
				listItemView.trash_l.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.d("tag", "点击删除=============");
						cleanData(listitems6.get(position).getProcontent_id(), "6", position);		
					}
				});
			}else{
				listItemView.trash_l.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
	/**
	 * 请求取消收藏
	 * 包含type 
	 * 1.课程---2.资讯-----3.文献
	 * 5.综述------6.指南
	 */
	private void cleanData(final String data_id,final String type,final int position) {
		// Each request uses its own client with a 10-second timeout and sends the logged-in user's
		// md5 in the user-md5 header, so the login bean must already be set.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10 * 1000); // 设置链接超时
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();

		String url = Doctor_Url.CANCEL_COLLECT_URL;
		// The server receives data_id and type as GET query parameters; type is the channel number
		// as text.
		params.put("data_id", data_id);
		params.put("type", type);

		client.get(url, params, new DoctorJsonHttpResponseHandler(context, url) {

			@Override
			public void onSuccess(String jsonData) {
				super.onSuccess(jsonData);
				try {
					JSONObject json = new JSONObject(jsonData);
					if (json.getString("status").equals("200")) {
						// The row is looked up by id instead of by the captured position because
						// other deletions may have shifted the list. For example, with rows A, B,
						// C, clicking A (position 0) and C (position 2) before either reply
						// arrives: once A is removed, C sits at 1 and position 2 would be wrong.
						// If the id is gone, nothing is removed.
						int current = indexOfId(Integer.parseInt(type), data_id);
						if (current >= 0) {
							setCancelUpdateData(Integer.parseInt(type), current);
						}
						// The local record is removed only after the server confirms, keyed by
						// numeric type and id; parseInt needs both strings to be decimal integers,
						// and only JSONException is caught here.
						if(!StringUtils.isEmpty(data_id)&&!StringUtils.isEmpty(type)){
							int cId=Integer.parseInt(data_id);
							int typeId=Integer.parseInt(type);
							rmover(typeId,cId);
						}
					}else{
						// Any status other than "200" leaves both the list and the database
						// untouched.
						new AlertDialog.Builder(context).setMessage("删除失败").setPositiveButton("确定", null).create().show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	
	}
	/**
	 * Index of the row with this id in the current list for type, or -1 if it is gone.
	 */
	private int indexOfId(int type, String data_id) {
		// Picks the list field for type; an unknown type, or a channel whose list getView has not
		// yet loaded, gives null and so -1.
		List<?> list = type==1 ? listitems1 : type==2 ? listitems2 : type==3 ? listitems3
				: type==5 ? listitems5 : type==6 ? listitems6 : null;
		if (list == null) {
			return -1;
		}
		for (int k = 0; k < list.size(); k++) {
			String id = null;
			// Each id is turned to text with +"" and compared with data_id, so a procontent id 42
			// matches "42"; the first match wins.
			if (type==1) id = listitems1.get(k).getCourse_id()+"";
			if (type==2) id = listitems2.get(k).getInformation_id()+"";
			if (type==3) id = listitems3.get(k).getProcontent_id()+"";
			if (type==5) id = listitems5.get(k).getProcontent_id()+"";
			if (type==6) id = listitems6.get(k).getProcontent_id()+"";
			if (data_id.equals(id)) {
				return k;
			}
		}
		return -1;
	}
	/**
	 * 同步删除数据库操作
	 */
	void rmover(final int typeId,final int cId) {
		// The lookup and delete run off the UI thread and report nothing back; a missing record is
		// simply skipped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Collect c = mDao.findByTypeAndCID(typeId, cId);
				if (c != null)
					mDao.delectCollect(c._id);
			}
		}).start();

	}
			
	
	
	/**
	 * Holds one row's views so that recycled rows skip repeated findViewById calls.
	 */
	public class ListItemView{ //自定义控件集合     
		public TextView mTvTitle;
		public TextView mTvTime;
		public TextView mTvName;
		public ImageView trash_l;
		
		
	} 
	
	
}
