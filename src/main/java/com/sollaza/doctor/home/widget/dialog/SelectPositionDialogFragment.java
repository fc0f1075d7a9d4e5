/*
 * Shows a one-level job position list in a bottom dialog sized to two thirds of the screen height,
 * using the position list from BaseInfoManager. A row tap reports that position's name and integer
 * value to the host activity, when it implements OnSelectJobListener, and closes the dialog. The
 * adapter reads jobList live, so the list is assigned before the adapter is set.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.ScreenUtil;
import com.sollaza.doctor.home.vo.BaseUserInfoVO;

import java.util.List;

public class SelectPositionDialogFragment extends BottomDialogFragment {

    private ListView listView;
    private List<BaseUserInfoVO> jobList;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_pop_select_job;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // E.g. a 1280 px tall screen gives 1280 * 2 / 3 = 853 px after integer truncation.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenH(getActivity()) * 2 / 3);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findView(R.id.job_lv);

    }

    private OnSelectJobListener onSelectJobListener;

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // The listener stays null if the host does not implement the interface; taps then only
        // dismiss.
        if (getActivity() instanceof OnSelectJobListener) {
            onSelectJobListener = (OnSelectJobListener) getActivity();
        }

        // Must be set before setAdapter, as JobAdapter reads this field on each call; a null
        // result yields an empty list.
        jobList = BaseInfoManager.getInstance().getPositionList(getContext());
        listView.setAdapter(new JobAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onSelectJobListener != null){
                    onSelectJobListener.onSelectJob(jobList.get(position).getName(), jobList.get(position).getValue());
                }
                // Dismisses after reporting, or on its own when no listener is set.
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
     * Adapter positions map straight onto jobList indexes, and each item id is just its position.
     */
    private class JobAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jobList == null ? 0 : jobList.size();
        }

        @Override
        public Object getItem(int position) {
            return jobList == null ? null : jobList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is supplied; the ViewHolder in the tag
            // limits the TextView lookup to once per row view.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_userinfo_content, null);
                holder = new ViewHolder();
                holder.jobTv = convertView.findViewById(R.id.userinfo_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BaseUserInfoVO jobVO = jobList.get(position);
            if (jobVO != null) {
                holder.jobTv.setText(jobVO.getName());
            }

            return convertView;
        }

        private class ViewHolder {
            TextView jobTv;
        }
    }

    public interface OnSelectJobListener {
        /**
         * Gets the chosen position's display name and its numeric value.
         */
        void onSelectJob(String str, int value);
    }
}
