/*
 * Static helpers around PackageManager and DevicePolicyManager. An app counts as usable in this
 * profile when it is installed and not hidden by the admin, which is what isAppAccessible checks.
 * setAppEnabled changes that state: it hides or unhides installed packages and enables packages
 * present but not installed. Both pass SetupDeviceAdminReceiver's component, so they need this app
 * to be the profile's admin. Launcher detection resolves a MAIN/LAUNCHER intent per package; the
 * class also parses the hot-app JSON, toggles this app's own components and opens market pages.
 */
package com.alnerix.dual.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.alnerix.dual.model.AppItem;
import com.alnerix.dual.receiver.SetupDeviceAdminReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {


    /**
     * Turns a JSON array of objects, each with string keys packgename and describe, into AppItem
     * entries in array order. It returns null for blank input (see isBlank) or any JSON error,
     * including a missing key, so callers get a whole list or null, never part of one. For
     * example, [{"packgename":"a.b","describe":"x"}] gives one AppItem with packageName a.b.
     */
    public static List parseAppList(String result) {
        if (!isBlank(result)) {
            List list = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject appObject = jsonArray.getJSONObject(i);
                    AppItem app = new AppItem();
                    app.packageName = appObject.getString("packgename");
                    app.description = appObject.getString("describe");
                    list.add(app);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }
        return null;
    }

    /**
     * Disables one of this app's components by class, and the setting persists until
     * enableComponent reverses it. DONT_KILL_APP keeps the running process alive. Callers use it
     * to stop the local activity from matching an implicit intent they are about to send.
     */
    public static void disableComponent(Context mContext, Class activityClass, PackageManager packageManager) {


        ComponentName mainActivityName = new ComponentName(mContext,
                activityClass);
        packageManager.setComponentEnabledSetting(mainActivityName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void enableComponent(Context mContext, Class activityClass, PackageManager packageManager) {
        packageManager.setComponentEnabledSetting(new ComponentName(mContext, activityClass),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Can be opened from the grid: accessible in this profile and a launcher app.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        return isAppAccessible(context, packageName) && isLauncherApp(context, packageName);
    }

    /**
     * For each entry, cast to ApplicationInfo, that is accessible here and has a launcher
     * activity, it hides the app through setAppEnabled(false). The package com.android.vending is
     * hidden and then unhidden right away, so it stays visible. A null or empty list does nothing.
     */
    public static void hideApps(Context context, List apps) {
        if (apps != null && apps.size() > 0) {
            for (int i = 0; i < apps.size(); i++) {
                String packageName = ((ApplicationInfo) apps.get(i)).packageName;
                if (isAppAccessible(context, packageName) && isLauncherApp(
                        context, packageName)) {
                    setAppEnabled(context, packageName, false);
                    if ("com.android.vending".equals(packageName)) {
                        setAppEnabled(context, packageName, true);
                    }
                }
            }
        }
    }

    /**
     * Installed in this profile and not hidden by the device admin.
     */
    public static boolean isAppAccessible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // GET_UNINSTALLED_PACKAGES also returns packages not installed for this user, so the
            // FLAG_INSTALLED check below can tell them apart instead of throwing.
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        final boolean isInstalled = (applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
        if (isInstalled) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // A package hidden by the admin counts as not accessible even though it is installed.
            return !dpm.isApplicationHidden(SetupDeviceAdminReceiver.getAdminComponent(context), packageName);
        } else {
            return false;
        }
    }

    /**
     * Builds an intent with the given action and one category, pins it to the package with
     * setPackage, and asks PackageManager for matching activities. It returns true if at least one
     * activity matches.
     */
    public static boolean hasMatchingActivity(Context context, String packageName,
                                       String action, String category) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.addCategory(category);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        return resolveInfos != null && resolveInfos.size() > 0;
    }

    /**
     * Returns whether the change took effect. For an installed package it sets the admin hidden
     * flag to the opposite of enabled and returns the platform's result. For a package that is
     * present but not installed for this user, enabling calls enableSystemApp and returns true
     * once that call returns, while disabling returns false. An unknown package returns false.
     */
    public static boolean setAppEnabled(Context context, String packageName, boolean enabled) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        DevicePolicyManager dpm =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            applicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            final boolean isInstalled = (applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            boolean ret;
            if (isInstalled) {
                // hidden = !enabled, so true unhides the app and false hides it.
                ret = dpm.setApplicationHidden(SetupDeviceAdminReceiver.getAdminComponent(context), packageName,
                        !enabled);

                if (ret) {
                    Log.i("Utils", "packageName setHidden enabled "+ enabled +"ret = "+ ret);
                    return true;
                } else {
                    Log.i("Utils", "packageName set  hidden false!!!");
                    return false;
                }
            } else {
                if (enabled) {
                    dpm.enableSystemApp(SetupDeviceAdminReceiver.getAdminComponent(context), packageName);
                    return true;
                } else {
                    Log.e("Utils", "Cannot disable this app: " + packageName);
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utils", "The app cannot be found: " + packageName, e);
            return false;
        }
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * A launcher app is one with an activity that matches ACTION_MAIN plus CATEGORY_LAUNCHER.
     */
    public static boolean isLauncherApp(Context context, String packageName) {
        return AppUtils.hasMatchingActivity(context, packageName,
                Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    /**
     * True for null, empty or whitespace-only text, or text that trims to the word null; for
     * example, " null " counts as blank.
     */
    public static boolean isBlank(String string) {
        return string == null || "".equals(string.trim()) || string.trim().length() == 0 || "null".equals(string.trim());
    }

    /**
     * Opens the market details page for the package. If no app handles market: URIs, startActivity
     * throws ActivityNotFoundException.
     */
    public static void openMarketPage(Context context,String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }

}
