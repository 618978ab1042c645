/*
 * Small dialog-like window that shows, in a grid through ShortcutGridAdapter, each installed app
 * with a launcher activity except this app itself. launchApp starts a package's launch intent and
 * shows a toast if that fails.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.alnerix.dual.util.AppUtils;
import com.alnerix.dualapp.R;
import com.alnerix.dualapp.adapter.ShortcutGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShortcutDialogActivity extends Activity {

    private String tag = "ShortcutPopActivity";

    /**
     * Filled in onCreate with the ApplicationInfo entries the grid adapter shows.
     */
    List installedApps = new ArrayList();

    private GridView appGrid;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        setTitle(getResources().getString(R.string.app_name));

        Display d = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The window is 40% of the display height and 90% of its width. For example, a 1920×1080
        // display gives a window 768 pixels high and 972 wide.
        params.height = (int) (d.getHeight() * 0.4);
        params.width = (int) (d.getWidth() * 0.9);
        params.alpha = 1.0f;
        // dimAmount 0 leaves whatever is behind the window undimmed.
        params.dimAmount = 0.0f;

        getWindow().setAttributes(params);

        appGrid = (GridView) findViewById(R.id.gridview_shortcut);

        final List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);

        installedApps.clear();
        for (ApplicationInfo app : apps) {
            if (AppUtils.isLauncherApp(this, app.packageName) && !app.packageName.equals(getPackageName())) {
                installedApps.add(app);
            }
        }

        ShortcutGridAdapter gridAdapter = new ShortcutGridAdapter(this, installedApps);

        appGrid.setAdapter(gridAdapter);

        appGrid.setOnItemClickListener(new ShortcutItemClickListener(this));


    }

    final void launchApp(String packageName) {
        try {
            // Any exception thrown while getting or starting the launch intent lands in the catch,
            // which shows a long toast saying the app is not installed.
            Intent appIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(appIntent);
        } catch (Exception e) {
            Toast.makeText(ShortcutDialogActivity.this, "没有安装", Toast.LENGTH_LONG).show();
        }
    }
}
