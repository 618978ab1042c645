/*
 * Touch listener that closes the activity's open settingPopup on any touch and clears the
 * reference, then returns false so the touch is still handled as usual.
 */
package com.alnerix.dualapp;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final WorkProfileMainActivity activity;

    DismissTouchListener(WorkProfileMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.settingPopup != null && activity.settingPopup.isShowing()) {
            activity.settingPopup.dismiss();
            activity.settingPopup = null;
        }
        return false;
    }
}
