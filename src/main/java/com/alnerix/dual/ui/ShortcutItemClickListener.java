package com.alnerix.dual.ui;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

class ShortcutItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ShortcutDialogActivity activity;

    ShortcutItemClickListener(ShortcutDialogActivity shortcutdialogactivity) {
        activity = shortcutdialogactivity;
    }

    /**
     * Position i indexes installedApps directly, so that list must be in the same order as the
     * items shown.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.launchApp(((ApplicationInfo) activity.installedApps.get(i)).packageName);
    }
}
