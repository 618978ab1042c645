/*
 * Runs on the main thread and takes the loaded app list (message what 1 carrying a List of
 * ApplicationInfo) into the activity's expandable adapter. When the activity has a hotApps list,
 * each loaded app whose package matches a hot entry and which AppUtils.isSystemApp accepts becomes
 * an AppDetail in the first group and is removed from the loaded list. Whatever remains becomes
 * the second group. Without hotApps the whole list goes to the second group. Either way the
 * progress bar is hidden afterwards.
 */
package com.alnerix.dual.ui;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alnerix.dual.model.AppDetail;
import com.alnerix.dual.model.AppItem;
import com.alnerix.dual.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AppListHandler extends Handler {
    final AddAppIntoWorkProfileActivity activity;

    AppListHandler(AddAppIntoWorkProfileActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Any other message code, or a payload that is not a List, is ignored.
        if (message.what == 1 && (message.obj instanceof List)) {
            if (activity.hotApps != null) {
                // Both lists are created fresh each time, so a repeated load replaces the earlier
                // hot entries instead of adding to them.
                activity.hotAppDetails = new ArrayList();
                activity.hotAppInfos = new ArrayList();
                // The payload is cast to ArrayList, so the sender has to pass an ArrayList, not
                // just any List.
                ArrayList apps = (ArrayList) message.obj;
                Iterator appIterator = apps.iterator();
                while (appIterator.hasNext()) {
                    ApplicationInfo applicationinfo = (ApplicationInfo) appIterator.next();
                    Iterator hotAppIterator = activity.hotApps.iterator();
                    while (hotAppIterator.hasNext()) {
                        AppItem appitem = (AppItem) hotAppIterator.next();
                        Log.i("AddAppIntoWorkProfileActivity2", "--------" + applicationinfo.packageName);
                        // A match needs both the same package name and a system app. A non-system
                        // app stays in the second group even when it is listed as hot.
                        if (applicationinfo.packageName.equals(appitem.packageName) && AppUtils.isSystemApp(applicationinfo)) {
                            Log.i("AddAppIntoWorkProfileActivity2", "\u8fdb\u6765\u4e86\u4e48");
                            AppDetail appdetail = new AppDetail();
                            appdetail.packageName = applicationinfo.packageName;
                            appdetail.description = appitem.description;
                            appdetail.icon = applicationinfo.loadIcon(activity.getPackageManager());
                            // Icon and title come from the package manager, while the description
                            // is taken from the hot entry.
                            appdetail.title = (String) applicationinfo.loadLabel(activity.getPackageManager());
                            // hotAppDetails and hotAppInfos are appended together, so one index names
                            // the same app in both; AppChildClickListener relies on this for group 0.
                            activity.hotAppDetails.add(appdetail);
                            activity.hotAppInfos.add(applicationinfo);
                            // Removing through the iterator keeps the outer loop valid and leaves
                            // only the non-hot apps in apps.
                            appIterator.remove();
                        }
                    }
                }
                // Set only after the loop, so the second group holds just the apps that were not
                // moved to the first.
                activity.adapter.setSecondItems(apps);
                activity.adapter.setFirstItems(activity.hotAppDetails);
                activity.adapter.notifyDataSetChanged();
                // Only this branch makes the list visible; the other branch hides the progress bar
                // but leaves the list's visibility unchanged.
                activity.appListView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.adapter.setSecondItems((ArrayList) message.obj);
                activity.adapter.notifyDataSetChanged();
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
