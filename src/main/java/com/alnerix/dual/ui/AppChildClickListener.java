/*
 * Handles taps on the child rows of the expandable app list in AddAppIntoWorkProfileActivity. A
 * tapped system app is first passed to AppUtils.setAppEnabled, and when that returns true its row
 * is removed and the adapter refreshed. Otherwise the code checks that the Play Store package is
 * installed and opens the app's market page. If that package is missing, it shows a notice dialog
 * that a DismissDialogTask closes two seconds later. Group 0 is handled separately because its
 * rows are AppDetail objects whose ApplicationInfo lives in the activity's hotAppInfos list.
 */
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
 * same index in activity.hotAppInfos; other groups hold ApplicationInfo directly.
 */
class AppChildClickListener implements ExpandableListView.OnChildClickListener {
    /**
     * All shared state is reached through this activity: the adapter, the hotAppInfos list and the
     * context for the dialog.
     */
    final AddAppIntoWorkProfileActivity activity;

    AppChildClickListener(AddAppIntoWorkProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a cancelable notice from the escaped title and message strings and shows it, then
     * starts a plain thread that dismisses it after two seconds, so the user can also close it
     * earlier with back.
     */
    private void showGooglePlayDialog() {
        Dialog alertDialog = new AlertDialog.Builder(activity).setTitle("\u53CB\u60C5\u63D0\u793A:").setMessage("\u975E\u7CFB\u7EDF\u7A0B\u5E8F\u9700\u8981google play\u8FDB\u884C\u5B89\u88C5,\u672A\u627E\u5230google play,\u8BF7\u81EA\u884C\u5B89\u88C5").setCancelable(true).create();
        alertDialog.show();
        new Thread(new DismissDialogTask(this, alertDialog)).start();
    }

    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (groupPosition == 0) {
            // The child list for a group is found by its group name in the adapter's child map, so
            // getGroupNames must be in groupPosition order.
            Map map = activity.adapter.getChildMap();
            List list = (List) map.get(activity.adapter.getGroupNames()[groupPosition]);
            // A missing or empty list ignores the tap, but the click still counts as handled.
            if (list != null && list.size() > 0) {
                // A system app that setAppEnabled accepts is enabled in place and dropped from
                // the list; any other app is sent to the Play Store.
                if (!AppUtils.isSystemApp((ApplicationInfo) activity.hotAppInfos.get(childPosition)) || !AppUtils.setAppEnabled(activity, ((ApplicationInfo) activity.hotAppInfos.get(childPosition)).packageName, true))
                    try {
                        // getPackageInfo throws NameNotFoundException when the Play Store package
                        // is absent, which sends control to the dialog instead of openMarketPage.
                        activity.getApplication().getPackageManager().getPackageInfo("com.android.vending", 0);
                        // The package name comes from the AppDetail at the same index that the
                        // system check read from hotAppInfos; both lists were filled together, so
                        // they name the same app.
                        AppUtils.openMarketPage(activity, ((AppDetail) list.get(childPosition)).packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("AddAppIntoWorkProfileActivity2", "not found google play");
                        showGooglePlayDialog();
                        e.printStackTrace();
                    }
                else {
                    // Both lists drop the index together so they stay aligned.
                    list.remove(childPosition);
                    activity.hotAppInfos.remove(childPosition);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } else {
            Map map = activity.adapter.getChildMap();
            List list = (List) map.get(activity.adapter.getGroupNames()[groupPosition]);
            if (list != null && list.size() > 0) {
                // Other groups hold ApplicationInfo directly, so one list serves both the system
                // check and the market link.
                if (!AppUtils.isSystemApp((ApplicationInfo) list.get(childPosition)) || !AppUtils.setAppEnabled(activity, ((ApplicationInfo) list.get(childPosition)).packageName, true))
                    try {
                        activity.getApplication().getPackageManager().getPackageInfo("com.android.vending", 0);
                        AppUtils.openMarketPage(activity, ((ApplicationInfo) list.get(childPosition)).packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("AddAppIntoWorkProfileActivity2", "not found google play");
                        showGooglePlayDialog();
                        e.printStackTrace();
                    }
                else {
                    list.remove(childPosition);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            // Logged for every tap in a non-zero group, whichever branch ran.
            Log.i("AddAppIntoWorkProfileActivity2", "\u5B57\u6761\u76EE\u88AB\u70B9\u51FB\u4E86" + groupPosition + childPosition);
        }
        // Returns true on every path, so the list view treats each child click as consumed.
        return true;
    }
}
