/*
 * Receives the app list sent back under the returnsystemapp action and drops every package already
 * installed and unhidden in this profile. It then hands what is left to the owning Handler as a
 * message with what = 1. The Handler is given at construction, so this receiver only works through
 * the activity that registers it.
 */
package com.alnerix.dual.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnerix.dual.util.AppUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 预安装应用结果
 */
public class ReceiveSystemAppReceiver extends BroadcastReceiver {


    private Handler handler;

    public ReceiveSystemAppReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.alnerix.dual.action.returnsystemapp")) {
            Log.i("ReceiveSystemAppReceiver", "onreceive");

            // The list serialized by GetSystemAppService arrives here. After the loop it holds
            // only the apps that are not yet usable in this profile, meaning the candidates to
            // add.
            List<ApplicationInfo> apps = (List<ApplicationInfo>) intent.getSerializableExtra("appinfo");
            Iterator<ApplicationInfo> itr = apps.iterator();
            while (itr.hasNext()) {
                ApplicationInfo app = itr.next();
                String packageName = app.packageName;
                if (AppUtils.isAppAccessible(context, packageName)) {
                    itr.remove();
                }
            }
            // The filtered list travels as msg.obj, so whoever handles what = 1 must cast it back
            // to List<ApplicationInfo>.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = apps;
            handler.sendMessage(msg);

        }
    }


}
