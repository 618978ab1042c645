/*
 * Checks the work profile's home screen and the screens and broadcasts it leads to. The setup
 * makes the app profile owner and installs two launchable apps, a library with no launcher and the
 * store. home() marks the first run as done in the workprofile preferences before building the
 * activity, so the grid lists apps without the first-run hiding. The helpers reach grid cells by
 * adapter position and drive taps, long presses and the settings popup; intents meant for another
 * screen are passed on with Host.deliver. Native graphics mode makes the shortcut icon's pixels
 * readable.
 */
package com.alnerix.dualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnerix.dual.ui.AboutAcitivity;
import com.alnerix.dual.ui.RemoveSpaceActivity;
import com.alnerix.dual.ui.ShortcutDialogActivity;
import com.alnerix.dual.ui.ShortcutToDialogActivity;
import com.alnerix.dual.ui.ShortcutTransferAcitivity;
import com.alnerix.dualapp.adapter.DragGridAdapter;
import com.alnerix.dualapp.framework.LongPressGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The work profile's home and what it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkProfileTest {
    /**
     * ALPHA and BETA have launcher activities. LIBRARY has none and is expected never to appear in
     * workApps.
     */
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String LIBRARY = "com.example.library";

    @Before
    public void profile() {
        Host.becomeProfileOwner();
        Host.install(ALPHA, true, false);
        Host.install(BETA, true, false);
        Host.install(LIBRARY, false, false);
        // The store is a launchable system app, and the first run leaves it visible.
        Host.install(Host.PLAY_STORE, true, true);
    }

    /** A resumed home past its first run, so the grid holds every available app. */
    private WorkProfileMainActivity home() {
        // Setting isfirstin to true skips the first-run pass that hides launchable apps.
        Host.app().getSharedPreferences("workprofile", 0).edit().putBoolean("isfirstin", true).commit();
        return Robolectric.buildActivity(WorkProfileMainActivity.class).setup().get();
    }

    private static List<String> packages(WorkProfileMainActivity activity) {
        List<String> names = new ArrayList<>();
        // workApps holds one HashMap per app, keyed by package_name.
        for (Object app : activity.workApps) {
            names.add((String) ((HashMap) app).get("package_name"));
        }
        return names;
    }

    private static View cell(WorkProfileMainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.dragGridView);
        // A GridView has children only for its visible rows, so the adapter position is offset by
        // the first visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(WorkProfileMainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.dragGridView);
        grid.performItemClick(cell(activity, position), position, position);
    }

    /** Holds a cell for a second, dragging it straight down by dragY px first. */
    private static void press(WorkProfileMainActivity activity, int position, float dragY) {
        View cell = cell(activity, position);
        // getLeft and getTop are relative to the grid, so the touch lands on the cell's centre in
        // the grid's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View grid = activity.findViewById(R.id.dragGridView);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dragY 0 the pointer stays put; a nonzero value moves it straight down before the
        // hold.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + dragY, 0));
        // No UP is sent, so advancing the clock by 1 s runs whatever the grid posted for a held
        // press while the pointer is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static View popup(WorkProfileMainActivity activity) {
        // The top setting button opens settingPopup, and its content view is returned so tests can
        // click its rows.
        activity.findViewById(R.id.id_iv_setting_top_oval).performClick();
        return activity.settingPopup.getContentView();
    }

    @Test
    public void firstRunHidesLauncherAppsButThePlayStoreThenFillsTheGrid() throws Exception {
        // Built without home(), so isfirstin is unset and the first-run pass runs.
        WorkProfileMainActivity activity = Robolectric.buildActivity(WorkProfileMainActivity.class).setup().get();
        // The first-run result arrives after setup, so the loop sleeps and idles for up to 500 ×
        // 10 ms until workApps fills.
        for (int i = 0; i < 500 && activity.workApps.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the store is left in the list: ALPHA and BETA are hidden, and LIBRARY stays visible
        // but has no launcher.
        assertEquals(Collections.singletonList(Host.PLAY_STORE), packages(activity));
        assertTrue(Host.isHidden(ALPHA) && Host.isHidden(BETA));
        assertFalse(Host.isHidden(LIBRARY) || Host.isHidden(Host.PLAY_STORE));
        assertTrue(Host.app().getSharedPreferences("workprofile", 0).getBoolean("isfirstin", false));
        // One app is padded to the minimum of 15 cells.
        assertEquals(15, activity.appAdapter.getCount());
    }

    @Test
    public void savedOrderComesFirstThenTheRest() {
        // number counts the saved slots "0" to "2". The missing package in slot 1 is skipped, and
        // ALPHA, which is unsaved, comes after the saved apps.
        Host.app().getSharedPreferences("workprofile", 0).edit().putLong("number", 3)
                .putString("0", BETA).putString("1", "com.example.gone").putString("2", Host.PLAY_STORE).commit();
        assertEquals(Arrays.asList(BETA, Host.PLAY_STORE, ALPHA), packages(home()));
    }

    @Test
    public void gridIsPaddedToAMultipleOfThreeAndFifteenAtLeast() {
        // Each pair is {apps, cells}: 0 gives the minimum of 15, 18 is already a multiple of three
        // and stays 18, and 19 rounds up to 21.
        int[][] sizes = {{0, 15}, {18, 18}, {19, 21}};
        for (int[] size : sizes) {
            DragGridAdapter adapter = new DragGridAdapter(Host.app(), Collections.nCopies(size[0], new HashMap()));
            assertEquals(size[1], adapter.getCount());
            // getItem returns the position it is given, here the first index past the apps.
            assertEquals(size[0], adapter.getItem(size[0]));
        }
    }

    @Test
    public void tapOpensTheAppButNotOnPaddingOrInDeleteMode() {
        WorkProfileMainActivity activity = home();
        // Position 0 is ALPHA in the default order and launches its Main activity; with three
        // apps, position 5 is padding and starts nothing.
        tap(activity, 0);
        assertEquals(new ComponentName(ALPHA, ALPHA + ".Main"), Host.nextStarted().getComponent());
        tap(activity, 5);
        assertNull(Host.nextStarted());
        // In edit mode even a real app's cell launches nothing.
        activity.appAdapter.setEditMode(true);
        tap(activity, 0);
        assertNull(Host.nextStarted());
    }

    @Test
    public void longPressEntersDeleteModeAndConfirmHidesTheApp() {
        WorkProfileMainActivity activity = home();
        // A held press without a drag vibrates for 50 ms and sets the grid's delete flag.
        press(activity, 0, 0);
        assertEquals(50, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(((LongPressGridView) activity.findViewById(R.id.dragGridView)).getChangeDeleteFlag());
        // Idling lets the cells redraw with their delete buttons.
        shadowOf(Looper.getMainLooper()).idle();
        View delete = cell(activity, 0).findViewById(R.id.ib_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove " + ALPHA + " from Dual App?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves all three apps.
        assertEquals(3, activity.workApps.size());

        delete.performClick();
        // Confirm hides the package through DevicePolicyManager and drops it from workApps.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(Host.isHidden(ALPHA));
        assertEquals(Arrays.asList(BETA, Host.PLAY_STORE), packages(activity));

        // Back while in delete mode returns false, leaves edit mode and does not finish the home.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.appAdapter.isEditMode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longPressOnPaddingOrAStraightDragDoesNothing() {
        WorkProfileMainActivity activity = home();
        // With three apps, position 4 is padding, so holding it does nothing.
        press(activity, 4, 0);
        assertFalse(activity.appAdapter.isEditMode());
        // A 40 px drag before the hold stops the long press, and neither press recorded a
        // vibration.
        press(activity, 0, 40);
        assertFalse(activity.appAdapter.isEditMode());
        assertEquals(0, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void settingButtonTogglesThePopupAndATouchDismissesIt() {
        WorkProfileMainActivity activity = home();
        // A second click on the button dismisses the popup and sets settingPopup to null.
        popup(activity);
        assertTrue(activity.settingPopup.isShowing());
        activity.findViewById(R.id.id_iv_setting_top_oval).performClick();
        assertNull(activity.settingPopup);

        // A down touch on the popup's content also dismisses it.
        popup(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(activity.settingPopup);
    }

    @Test
    public void newShortcutComposesTheIconAndInstallsTheShortcut() {
        WorkProfileMainActivity activity = home();
        // New shortcut closes the popup and starts the transfer screen with addshortcut 100 and
        // the composed icon.
        popup(activity).findViewById(R.id.rl_setting_newfile).performClick();
        assertNull(activity.settingPopup);
        Intent transfer = Host.nextStarted();
        assertEquals(100, transfer.getIntExtra("addshortcut", -1));
        Bitmap icon = transfer.getParcelableExtra("bitmap");
        // The first three apps' icons fill three cells; the fourth shows the mask through.
        int red = Host.app().getColor(android.R.color.holo_red_dark);
        // The red is the icon install gives every app. (40,40), (100,40) and (40,100) fall inside
        // the first three cells, and (100,100) must match (6,6), a point of the mask.
        assertEquals(red, icon.getPixel(40, 40));
        assertEquals(red, icon.getPixel(100, 40));
        assertEquals(red, icon.getPixel(40, 100));
        assertEquals(icon.getPixel(6, 6), icon.getPixel(100, 100));

        // The transfer screen broadcasts an uninstall first, then an install named Dual App whose
        // intent opens ShortcutToDialogActivity.
        Host.deliver(ShortcutTransferAcitivity.class, transfer);
        List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
        Intent install = sent.get(1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Dual App", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // sameAs compares pixels, so the icon has to survive being parceled into the broadcast.
        assertTrue(icon.sameAs((Bitmap) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)));
        assertEquals(ShortcutToDialogActivity.class.getName(),
                ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
    }

    @Test
    public void shortcutOfAnEmptyGridIsTheMaskAlone() {
        // With every launchable app out of the profile the grid is empty, so no icon covers the
        // mask at either cell centre.
        for (String name : new String[]{ALPHA, BETA, Host.PLAY_STORE}) {
            Host.personalOnly(name);
        }
        WorkProfileMainActivity activity = home();
        // createShortcut is called directly, without going through the popup.
        activity.createShortcut();
        Bitmap icon = Host.nextStarted().getParcelableExtra("bitmap");
        assertEquals(icon.getPixel(6, 6), icon.getPixel(40, 40));
        assertEquals(icon.getPixel(6, 6), icon.getPixel(100, 100));
    }

    @Test
    public void deleteShortcutUninstallsOnly() {
        WorkProfileMainActivity activity = home();
        popup(activity).findViewById(R.id.rl_setting_delete).performClick();
        Intent transfer = Host.nextStarted();
        // Code 200 means delete, which sends only the uninstall broadcast.
        assertEquals(200, transfer.getIntExtra("addshortcut", -1));
        Host.deliver(ShortcutTransferAcitivity.class, transfer);
        List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals("Dual App", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // A code of 7 sends no further broadcast.
        Host.deliver(ShortcutTransferAcitivity.class, new Intent(transfer).putExtra("addshortcut", 7));
        assertEquals(1, shadowOf(Host.app()).getBroadcastIntents().size());
    }

    @Test
    public void aboutShowsItsScreen() {
        popup(home()).findViewById(R.id.rl_setting_about).performClick();
        Intent about = Host.nextStarted();
        assertEquals(AboutAcitivity.class.getName(), about.getComponent().getClassName());
        ArrayList<View> found = new ArrayList<>();
        Host.deliver(AboutAcitivity.class, about).getWindow().getDecorView()
                .findViewsWithText(found, Host.app().getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void removeSpaceStartsProvisioningFromTheOtherSide() {
        WorkProfileMainActivity activity = home();
        // Remove space closes the popup, enables the RemoveSpaceActivity component and then starts
        // it by action.
        popup(activity).findViewById(R.id.bt_removespace).performClick();
        assertNull(activity.settingPopup);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, RemoveSpaceActivity.class)));
        Intent removeSpace = Host.nextStarted();
        assertEquals("com.alnerix.dual.action.removespace", removeSpace.getAction());

        // Registering a provisioning activity lets the request from RemoveSpaceActivity resolve.
        Host.addActivity(new ComponentName("com.android.managedprovisioning", "Provision"),
                "android.app.action.PROVISION_MANAGED_PROFILE", Intent.CATEGORY_DEFAULT);
        RemoveSpaceActivity remove = Host.deliver(RemoveSpaceActivity.class, removeSpace);
        Intent provision = shadowOf(remove).getNextStartedActivityForResult().intent;
        assertEquals("android.app.action.PROVISION_MANAGED_PROFILE", provision.getAction());
        assertEquals(activity.getPackageName(), provision.getStringExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME"));
        // RemoveSpaceActivity finishes as soon as it has started provisioning for a result.
        assertTrue(remove.isFinishing());
    }

    @Test
    public void shortcutOpensTheDialogOfLaunchableApps() {
        // The system's forwarder to the work profile, where the shortcut's intent goes on.
        Host.addActivity(new ComponentName("android", "com.android.internal.app.IntentForwarderActivity"),
                "com.alnerix.dual.action.workprofile", Intent.CATEGORY_DEFAULT);
        // The shortcut's target starts the home by action with shortcut extra 10; the forwarder
        // registered above resolves that action here.
        Host.deliver(ShortcutToDialogActivity.class, new Intent("com.alnerix.dual.ui.ShortcutToDialogActivity"));
        Intent workProfile = Host.nextStarted();
        assertEquals("com.alnerix.dual.action.workprofile", workProfile.getAction());
        assertEquals(10, workProfile.getIntExtra("shortcut", 0));

        // Only create() runs: given the shortcut extra, the home finishes at once and starts
        // ShortcutDialogActivity.
        WorkProfileMainActivity home = Robolectric.buildActivity(WorkProfileMainActivity.class, workProfile).create().get();
        assertTrue(home.isFinishing());
        Intent dialog = Host.nextStarted();
        assertEquals(ShortcutDialogActivity.class.getName(), dialog.getComponent().getClassName());
        ShortcutDialogActivity shortcuts = Host.deliver(ShortcutDialogActivity.class, dialog);
        GridView grid = shortcuts.findViewById(R.id.gridview_shortcut);
        // The dialog's grid has one entry per launchable app in the profile, three here, with no
        // padding.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first entry launches ALPHA's Main activity.
        assertEquals(new ComponentName(ALPHA, ALPHA + ".Main"), Host.nextStarted().getComponent());
    }
}
