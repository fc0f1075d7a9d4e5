/*
 * Shows search results held in the shared static DoctorDataPersistence.mToolBoxBean and tints each
 * occurrence of the current search key in item titles. Callers set the key with setSearchKey and
 * then call updateData, which only fires notifyDataSetChanged. getCount and getView read the
 * static bean on every call, so the list shows whatever is stored there when it redraws. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.ToolBoxBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolBoxAdapter extends BaseAdapter {
	private ToolBoxBean toolboxbean;
	private Context context;
	private String searchkey;

	public ToolBoxAdapter(Context context) {
		this.context = context;
	}

	public void updateData() {
		notifyDataSetChanged();
	}

	public void setSearchKey(String searchkey) {
		this.searchkey = searchkey;
	}

	public String getSearchKey() {
		return searchkey;
	}

	@Override
	public int getCount() {
		int count = 0;
		// There are no rows while the shared bean is null or StringUtils.isEmpty reports the key
		// empty. Otherwise the row count is the datalist size, so the datalist must be non-null
		// once the bean is set.
		if (DoctorDataPersistence.mToolBoxBean != null
				&& !StringUtils.isEmpty(searchkey)) {
			count = DoctorDataPersistence.mToolBoxBean.getDatalist().size();
		}
		return count;

	}

	@Override
	public Object getItem(int position) {
		// Always returns null (and getItemId always returns 0), so rows are read by position from
		// the shared bean rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holds the start offsets of matches as strings, which are parsed back when spans are
		// applied; flag records whether any match was found.
		List<String> arrayindex = new ArrayList<String>();
		boolean flag = false;
		String getstr;
		SpannableStringBuilder titlstr = null;
		toolboxbean = DoctorDataPersistence.mToolBoxBean;
		// The row is inflated without a parent, and the holder caches the three TextViews in the
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tool_box_item, null);
			holder.tool_classify = (TextView) convertView
					.findViewById(R.id.tool_classify);
			holder.tool_time = (TextView) convertView
					.findViewById(R.id.tool_time);
			holder.tool_zixun = (TextView) convertView
					.findViewById(R.id.tool_zixun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (toolboxbean.getDatalist().get(position).getTitle() != null
				&& !""
						.equals(toolboxbean.getDatalist().get(position)
								.getTitle().toString())) {
			String str = toolboxbean.getDatalist().get(position).getTitle()
					.toString();
			// collect every start index where the search key occurs in the title
			for (int i = 0; i < str.length(); i++) {
				// The bound keeps substring inside the title. For title "abcab" and key "ab", i=0
				// and i=3 match and i=4 is skipped because 4+2>5, giving spans [0,2) and [3,5);
				// stepping by one also records overlapping matches.
				if (searchkey.length() + i <= str.length()) {
					getstr = str.substring(i, searchkey.length() + i);
					if (searchkey.equals(getstr)) {
						arrayindex.add(i + "");
						flag = true;
						Log.d("tag", getstr);
					}
				}
			}
			String string = str;
			titlstr = new SpannableStringBuilder(string);
			for (int j = 0; j < arrayindex.size(); j++) {
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a match's edges from taking the
				// colour.
				titlstr.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.search_green)), Integer
						.parseInt(arrayindex.get(j)), Integer.parseInt(arrayindex
						.get(j)) + searchkey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
		}
		
		Log.d("tag", "设置========" + titlstr);
		if (toolboxbean.getDatalist().get(position).getType_name() != null
				&& !""
						.equals(toolboxbean.getDatalist().get(position)
								.getType_name().toString())) {
			holder.tool_classify
					.setText(toolboxbean.getDatalist().get(position)
							.getType_name()
							+ " * ");
		} else {
			// Empty text is set so a recycled row does not keep the previous row's value; the
			// title and time branches do the same.
			holder.tool_classify.setText("");
		}
		// flag is only true when the title was non-empty, so titlstr is non-null in the else
		// branch; without a match the plain title is shown.
		if (!flag) {
			if (toolboxbean.getDatalist().get(position).getTitle() != null
					&& !""
							.equals(toolboxbean.getDatalist().get(position)
									.getTitle().toString())) {
				holder.tool_zixun.setText(toolboxbean.getDatalist()
						.get(position).getTitle());
			} else {
				holder.tool_zixun.setText("");
			}
		} else {
			holder.tool_zixun.setText(titlstr);
		}

		if (toolboxbean.getDatalist().get(position).getCreate_time() != null
				&& !""
						.equals(toolboxbean.getDatalist().get(position)
								.getCreate_time().toString())) {
			holder.tool_time.setText(toolboxbean.getDatalist().get(position)
					.getCreate_time());
		} else {
			holder.tool_time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tool_classify;
		TextView tool_zixun;
		TextView tool_time;

	}
}
