/*
 * Device-admin receiver for the managed profile. It builds the admin ComponentName that the
 * DevicePolicyManager calls in this app pass, and it registers single-action cross-profile intent
 * filters. Once profile provisioning finishes, it opens the workprofile action toward the parent
 * and launches MainActivity.
 */
package com.alnerix.dual.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alnerix.dual.ui.MainActivity;

public class SetupDeviceAdminReceiver extends DeviceAdminReceiver {
    public static ComponentName getAdminComponent(Context context) {
        // Uses the application context, so the component is the same whichever activity or service
        // asks for it.
        return new ComponentName(context.getApplicationContext(), SetupDeviceAdminReceiver.class);
    }


    public static void addCrossProfileAction(Context mContext, String action, int targetProfile) {
        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);

        IntentFilter filter = new IntentFilter(action);

        // Only a profile or device owner may add these filters. targetProfile picks the direction
        // and is one of the DevicePolicyManager FLAG_ constants.
        mDevicePolicyManager
                .addCrossProfileIntentFilter(SetupDeviceAdminReceiver.getAdminComponent(mContext),
                        filter, targetProfile);
    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        // NEW_TASK is needed below because a receiver's context has no task to start an activity
        // into.
        addCrossProfileAction(context, "com.alnerix.dual.action.workprofile", DevicePolicyManager.FLAG_MANAGED_CAN_ACCESS_PARENT);
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

}
