/*
 * Shows the history entries handed in by the activity and lets each row delete its entry from both
 * the shown list and the stored "history" preference string. onSearchHistoryChanged replaces the
 * list wholesale; it may be null, giving no rows, and is the same object the activity indexes on
 * row clicks.
 */
package com.sollaza.doctor.home.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> searchHistoryArrayList;
    private TextView searchHistoryTv;
    private ImageView deleteSingleHistoryIv;

    public SearchHistoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list, as the activity receives when no history is stored, yields no rows.
        return searchHistoryArrayList == null ? 0 : searchHistoryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchHistoryArrayList == null ? 0 : searchHistoryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and its delete listener captures this row's
        // position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history_list, null);
        searchHistoryTv = (TextView) view.findViewById(R.id.search_history_result_tv);
        searchHistoryTv.setText(searchHistoryArrayList.get(position));
        deleteSingleHistoryIv = (ImageView) view.findViewById(R.id.search_history_delete_single_iv);
        deleteSingleHistoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSingleHistory(position);
            }
        });
        return view;
    }

    public void onSearchHistoryChanged(ArrayList<String> searchHistoryArrayList) {
        // Keeps the caller's list itself rather than a copy, so removals made here are seen by the
        // caller.
        this.searchHistoryArrayList = searchHistoryArrayList;
        notifyDataSetChanged();
    }

    /**
     * Removes the row's entry from the shown list and from the stored history, where the entries
     * not shown (filtered out or past the shown ten) stay.
     */
    private void deleteSingleHistory(int position) {
        String deleted = searchHistoryArrayList.remove(position);
        SharedPreferences sp = mContext.getSharedPreferences("search_history", 0);
        ArrayList<String> stored = new ArrayList<String>(Arrays.asList(sp.getString("history", "").split(",")));
        // Removal is by value and drops only the first match, which covers the entry since
        // saveSearchHistory never stores a duplicate.
        stored.remove(deleted);
        // Rejoined with commas to keep the format saveSearchHistory reads and appends to.
        String newHistoryText = TextUtils.join(",", stored);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("history", newHistoryText);
        editor.commit();
        notifyDataSetChanged();
    }
}
