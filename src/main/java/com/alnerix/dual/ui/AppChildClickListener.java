package com.alnerix.dual.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnerix.dual.model.AppDetail;
import com.alnerix.dual.util.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * Handles taps in the app list. Group 0 holds AppDetail entries whose ApplicationInfo sits at the
 * same index in activity.allApps; other groups hold ApplicationInfo directly.
 */
class AppChildClickListener implements ExpandableListView.OnChildClickListener {
    final AddAppIntoWorkProfileActivity activity;

    AppChildClickListener(AddAppIntoWorkProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog closes itself after two seconds through DismissDialogTask.
     */
    private void showGooglePlayDialog() {
        Dialog alertdialog = (new android.app.AlertDialog.Builder(activity)).setTitle("\u53CB\u60C5\u63D0\u793A:").setMessage("\u975E\u7CFB\u7EDF\u7A0B\u5E8F\u9700\u8981google play\u8FDB\u884C\u5B89\u88C5,\u672A\u627E\u5230google play,\u8BF7\u81EA\u884C\u5B89\u88C5").setCancelable(true).create();
        alertdialog.show();
        (new Thread(new DismissDialogTask(this, alertdialog))).start();
    }

    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        if (i == 0) {
            Map map = activity.adapter.getChildMap();
            List list = (List) map.get(activity.adapter.getGroupNames()[i]);
            if (list != null && list.size() > 0) {
                // A system app that enableSystemApp accepts is enabled in place and dropped from
                // the list; any other app is sent to the Play Store.
                if (!AppUtils.isSystemApp((ApplicationInfo) activity.allApps.get(j)) || !AppUtils.setAppEnabled(activity, ((ApplicationInfo) activity.allApps.get(j)).packageName, true))
                    try {
                        // Probes for the Play Store package; NameNotFoundException means it is
                        // absent, so the dialog is shown instead.
                        activity.getApplication().getPackageManager().getPackageInfo("com.android.vending", 0);
                        AppUtils.openMarketPage(activity, ((AppDetail) list.get(j)).packageName);
                    } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
                        Log.e("AddAppIntoWorkProfileActivity2", "not found google play");
                        showGooglePlayDialog();
                        namenotfoundexception.printStackTrace();
                    }
                else {
                    // Both lists drop index j together so they stay aligned.
                    list.remove(j);
                    activity.allApps.remove(j);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } else {
            Map map1 = activity.adapter.getChildMap();
            List list1 = (List) map1.get(activity.adapter.getGroupNames()[i]);
            if (list1 != null && list1.size() > 0) {
                // Same flow as group 0, but entries here are ApplicationInfo and there is no
                // parallel list to update.
                if (!AppUtils.isSystemApp((ApplicationInfo) list1.get(j)) || !AppUtils.setAppEnabled(activity, ((ApplicationInfo) list1.get(j)).packageName, true))
                    try {
                        activity.getApplication().getPackageManager().getPackageInfo("com.android.vending", 0);
                        AppUtils.openMarketPage(activity, ((ApplicationInfo) list1.get(j)).packageName);
                    } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception1) {
                        Log.e("AddAppIntoWorkProfileActivity2", "not found google play");
                        showGooglePlayDialog();
                        namenotfoundexception1.printStackTrace();
                    }
                else {
                    list1.remove(j);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            Log.i("AddAppIntoWorkProfileActivity2", (new StringBuilder("\u5B57\u6761\u76EE\u88AB\u70B9\u51FB\u4E86")).append(i).append(j).toString());
        }
        // The click is always reported as handled.
        return true;
    }
}
