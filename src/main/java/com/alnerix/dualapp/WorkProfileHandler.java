/*
 * Main-thread handler for WorkProfileMainActivity: message 800, sent by AppLoadThread after
 * loadApps, triggers refreshAppList, and any other code is ignored.
 */
package com.alnerix.dualapp;

import android.os.Handler;
import android.os.Message;

class WorkProfileHandler extends Handler {
    final WorkProfileMainActivity activity;

    WorkProfileHandler(WorkProfileMainActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 800:
                activity.refreshAppList();
                break;
            default:
                break;
        }
    }
}
