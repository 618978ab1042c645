/*
 * Background thread that runs the activity's loadApps, then posts message 800, which
 * WorkProfileHandler turns into refreshAppList on the main thread.
 */
package com.alnerix.dualapp;

class AppLoadThread extends Thread {
    final WorkProfileMainActivity activity;

    AppLoadThread(WorkProfileMainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.loadApps();
        activity.handler.sendEmptyMessage(800);
    }
}
