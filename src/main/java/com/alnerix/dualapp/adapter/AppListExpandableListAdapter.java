/*
 * Expandable-list adapter with two groups whose child lists are kept in a TreeMap keyed by group
 * name. The first group holds AppDetail entries, shown with icon and title; every other group
 * holds PackageItemInfo entries whose icon and label are loaded through the PackageManager. The
 * setters swap in a new list and re-point the map entry, so the counts, which read the map, and
 * the first-group rows, which read the firstItems field, use the same list. Row views are reused
 * through holder objects stored as view tags.
 */
package com.alnerix.dualapp.adapter;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerix.dual.model.AppDetail;
import com.alnerix.dualapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppListExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String TAG = "AppListExpandableListAdapter";

    /**
     * Keys are the group names and values the child lists; lookups here go by name, so group order
     * follows groupNames, not the map's sorted order.
     */
    private Map childMap = null;
    private List firstItems;
    private List secondItems;

    private String[] groupNames;

    /**
     * contents must have at least two entries, because indexes 0 and 1 are read here; the group
     * count is the array length.
     */
    public AppListExpandableListAdapter(Context context, String[] contents) {
        this.context = context;
        childMap = new TreeMap();
        firstItems = new ArrayList();
        secondItems = new ArrayList();
        this.groupNames = contents;

        childMap.put(groupNames[0], firstItems);
        childMap.put(groupNames[1], secondItems);
    }

    public Map getChildMap() {
        return childMap;
    }

    /**
     * Replaces the list object rather than copying into it, so the caller's list becomes the one
     * the adapter reads.
     */
    public void setFirstItems(List items) {
        firstItems = items;
        childMap.put(groupNames[0], firstItems);

    }

    public void setSecondItems(List items) {
        secondItems = items;
        childMap.put(groupNames[1], secondItems);
    }

    public String[] getGroupNames() {
        return groupNames;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) childMap.get(groupNames[groupPosition])).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group, since only the child position is used.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // UI layout
        View view = convertView;
        ChildViewHolder holder;

        // A row is inflated only when there is nothing to recycle; the holder kept in the tag
        // spares later findViewById calls.
        if (convertView == null) {
            if (context == null)
                return view;
            view = LayoutInflater.from(context).inflate(R.layout.ex_childview, parent, false);
            holder = new ChildViewHolder(this);

            holder.iconView = (ImageView) view.findViewById(R.id.iv_childview);
            holder.titleView = (TextView) view.findViewById(R.id.second_textview);
            holder.descriptionView = (TextView) view.findViewById(R.id.desc_textview);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // UI content
        if (groupPosition == 0) {
            // Group 0 reads firstItems directly as AppDetail; the description is set but then
            // hidden.
            holder.iconView.setImageDrawable(((AppDetail) firstItems.get(childPosition)).icon);
            holder.titleView.setText(((AppDetail) firstItems.get(childPosition)).title);
            holder.descriptionView.setText(((AppDetail) firstItems.get(childPosition)).description);
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            // Other groups look their list up by name and load icon and label from the item on
            // every bind.
            holder.iconView.setImageDrawable(((List<PackageItemInfo>) childMap.get(groupNames[groupPosition])).get(
                    childPosition).loadIcon(context.getPackageManager()));
            holder.titleView.setText(((List<PackageItemInfo>) childMap.get(groupNames[groupPosition])).get(childPosition)
                    .loadLabel(context.getPackageManager()));
            holder.descriptionView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) childMap.get(groupNames[groupPosition])).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return getGroupNames().length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        GroupViewHolder holder;

        if (convertView == null) {
            if (context == null)
                return rowView;
            rowView = LayoutInflater.from(context).inflate(R.layout.ex_parentview, parent, false);
            holder = new GroupViewHolder(this);
            holder.titleView = (TextView) rowView.findViewById(R.id.parent_textview);
            holder.countView = (TextView) rowView.findViewById(R.id.parent_number);
            rowView.setTag(holder);
        } else {
            holder = (GroupViewHolder) rowView.getTag();
        }

        // The header shows the name with the child count in brackets, so a group of 4 reads "(4)".
        int count = getChildrenCount(groupPosition);

        holder.countView.setText("(" + count + ")");
        holder.titleView.setText(groupNames[groupPosition]);
        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
