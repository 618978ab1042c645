/*
 * Invisible trampoline reached by the middleactivityone intent. When doWhat is getAppinfo it
 * starts GetSystemAppService with the getsystemapp action, and it finishes at once in every case.
 * The profile-owner check is only logged.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alnerix.dual.service.GetSystemAppService;

/**
 * 启动GetSystemAppService，获取应用信息
 */
public class MiddleActivityOne extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("MiddleActivityOne", "onCreate");
        DevicePolicyManager manager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        Log.i("MiddleActivityOne", "manager.isProfileOwnerApp(getApplicationContext().getPackageName()) = " + manager.isProfileOwnerApp(getApplicationContext().getPackageName()));
        String whatToDo = getIntent().getStringExtra("doWhat");
        // Precondition: the doWhat extra must be present, because getStringExtra gives null when
        // it is absent and equals cannot be called on null.
        if (whatToDo.equals("getAppinfo")) {
            Intent getAppInfoIntent = new Intent(this, GetSystemAppService.class);
            getAppInfoIntent.setAction("com.alnerix.dual.action.getsystemapp");
            startService(getAppInfoIntent);

        }
        finish();
    }
}
