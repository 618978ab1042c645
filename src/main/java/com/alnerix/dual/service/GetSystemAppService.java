/*
 * Runs on IntentService's worker thread. For the getsystemapp action it lists the installed
 * applications and keeps only those with a launcher activity. It then sends the list under the
 * middleactivitytwo action, whose receiving activity rebroadcasts it to ReceiveSystemAppReceiver.
 * Its own MiddleActivityTwo is disabled first, so this app's local copy cannot take that intent.
 */
package com.alnerix.dual.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alnerix.dual.ui.MiddleActivityTwo;
import com.alnerix.dual.util.AppUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class GetSystemAppService extends IntentService {

    public GetSystemAppService() {
        super("GetSystemAppService");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("GetSystemAppService", "GetSystemAppService onCreate");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i("GetSystemAppService", "onHandleIntent");

        String action = intent.getAction();
        // Any other action goes straight to stopSelf without sending anything.
        if (action.equals("com.alnerix.dual.action.getsystemapp")) {

            // keep only apps that have a launcher entry
            List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
            // Removing through the iterator keeps the loop valid while the list shrinks.
            Iterator<ApplicationInfo> it = apps.iterator();
            while (it.hasNext()) {
                ApplicationInfo app = it.next();
                if (!AppUtils.isLauncherApp(this, app.packageName)) {
                    it.remove();
                }
            }
            // With the local MiddleActivityTwo disabled, the intent below can only resolve to
            // another handler, such as one reached through the cross-profile filter.
            AppUtils.disableComponent(this, MiddleActivityTwo.class, getPackageManager());
            Intent receiveAppintent = new Intent("com.alnerix.dual.action.middleactivitytwo");
            receiveAppintent.putExtra("appinfo", (Serializable) apps);
            receiveAppintent.putExtra("doWhat", "receiveAppinfo");
            // A service has no task of its own, so NEW_TASK is required to start an activity from
            // it.
            receiveAppintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(receiveAppintent);
        }

        stopSelf();
    }

}
