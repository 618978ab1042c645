/*
 * Grid adapter that shows one cell per ApplicationInfo in the given list, with the app's icon and
 * label loaded from the PackageManager. Cells are recycled: one is inflated only when convertView
 * is null, and its image and text views are kept in a ShortcutViewHolder tag so rebinding skips
 * lookups.
 */
package com.alnerix.dualapp.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerix.dualapp.R;

import java.util.List;

public class ShortcutGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Every element must be an ApplicationInfo, since getView casts without checking.
     */
    private List apps;

    public ShortcutGridAdapter(Context context, List apps) {
        this.apps = apps;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Unlike the drag grid, no padding cells are added.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ShortcutViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.shortcut_gridview_item, null);
            holder = new ShortcutViewHolder(this);
            holder.iconView = (ImageView) view.findViewById(R.id.item_image);
            holder.labelView = (TextView) view.findViewById(R.id.item_text);
            view.setTag(holder);
        } else {
            holder = (ShortcutViewHolder) view.getTag();
        }
        // Icon and label are loaded anew on each bind; nothing is cached.
        holder.iconView.setImageDrawable(((ApplicationInfo) apps.get(position)).loadIcon(context.getPackageManager()));
        holder.labelView.setText(((ApplicationInfo) apps.get(position)).loadLabel(context.getPackageManager()));
        return view;
    }

}
