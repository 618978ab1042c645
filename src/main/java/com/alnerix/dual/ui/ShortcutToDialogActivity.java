/*
 * Target of the home-screen shortcut. It disables the local WorkProfileMainActivity and sends the
 * workprofile action with shortcut = 10. It finishes only if some activity resolves that action;
 * otherwise it stays open.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnerix.dual.util.AppUtils;
import com.alnerix.dualapp.WorkProfileMainActivity;

public class ShortcutToDialogActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWorkProfile();
    }

    private void openWorkProfile() {
        AppUtils.disableComponent(this, WorkProfileMainActivity.class, getPackageManager());
        Intent intent = new Intent("com.alnerix.dual.action.workprofile");
        intent.putExtra("shortcut", 10);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        }


    }
}
