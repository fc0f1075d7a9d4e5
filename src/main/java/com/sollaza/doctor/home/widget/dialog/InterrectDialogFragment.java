/*
 * Fills the BaseDialogFragment hooks. initView finds the ExpandableListView. initData reads the
 * stored list from UserManager, groups it by getName in an insertion-ordered map and copies the
 * keys into names so groups can be reached by position, then sets the adapter. The adapter reads
 * both collections, and setListener and onViewClick are left empty.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.DrugInterrectVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 药物相互作用: lists the interactions that the drug detail page stored through
 * UserManager.setInterrectData, grouped by the interacting drug's name; a group opens to the
 * reaction and the mechanism of each interaction.
 */
public class InterrectDialogFragment extends BaseDialogFragment {

    private ExpandableListView listView;
    /** Interacting drug name, in the order first stored, to its interactions. */
    private final LinkedHashMap<String, List<DrugInterrectVO>> groups = new LinkedHashMap<String, List<DrugInterrectVO>>();
    /**
     * Lists the keys of groups by position; it is filled once in initData and must stay in step
     * with groups.
     */
    private final List<String> names = new ArrayList<String>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_interrect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findView(R.id.interrect_listview);
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // A null list leaves both collections empty, so the dialog shows an empty list.
        List<DrugInterrectVO> list = UserManager.getInstance().getInterrectData(getContext());
        if (list != null) {
            for (DrugInterrectVO interrect : list) {
                // Interactions with equal names share one group, and null names all fall into a
                // single null-keyed group.
                if (!groups.containsKey(interrect.getName())) {
                    groups.put(interrect.getName(), new ArrayList<DrugInterrectVO>());
                }
                groups.get(interrect.getName()).add(interrect);
            }
        }
        // A stored list A, B, A yields groups A (2 interactions) and B (1) and names [A, B].
        names.addAll(groups.keySet());
        listView.setAdapter(new InterrectAdapter());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    private class InterrectAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return names.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The lookup cannot miss, because every entry in names came from the keys of groups.
            return groups.get(names.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return names.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(names.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which fits hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and a layout is inflated only when the list hands
            // none back.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_interrect_group, null);
            }
            ((TextView) convertView.findViewById(R.id.interrect_group_name)).setText(names.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_interrect_child, null);
            }
            // Each child row shows the reaction and the mechanism, each after its fixed caption.
            DrugInterrectVO interrect = (DrugInterrectVO) getChild(groupPosition, childPosition);
            ((TextView) convertView.findViewById(R.id.interrect_reaction)).setText("不良反应：" + interrect.getReaction());
            ((TextView) convertView.findViewById(R.id.interrect_mechanism)).setText("作用机制：" + interrect.getMechanism());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are reported as not selectable.
            return false;
        }
    }
}
