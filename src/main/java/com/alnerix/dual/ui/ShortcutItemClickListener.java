package com.alnerix.dual.ui;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
    final ShortcutDialogActivity activity;

    ShortcutItemClickListener(ShortcutDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * The position indexes installedApps directly, so that list must be in the same order as the
     * items shown.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.launchApp(((ApplicationInfo) activity.installedApps.get(position)).packageName);
    }
}
