/*
 * Base list adapter that splits getView into two steps: it creates a holder only when there is no
 * recycled view, and it binds data on every call. The new holder's view keeps the holder in its
 * tag, so a recycled convertView gives the holder back through getTag. Subclasses implement only
 * the two abstract methods.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 私有BaseAdapter实现类
 * 
 * @param <T>
 */
public abstract class ViewHolerAdapter<T extends ViewHolder> extends BaseAdapter {

	/**
	 * 生产ViewHolder 在getView getView中被调用
	 * 
	 * @param position
	 * @param parent
	 * @return
	 */
	public abstract T onCreateViewHolder(int position, ViewGroup parent);

	/**
	 * 将数据绑定到ViewHolder中, getView中被调用
	 * 
	 * @param position
	 * @param holder
	 */
	public abstract void onBindViewHolder(int position, T holder);

	// 该方法不用重写
	@SuppressWarnings("unchecked")
	@Deprecated
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T holder;
		View view;
		if (convertView == null) {
			holder = onCreateViewHolder(position, parent);
			view = holder.getView();
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (T) view.getTag();
		}
		onBindViewHolder(position, holder);
		return view;
	}

	// 该方法不能使用
	@Deprecated
	@Override
	public Object getItem(int position) {
		// Unless a subclass overrides them, these return null and 0 for every position.
		return null;
	}

	// 该方法不能使用
	@Deprecated
	@Override
	public long getItemId(int position) {
		return 0L;
	}

}
