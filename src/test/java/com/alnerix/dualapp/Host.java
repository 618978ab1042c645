package com.alnerix.dualapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.alnerix.dual.receiver.SetupDeviceAdminReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host's part: the profile owner, the installed apps, and the delivery of an intent
 * that crosses to the other profile.
 */
public class Host {
    public static final String PLAY_STORE = "com.android.vending";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void becomeProfileOwner() {
        shadowOf(app().getSystemService(DevicePolicyManager.class))
                .setProfileOwner(SetupDeviceAdminReceiver.getAdminComponent(app()));
    }

    public static boolean isHidden(String packageName) {
        return app().getSystemService(DevicePolicyManager.class)
                .isApplicationHidden(SetupDeviceAdminReceiver.getAdminComponent(app()), packageName);
    }

    /**
     * Installs an app in the profile and on the personal side; launchable: has a MAIN/LAUNCHER activity.
     */
    public static void install(String packageName, boolean launchable, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        info.applicationInfo.icon = android.R.color.holo_red_dark;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app().getPackageManager()).installPackage(info);
        if (launchable) {
            addActivity(new ComponentName(packageName, packageName + ".Main"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        }
    }

    /**
     * Leaves the app to the personal side: not installed in the profile (Robolectric has one user
     * and lists only what is installed, so a test calls this once the personal side has listed it).
     */
    public static void personalOnly(String packageName) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(packageName).applicationInfo.flags &=
                ~ApplicationInfo.FLAG_INSTALLED;
    }

    public static void addActivity(ComponentName component, String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Starts the activity that an intent recorded on the other side names, with that intent,
     * marshalled as the system marshals an intent that crosses processes.
     */
    public static <T extends Activity> T deliver(Class<T> activityClass, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent crossed = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(activityClass, crossed).setup().get();
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
