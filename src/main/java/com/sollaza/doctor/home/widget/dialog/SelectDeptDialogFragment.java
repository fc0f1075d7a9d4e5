/*
 * Shows a department picker in a bottom dialog with up to two levels, using the department list
 * from BaseInfoManager. A tap on a top-level department either opens its sub-departments in the
 * second panel or, when it has none, reports that department and closes. A tap on a sub-department
 * reports it and closes. Reports go to the host activity only when it implements
 * OnSelectDeptListener, passing the name and integer value. Both adapters read their list fields
 * live rather than holding copies.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.ScreenUtil;
import com.sollaza.doctor.home.vo.UserDeptVO;

import java.util.List;

public class SelectDeptDialogFragment extends BottomDialogFragment {

    private ListView firstLv;
    private ListView secondLv;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private List<UserDeptVO> deptsList;
    private List<UserDeptVO> secondDeptsList;


    @Override
    protected int getLayoutResId() {
        return R.layout.view_pop_select_dep;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Full width and two thirds of the screen height, e.g. a 2400 px tall screen gives 2400 *
        // 2 / 3 = 1600 px.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenH(getActivity()) * 2 / 3);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        firstLv = findView(R.id.dep_first_lv);
        secondLv = findView(R.id.dep_second_lv);
        firstLayout = findView(R.id.dep_first_ll);
        secondLayout = findView(R.id.dep_second_ll);

    }

    private OnSelectDeptListener onSelectDeptListener;

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        if (getActivity() instanceof OnSelectDeptListener) {
            // The host activity becomes the listener only if it implements the interface;
            // otherwise selections just dismiss.
            onSelectDeptListener = (OnSelectDeptListener) getActivity();
        }


        // A null result is tolerated by DepAdapter, which then shows no rows.
        deptsList = BaseInfoManager.getInstance().getUserDept(getContext());

        firstLv.setAdapter(new DepAdapter());
        firstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This field is shared with SecondDeptAdapter and the second-level tap handler, so
                // it must be assigned before that adapter is bound.
                secondDeptsList = deptsList.get(position).getSubset();
                // A null or empty subset means the top-level department is itself the final
                // choice.
                if (secondDeptsList != null && secondDeptsList.size() > 0) {
                    secondLv.setAdapter(new SecondDeptAdapter());
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                } else {
                    if (onSelectDeptListener != null) {
                        onSelectDeptListener.onSelectDept(deptsList.get(position).getName(), deptsList.get(position).getValue());
                    }
                    dismiss();
                }

            }
        });

        secondLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check keeps a tap from calling get on a missing list; the dialog closes
                // either way.
                if (onSelectDeptListener != null && secondDeptsList != null) {
                    onSelectDeptListener.onSelectDept(secondDeptsList.get(position).getName(), secondDeptsList.get(position).getValue());
                }
                dismiss();
            }
        });


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }


    /**
     * Lists the sub-departments of the last tapped top-level department, reading secondDeptsList
     * at call time.
     */
    private class SecondDeptAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return secondDeptsList == null ? 0 : secondDeptsList.size();
        }

        @Override
        public Object getItem(int position) {
            return secondDeptsList == null ? null : secondDeptsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled row is given; the holder caches the TextView in the
            // view's tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_userinfo_content, null);
                holder = new ViewHolder();
                holder.deptTv = convertView.findViewById(R.id.userinfo_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserDeptVO jobVO = secondDeptsList.get(position);
            if (jobVO != null) {
                holder.deptTv.setText(jobVO.getName());
            }

            return convertView;
        }

        private class ViewHolder {
            TextView deptTv;
        }
    }

    /**
     * Top-level departments, with the same null handling and row reuse as SecondDeptAdapter.
     */
    private class DepAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deptsList == null ? 0 : deptsList.size();
        }

        @Override
        public Object getItem(int position) {
            return deptsList == null ? null : deptsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_userinfo_content, null);
                holder = new ViewHolder();
                holder.deptTv = convertView.findViewById(R.id.userinfo_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserDeptVO jobVO = deptsList.get(position);
            if (jobVO != null) {
                holder.deptTv.setText(jobVO.getName());
            }

            return convertView;
        }

        private class ViewHolder {
            TextView deptTv;
        }
    }

    public interface OnSelectDeptListener {
        /**
         * Receives the display name and numeric value of the chosen department, whether top level
         * or sub level.
         */
        void onSelectDept(String str, int value);
    }


}
