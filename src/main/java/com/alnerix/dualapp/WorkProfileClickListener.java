/*
 * Dispatches taps on the three settings popup rows by view id: one opens the shortcut transfer
 * screen in remove mode, one builds and sends a new shortcut, and one opens the about screen.
 */
package com.alnerix.dualapp;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alnerix.dual.ui.AboutAcitivity;

class WorkProfileClickListener implements View.OnClickListener {
    final WorkProfileMainActivity activity;

    WorkProfileClickListener(WorkProfileMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_delete:
                Log.e("peng", "rl_setting_delete");
                activity.startShortcutTransfer();
                // Each handled row closes the popup afterwards, and clearing the field lets the
                // settings button open a new popup on its next tap.
                activity.dismissSettingPopup();
                break;
            case R.id.rl_setting_newfile:
                Log.e("peng", "rl_setting_newfile");
                activity.createShortcut();
                activity.dismissSettingPopup();
                break;
            case R.id.rl_setting_about:
                Log.e("peng", "rl_setting_about");
                Intent intent = new Intent(activity, AboutAcitivity.class);
                activity.startActivity(intent);
                activity.dismissSettingPopup();
                break;
            default:
                break;
        }
    }
}
