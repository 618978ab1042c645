/*
 * Click handler for the guide's start button; it only forwards to
 * SplashGuideActivity.startProvisioning.
 */
package com.alnerix.dualapp;

import android.view.View;

class SplashGuideClickListener implements View.OnClickListener {
    final SplashGuideActivity activity;

    SplashGuideClickListener(SplashGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.startProvisioning();
    }
}
