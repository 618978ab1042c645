package com.alnerix.dualapp;

class AppLoadThread extends Thread {
    final WorkProfileMainActivity activity;

    AppLoadThread(WorkProfileMainActivity workprofilemainactivity) {
        super();
        activity = workprofilemainactivity;
    }

    /**
     * Loads on this thread, then hands the refresh to the activity's handler with message 800.
     */
    public void run() {
        activity.loadApps();
        activity.handler.sendEmptyMessage(800);
    }
}
