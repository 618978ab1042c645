/*
 * Caches a group header's title and count views for reuse across rebinds.
 */
package com.alnerix.dualapp.adapter;

import android.widget.TextView;

class GroupViewHolder {
    final AppListExpandableListAdapter adapter;
    TextView titleView;
    TextView countView;

    GroupViewHolder(AppListExpandableListAdapter adapter) {
        this.adapter = adapter;
    }
}
