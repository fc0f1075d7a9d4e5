/*
 * Shows the comments held in DoctorDataPersistence.mSide_Comment and lets each one be deleted on
 * the server. getView binds each comment's content, type name and creation time, and it shows a
 * delete button per row when setRubbishImg has set a non-zero flag. Tapping the button asks for
 * confirmation, and then cleanItem sends the comment id. On a status of "200", SetOnRefresh drops
 * that comment from the shared list and, if none remain, swaps the list for the empty-state image.
 * The two views passed to the constructor are the ones toggled in that last step.
 */
package com.sollaza.doctor.home.order.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Side_Comment;
import com.sollaza.doctor.home.order.bean.Side_Comments;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;

import org.json.JSONException;
import org.json.JSONObject;

public class Side_adapter extends BaseAdapter
{
	/**
	 * Once getView has run, this is the same object as DoctorDataPersistence.mSide_Comment.
	 * SetOnRefresh and the delete dialog read comments through it, so they depend on a prior
	 * getView call.
	 */
	private Side_Comment mside_comment;
	private Context context;
	/**
	 * A value of 0 hides every delete button, and any other value shows them.
	 */
	private int isShow = 0;
	private ImageView comment_none_img;
	private PullToRefreshListView mycomment;
	public Side_adapter(Context context,ImageView comment_none_img,PullToRefreshListView mycomment)
	{
		this.context = context;
		this.comment_none_img = comment_none_img;
		this.mycomment = mycomment;
	}
	public void updateData()
	{
		notifyDataSetChanged();
	}
	/**
	 * Redraws all rows so the new button visibility also applies to rows already on screen.
	 */
	public void setRubbishImg(int index)
	{
	   isShow = index;	
	   notifyDataSetChanged();
	}
	
	/**
	 * Removes the comments whose id equals commentId and redraws the list. Because the object
	 * comes from the shared field, getCount sees the same removals. When no comments remain, the
	 * list view is hidden and comment_none_img is shown.
	 */
	public void SetOnRefresh(String commentId)
	{
		for(int i=0;i<mside_comment.getComments().size();i++)
		{
			if(commentId.equals(((Side_Comments) mside_comment.getComments().get(i)).getComments_id()))
			{
				mside_comment.getComments().remove(i);
			}
		}
		Log.d("tag", "还是有========="+mside_comment.getComments().size());
		notifyDataSetChanged();
		if(mside_comment.getComments().size() == 0)
		{
			comment_none_img.setVisibility(View.VISIBLE);
			mycomment.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getCount()
	{
		// Reads the shared bean directly rather than mside_comment, so the count is available even
		// before the first getView.
		if (DoctorDataPersistence.mSide_Comment == null)
		{
			return 0;
		} else
		{
			return DoctorDataPersistence.mSide_Comment.getComments().size();
		}
	}
	
	
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Refreshes the reference on every call, so a bean replaced elsewhere is used both for
		// binding and for later deletes.
		mside_comment = DoctorDataPersistence.mSide_Comment;
		ViewHoler holder;
		if (convertView == null)
		{
			holder = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.doctor_side_comment, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.comment_rubbish = (ImageButton) convertView.findViewById(R.id.comment_rubbish);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHoler) convertView.getTag();
		}
		holder.title.setText(((Side_Comments) mside_comment.getComments().get(position)).getContent());
		holder.name.setText(((Side_Comments) mside_comment.getComments().get(position)).getType_name());
		holder.time.setText(((Side_Comments) mside_comment.getComments().get(position)).getCreate_time());
		if(isShow == 0)
		{
			holder.comment_rubbish.setVisibility(View.GONE);
		}
		else
		{
			holder.comment_rubbish.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so a recycled button always carries the current
		// position. The dialog turns that position into a comment id only when the user confirms.
		holder.comment_rubbish.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Log.d("tag", "点击==========="+position);
				new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("是否删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	cleanItem(((Side_Comments) mside_comment.getComments().get(position)).getComments_id());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
			}
		});
		return convertView;
	}
	
	class ViewHoler
	{
		public TextView title;
		public TextView name;
		public TextView time;
		private ImageButton comment_rubbish;
	}
	
	/**
	 * position carries a comment id, not a list index. The request is a GET with a 30-second
	 * timeout and sends the login bean's user_md5 as the user-md5 header, so
	 * DoctorDataPersistence.mDoctorLoginBean must be set.
	 */
	private void cleanItem(final String position)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		String url = Doctor_Url.CLEAN_COMMENT_URL;
		//删除评论
		params.put("comment_id", position);
		System.out.println("我的评论请求:" + url);
		client.get(url, params, new AirclassJsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(String jsonData)
			{
				Log.d("tag", "删除成功=======");
				try
				{
					JSONObject json = new JSONObject(jsonData);
					// Only a status string of "200" counts as a deletion. Any other status shows a
					// failure dialog and leaves the list unchanged, and malformed JSON is only
					// printed.
					if ("200".equals(json.getString("status")))
					{
						SetOnRefresh(position);
						Log.d("tag", "删除成功==11111111=====");
					}
					else
					{
						new AlertDialog.Builder(context)
		                .setTitle("温馨提示")
		                .setMessage("删除失败")
		                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    }
		                }).show();
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		});
	
	}
}
