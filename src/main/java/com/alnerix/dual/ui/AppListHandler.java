package com.alnerix.dual.ui;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnerix.dual.model.AppDetail;
import com.alnerix.dual.model.AppItem;
import com.alnerix.dual.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives the installed-app list on the main thread and splits it into hot apps and the rest for
 * the adapter.
 */
class AppListHandler extends Handler {
    final AddAppIntoWorkProfileActivity activity;

    AppListHandler(AddAppIntoWorkProfileActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Only message code 1 carrying a list is handled; any other message is ignored.
        if (message.what == 1 && (message.obj instanceof List)) {
            if (activity.hotApps != null) {
                activity.otherApps = new ArrayList();
                activity.allApps = new ArrayList();
                ArrayList arraylist = (ArrayList) message.obj;
                Iterator iterator1 = arraylist.iterator();
                // Each application is compared with every hot app, and a match counts only if it
                // is also a system app.
                do {
                    if (!iterator1.hasNext()) {
                        break;
                    }
                    ApplicationInfo applicationinfo = (ApplicationInfo) iterator1.next();
                    Iterator iterator2 = activity.hotApps.iterator();
                    while (iterator2.hasNext()) {
                        AppItem appitem = (AppItem) iterator2.next();
                        Log.i("AddAppIntoWorkProfileActivity2", "--------" + applicationinfo.packageName);
                        if (applicationinfo.packageName.equals(appitem.packageName) && AppUtils.isSystemApp(applicationinfo)) {
                            Log.i("AddAppIntoWorkProfileActivity2", "\u8fdb\u6765\u4e86\u4e48");
                            AppDetail appdetail = new AppDetail();
                            appdetail.packageName = applicationinfo.packageName;
                            appdetail.description = appitem.description;
                            appdetail.icon = applicationinfo.loadIcon(activity.getPackageManager());
                            appdetail.title = (String) applicationinfo.loadLabel(activity.getPackageManager());
                            // otherApps and allApps are appended together, so one index names the
                            // same app in both; AppChildClickListener relies on this for group 0.
                            activity.otherApps.add(appdetail);
                            activity.allApps.add(applicationinfo);
                            // Removing through the iterator keeps the outer loop valid and leaves
                            // only the non-hot apps in arraylist.
                            iterator1.remove();
                        }
                    }
                } while (true);
                activity.adapter.setSecondItems(arraylist);
                activity.adapter.setFirstItems(activity.otherApps);
                activity.adapter.notifyDataSetChanged();
                // 0 is View.VISIBLE and 8 is View.GONE.
                activity.appListView.setVisibility(0);
                activity.progressBar.setVisibility(8);
            } else {
                // Without a hot-app list, the whole list goes to the adapter unsplit.
                activity.adapter.setSecondItems((ArrayList) message.obj);
                activity.adapter.notifyDataSetChanged();
                activity.progressBar.setVisibility(8);
            }
        }
    }
}
