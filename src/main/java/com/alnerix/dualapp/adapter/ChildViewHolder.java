/*
 * Holds the icon, title and description views of one child row so a recycled row can be rebound
 * without lookups.
 */
package com.alnerix.dualapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    final AppListExpandableListAdapter adapter;
    ImageView iconView;
    TextView titleView;
    TextView descriptionView;

    ChildViewHolder(AppListExpandableListAdapter adapter) {
        this.adapter = adapter;
    }
}
