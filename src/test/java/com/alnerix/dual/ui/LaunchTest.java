/*
 * Checks where the app's entry screen sends the user. Without a profile owner, MainActivity
 * disables the WorkProfileMainActivity component and opens SplashGuideActivity. As profile owner,
 * it starts the home by its action and finishes. SetupDeviceAdminReceiver's provisioning-complete
 * callback starts MainActivity in a new task. Each test reads the next recorded start from
 * Host.nextStarted.
 */
package com.alnerix.dual.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alnerix.dual.receiver.SetupDeviceAdminReceiver;
import com.alnerix.dualapp.Host;
import com.alnerix.dualapp.SplashGuideActivity;
import com.alnerix.dualapp.WorkProfileMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launch, and the profile made ready. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void withoutProfileTheGuideOpens() {
        // No becomeProfileOwner call here, so the app starts with no profile set up.
        Robolectric.buildActivity(MainActivity.class).setup();
        PackageManager pm = Host.app().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(Host.app(), WorkProfileMainActivity.class)));
        assertEquals(SplashGuideActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void asProfileOwnerTheHomeOpens() {
        Host.becomeProfileOwner();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = Host.nextStarted();
        assertEquals("com.alnerix.dual.action.workprofile", intent.getAction());
        // The action is resolved through the package manager to show that the app's declared
        // intent filter routes it to WorkProfileMainActivity.
        assertEquals(WorkProfileMainActivity.class.getName(),
                Host.app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void provisioningCompleteStartsMain() {
        Host.becomeProfileOwner();
        // The callback is called directly with an empty intent. It starts an activity from a
        // non-activity context, so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        new SetupDeviceAdminReceiver().onProfileProvisioningComplete(Host.app(), new Intent());
        Intent intent = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
