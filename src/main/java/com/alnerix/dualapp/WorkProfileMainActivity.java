/*
 * Home screen of the work profile. It shows installed apps in a draggable grid, puts apps with a
 * saved position from shared preferences first, and offers a settings popup with shortcut and
 * about actions. On create it either forwards to the shortcut dialog (extra shortcut equal to 10)
 * or sets up the views and then names and enables the managed profile. Every resume refreshes the
 * grid, except the first, which runs loadApps on AppLoadThread and refreshes when message 800
 * arrives. Shortcut actions register ShortcutTransferAcitivity's action across profiles, enable
 * it, and start it with addshortcut 100 to add or 200 to remove.
 */
package com.alnerix.dualapp;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnerix.dual.receiver.SetupDeviceAdminReceiver;
import com.alnerix.dual.ui.AddAppIntoWorkProfileActivity;
import com.alnerix.dual.ui.RemoveSpaceActivity;
import com.alnerix.dual.ui.ShortcutDialogActivity;
import com.alnerix.dual.ui.ShortcutTransferAcitivity;
import com.alnerix.dual.util.AppUtils;
import com.alnerix.dual.util.BitmapUtils;
import com.alnerix.dual.view.ShortcutIcon;
import com.alnerix.dualapp.adapter.DragGridAdapter;
import com.alnerix.dualapp.framework.LongPressGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WorkProfileMainActivity extends Activity implements View.OnClickListener {
    private RelativeLayout aboutItem;
    /**
     * Built over workApps in initViews. refreshAppList clears and refills that same list object
     * and then notifies the adapter, so the list must not be replaced.
     */
    DragGridAdapter appAdapter;
    private Button addAppButton;
    /**
     * Four slots filled by fillShortcutIcons; slots beyond the number of grid apps stay null.
     */
    private Bitmap[] iconBitmaps;
    /**
     * onClick opens the popup when this is null and dismisses it otherwise; dismissSettingPopup
     * sets it back to null.
     */
    PopupWindow settingPopup;
    private Bitmap shortcutBitmap;
    /**
     * Sent as the addshortcut extra: 100 by createShortcut and 200 by startShortcutTransfer.
     */
    private final int addShortcutCode = 100;
    private final int removeShortcutCode = 200;
    private ShortcutIcon shortcutIcon;
    /**
     * Grid items in display order, with saved-order apps first and then the rest. Each item is a
     * HashMap with item_image, item_text and package_name keys.
     */
    List workApps;
    /**
     * Scratch list for refreshAppList; the apps still in it after the saved-order ones are taken
     * out are appended to workApps.
     */
    private List personalApps;
    Handler handler;
    private LongPressGridView gridView;
    /**
     * Holds the isfirstin preference, which onResume sets to true on the first resume.
     */
    private boolean firstIn;
    private View.OnClickListener menuClickListener;
    private SharedPreferences prefs;
    private ImageView settingButton;
    private RelativeLayout deleteItem;
    private RelativeLayout newFileItem;
    private RelativeLayout topBar;
    private UserManager userManager;


    public WorkProfileMainActivity() {
        workApps = new ArrayList();
        personalApps = new ArrayList();
        // Created with the default constructor, so it binds to the looper of the thread that
        // constructs the activity, the main thread.
        handler = new WorkProfileHandler(this);
        menuClickListener = new WorkProfileClickListener(this);
    }

    /**
     * Any exception from resolving or starting the launch intent shows the escaped toast message
     * instead of propagating.
     */
    final void launchApp(String packageName) {
        try {
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception exception) {
            Toast.makeText(this, "\u6CA1\u6709\u5B89\u88C5", Toast.LENGTH_LONG).show();
        }
    }

    private void openShortcutDialog() {
        startActivity(new Intent(this, ShortcutDialogActivity.class));
        // The activity finishes straight away, so this screen is not left behind the dialog.
        finish();
    }

    /**
     * Runs on AppLoadThread and passes every installed application to AppUtils.hideApps.
     */
    final void loadApps() {
        List list = getPackageManager().getInstalledApplications(0);
        AppUtils.hideApps(this, list);
    }

    private void initViews() {
        // This preferences file holds isfirstin, the saved count under number, and the saved
        // package names under the keys 0, 1, 2 and so on.
        prefs = getSharedPreferences("workprofile", Context.MODE_PRIVATE);
        addAppButton = (Button) findViewById(R.id.bt_addapp);
        addAppButton.setOnClickListener(this);
        gridView = (LongPressGridView) findViewById(R.id.dragGridView);
        appAdapter = new DragGridAdapter(this, workApps);
        appAdapter.setDragCallback(new WorkProfileAdapterListener(this));
        gridView.setAdapter(appAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        topBar = (RelativeLayout) findViewById(R.id.id_topbar);
        settingButton = (ImageView) topBar.findViewById(R.id.id_iv_setting_top_oval);
        // This activity handles the add-app and settings buttons itself, in onClick.
        settingButton.setOnClickListener(this);
    }

    final void refreshAppList() {
        PackageManager packagemanager = getPackageManager();
        // Reads the installed list again on every call and rebuilds both lists from empty.
        List list = packagemanager.getInstalledApplications(0);
        personalApps.clear();
        workApps.clear();
        ApplicationInfo applicationinfo;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            applicationinfo = (ApplicationInfo) iterator.next();
            // Leaves out this app itself and any package that AppUtils.isAppAvailable rejects.
            if (!AppUtils.isAppAvailable(this, applicationinfo.packageName) || applicationinfo.packageName.equals(getPackageName()))
                continue;
            HashMap map = new HashMap();
            map.put("item_image", applicationinfo.loadIcon(packagemanager));
            map.put("item_text", applicationinfo.loadLabel(packagemanager));
            map.put("package_name", applicationinfo.packageName);
            Log.e("peng", "list1" + map.get("package_name"));
            personalApps.add(map);
        }

        // Saved order first, then the remaining apps
        int savedCount = (int) prefs.getLong("number", 0L);
        for (int j = 0; j < savedCount; j++) {
            // A missing key gives null, which equals no package name, so that position is skipped,
            // as is a saved package that is no longer installed.
            String savedName = prefs.getString(String.valueOf(j), null);
            Iterator iterator2 = personalApps.iterator();
            while (iterator2.hasNext()) {
                HashMap map2 = (HashMap) iterator2.next();
                if (map2.get("package_name").equals(savedName)) {
                    // Removing through the iterator takes the app out of personalApps so it is not
                    // added a second time when the rest are appended; break stops at the first
                    // match.
                    iterator2.remove();
                    workApps.add(map2);
                    Log.e("peng", "list2" + map2.get("package_name"));
                    break;
                }
            }
        }

        // Apps without a saved position follow, in the order the package manager returned them.
        workApps.addAll(personalApps);
        appAdapter.notifyDataSetChanged();
    }

    private void showSettingPopup() {
        View view = getLayoutInflater().inflate(R.layout.setting_pop_item, null);
        deleteItem = (RelativeLayout) view.findViewById(R.id.rl_setting_delete);
        newFileItem = (RelativeLayout) view.findViewById(R.id.rl_setting_newfile);
        aboutItem = (RelativeLayout) view.findViewById(R.id.rl_setting_about);
        newFileItem.setOnClickListener(menuClickListener);
        deleteItem.setOnClickListener(menuClickListener);
        aboutItem.setOnClickListener(menuClickListener);
        // Full width and as tall as its content, with a translucent dark background, dropped below
        // the top bar.
        settingPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        settingPopup.setOutsideTouchable(true);
        settingPopup.showAsDropDown(topBar);
        view.setOnTouchListener(new DismissTouchListener(this));
        settingPopup.update();
        Log.e("WorkProfileMainActivity", "new view" + settingPopup.isShowing());
    }

    /**
     * Does nothing when no popup exists, so onDestroy and every menu action can call it. Clearing
     * the field lets the next settings tap open a new popup.
     */
    final void dismissSettingPopup() {
        if (settingPopup != null) {
            settingPopup.dismiss();
            settingPopup = null;
        }
    }

    final void startShortcutTransfer() {
        // The action is registered across profiles and ShortcutTransferAcitivity is enabled before
        // the implicit intent is sent, so the intent has an enabled activity to resolve to.
        SetupDeviceAdminReceiver.addCrossProfileAction(this, "com.alnerix.dual.ui.ShortcutTransferAcitivity", DevicePolicyManager.FLAG_PARENT_CAN_ACCESS_MANAGED);
        AppUtils.enableComponent(this, ShortcutTransferAcitivity.class, getPackageManager());
        Intent intent = new Intent("com.alnerix.dual.ui.ShortcutTransferAcitivity");
        intent.putExtra("addshortcut", removeShortcutCode);
        startActivity(intent);
    }

    /**
     * Runs on every create that is not the shortcut path. It names the profile and enables it
     * through SetupDeviceAdminReceiver's admin component.
     */
    private void setupWorkProfile() {
        userManager = (UserManager) getSystemService(Context.USER_SERVICE);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponent = SetupDeviceAdminReceiver.getAdminComponent(this);
        devicePolicyManager.setProfileName(adminComponent, getString(R.string.profile_name));
        devicePolicyManager.setProfileEnabled(adminComponent);
    }

    /**
     * Puts up to four grid icons into a ShortcutIcon, turns that view into a bitmap and sends it
     * with code 100 to ShortcutTransferAcitivity, after the same cross-profile setup that
     * startShortcutTransfer uses.
     */
    public void createShortcut() {
        Log.i("WorkProfileMainActivity", "\u88AB\u70B9\u51FB\u4E86\u554A");
        shortcutIcon = new ShortcutIcon(this);
        iconBitmaps = new Bitmap[4];
        // iconBitmaps must be allocated before this call, because fillShortcutIcons writes into
        // it.
        fillShortcutIcons();
        shortcutIcon.setImg(iconBitmaps);
        shortcutBitmap = BitmapUtils.viewToBitmap(shortcutIcon);
        Log.i("WorkProfileMainActivity", "\u8BBE\u7F6Ebit\u4E86\u5417" + shortcutBitmap.toString());
        SetupDeviceAdminReceiver.addCrossProfileAction(this, "com.alnerix.dual.ui.ShortcutTransferAcitivity", DevicePolicyManager.FLAG_PARENT_CAN_ACCESS_MANAGED);
        AppUtils.enableComponent(this, ShortcutTransferAcitivity.class, getPackageManager());
        Intent intent = new Intent("com.alnerix.dual.ui.ShortcutTransferAcitivity");
        intent.putExtra("bitmap", shortcutBitmap);
        intent.putExtra("addshortcut", addShortcutCode);
        startActivity(intent);
    }

    /**
     * Copies the first icons in workApps, at most four, each scaled to 130x130. With 2 apps only
     * slots 0 and 1 are set, and slots 2 and 3 stay null, which ShortcutIcon draws as blank cells.
     * An empty list leaves all four slots null.
     */
    public void fillShortcutIcons() {
        if (workApps.size() == 0)
            return;
        int i;
        if (workApps.size() < 4)
            i = workApps.size();
        else
            i = 4;
        Log.i("WorkProfileMainActivity", "\u6709\u591A\u5C11\u4E2A\u56FE\u6807\uFF1A" + i);
        for (int j = 0; j < i; j++)
            iconBitmaps[j] = BitmapUtils.drawableToBitmap((Drawable) ((HashMap) workApps.get(j)).get("item_image"), 130, 130);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_removespace:
                Log.i("WorkProfileMainActivity", "onclick bt_removespace!!!!");
                // Enables RemoveSpaceActivity and registers its action across profiles before
                // sending the implicit intent that has to resolve to it.
                AppUtils.enableComponent(this, RemoveSpaceActivity.class, getPackageManager());
                SetupDeviceAdminReceiver.addCrossProfileAction(this, "com.alnerix.dual.action.removespace", DevicePolicyManager.FLAG_PARENT_CAN_ACCESS_MANAGED);
                startActivity(new Intent("com.alnerix.dual.action.removespace"));
                // falls through to toggle the settings popup
            case R.id.id_iv_setting_top_oval:
                Log.e("WorkProfileMainActivity", "\u5F39\u51FApopwindow");
                if (settingPopup == null)
                    showSettingPopup();
                else
                    dismissSettingPopup();
                break;
            case R.id.bt_addapp:
                startActivity(new Intent(this, AddAppIntoWorkProfileActivity.class));
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workprofile);
        Log.i("WorkProfileMainActivity", String.valueOf(getIntent().getIntExtra("shortcut", 0)));
        // An int extra shortcut equal to 10 goes straight to ShortcutDialogActivity and skips view
        // and profile setup; a missing extra reads as 0.
        if (getIntent().getIntExtra("shortcut", 0) == 10) {
            openShortcutDialog();
        } else {
            initViews();
            setupWorkProfile();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing when the activity is destroyed.
        dismissSettingPopup();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // In delete mode, back only leaves delete mode and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean deleteMode = gridView.getChangeDeleteFlag();
            Log.i("WorkProfileMainActivity", deleteMode + "delete flag status");
            if (deleteMode)
                gridView.cancelDeleteMode();
            else
                handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void onResume() {
        super.onResume();
        // The flag is stored before the thread starts, so once it is committed every later resume
        // refreshes directly on the main thread instead of loading in the background.
        firstIn = prefs.getBoolean("isfirstin", false);
        if (!firstIn) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isfirstin", true);
            editor.commit();
            (new AppLoadThread(this)).start();
        } else {
            refreshAppList();
        }
    }
}
