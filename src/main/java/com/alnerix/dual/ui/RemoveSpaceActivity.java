/*
 * Starts the platform's managed-profile provisioning flow with this app named as the admin
 * package, then finishes itself at once. If no activity handles the provisioning action, nothing
 * is started.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class RemoveSpaceActivity extends Activity {


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 matches the startActivityForResult call in onCreate; any other code goes
        // to the superclass.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                DevicePolicyManager manager =
                        (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

            }
        } else super.onActivityResult(requestCode, resultCode, intent);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        final Intent profileIntent = new Intent("android.app.action.PROVISION_MANAGED_PROFILE");
        // This extra tells provisioning which package becomes the new profile's owner.
        profileIntent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME, getApplicationContext().getPackageName());

        if (profileIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(profileIntent, 1);
        }
        finish();
    }
}
