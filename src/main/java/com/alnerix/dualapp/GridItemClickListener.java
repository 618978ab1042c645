/*
 * Click handler for the activity's app grid that launches the tapped app by the "package_name"
 * value of the adapter item.
 */
package com.alnerix.dualapp;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final WorkProfileMainActivity activity;

    GridItemClickListener(WorkProfileMainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.i("WorkProfileMainActivity", "gridview item click");
        // Taps are ignored in edit mode and at positions at or past the size of the activity's
        // workApps list; padding cells return an Integer from getItem, not a map.
        if (!activity.appAdapter.isEditMode() && position < activity.workApps.size()) {
            // 打开应用
            activity.launchApp((String) ((HashMap) activity.appAdapter.getItem(position)).get("package_name"));
        }
    }
}
