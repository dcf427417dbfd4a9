/*
 * Feeds an ExpandableListView from the caller's own list of contact groups, read again on every
 * call, so a change to that list shows after the view next asks. Group and member rows both go
 * through row(), which reuses the recycled view or inflates item_contacts_list, hides the
 * img_child view on group rows and sets the name and the two position tags.
 */
package info.emm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.emm.messenger.UpdateBean;
import info.emm.yuanchengcloudyiliao.R;

import java.util.List;

/**
 * Contact groups with their members. Every row carries its group index under the R.id.img_child tag
 * key and its child index under R.id.tv_child_text, -1 on a group row.
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<UpdateBean.UsercontactgroupBean> groups;

    public MyBaseExpandableListAdapter(Context context, List<UpdateBean.UsercontactgroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The member count is the size of the group's users list, so a group with no members still
        // shows its own row with nothing under it.
        return groups.get(groupPosition).getUsers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the member's position, so members at the same position in different
        // groups share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they shift when a group or member is added or removed before them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, parent, groupPosition, -1, groups.get(groupPosition).getGroupname());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String name = groups.get(groupPosition).getUsers().get(childPosition).getUsername();
        return row(convertView, parent, groupPosition, childPosition, name);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View view, ViewGroup parent, int groupPosition, int childPosition, String text) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contacts_list, parent, false);
        }
        // The img_child view shows only on member rows, since group rows pass -1 as the child
        // index.
        view.findViewById(R.id.img_child).setVisibility(childPosition == -1 ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_child_text)).setText(text);
        // Both tags are set on every call because a recycled view still carries the positions of
        // the row it showed before; the second member of the first group, for example, gets 0 and
        // 1.
        view.setTag(R.id.img_child, groupPosition);
        view.setTag(R.id.tv_child_text, childPosition);
        return view;
    }
}
