/*
 * Entry point that routes by profile. When this app is profile owner, it opens the workprofile
 * screen directly. Otherwise it disables the local WorkProfileMainActivity and sends the same
 * action again, which resolves only if some other handler answers it. If nothing resolves, it
 * falls back to the splash guide.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;

import com.alnerix.dual.util.AppUtils;
import com.alnerix.dualapp.R;
import com.alnerix.dualapp.SplashGuideActivity;
import com.alnerix.dualapp.WorkProfileMainActivity;

public class MainActivity extends Activity {

    private void openSplashGuide() {
        Intent splashGuideIntent = new Intent(this, SplashGuideActivity.class);
        startActivity(splashGuideIntent);

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_real);
        // Routing happens only on a fresh start, so recreation, such as after a rotation, does not
        // route again.
        if (savedInstanceState == null) {
            DevicePolicyManager manager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
            if (manager.isProfileOwnerApp(getApplicationContext().getPackageName())) {
                startActivity(new Intent("com.alnerix.dual.action.workprofile"));
                finish();
            } else {
                // Once the local handler is disabled, a non-null resolveActivity below can only
                // come from a handler other than this app's WorkProfileMainActivity.
                AppUtils.disableComponent(this, WorkProfileMainActivity.class, getPackageManager());
                Intent profileIntent = new Intent("com.alnerix.dual.action.workprofile");
                if (profileIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(profileIntent);
                    finish();
                } else {
                    // finish is not called on this path, so MainActivity stays in the back stack
                    // behind the guide.
                    openSplashGuide();
                }
            }
        }
    }

}
