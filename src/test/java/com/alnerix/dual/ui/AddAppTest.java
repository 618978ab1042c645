/*
 * Drives the add-app screen through its round trip to the personal side and checks the list it
 * builds and what tapping, back and the notice do. The setup installs five apps and starts
 * AddAppIntoWorkProfileActivity. It then relays the request: the first started intent goes to
 * MiddleActivityOne, whose started service the test runs by hand, and the second goes to
 * MiddleActivityTwo. Finally it idles the main looper so the list is shown. Host.deliver parcels
 * each relayed intent, so only what survives marshalling arrives. group() reads an adapter group
 * and tap() clicks a row; both rely on the setup having run.
 */
package com.alnerix.dual.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnerix.dual.model.AppDetail;
import com.alnerix.dual.service.GetSystemAppService;
import com.alnerix.dual.util.AppUtils;
import com.alnerix.dualapp.Host;
import com.alnerix.dualapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Add apps, asked of the personal side through the middle activities and the service. */
@RunWith(RobolectricTestRunner.class)
public class AddAppTest {
    /**
     * CHROME and MAIL are installed as launchable system apps and are expected in group 0;
     * SYSTEM_TOOL, also a system app, is expected in group 1 with MESSENGER.
     */
    private static final String CHROME = "com.android.chrome";
    private static final String MAIL = "com.google.android.gm";
    private static final String SYSTEM_TOOL = "com.example.tool";
    private static final String MESSENGER = "com.example.messenger";
    /**
     * OWNED is never passed to personalOnly, so it stays installed in the profile and is expected
     * in neither group.
     */
    private static final String OWNED = "com.example.owned";
    private AddAppIntoWorkProfileActivity activity;

    @Before
    public void askThePersonalSide() {
        // Made profile owner before the activity starts, because a later test checks that a system
        // app was enabled through DevicePolicyManager.
        Host.becomeProfileOwner();
        Host.install(CHROME, true, true);
        Host.install(MAIL, true, true);
        Host.install(SYSTEM_TOOL, true, true);
        // install(name, launchable, system): MESSENGER and OWNED have a launcher activity but no
        // FLAG_SYSTEM.
        Host.install(MESSENGER, true, false);
        Host.install(OWNED, true, false);

        activity = Robolectric.buildActivity(AddAppIntoWorkProfileActivity.class).setup().get();
        // The activity's first start is the request to the other side, told apart by its doWhat
        // extra.
        Intent one = Host.nextStarted();
        assertEquals("getAppinfo", one.getStringExtra("doWhat"));
        Host.deliver(MiddleActivityOne.class, one);
        // MiddleActivityOne starts GetSystemAppService, which Robolectric records but does not
        // run, so the test builds it and calls handleIntent itself.
        Intent service = shadowOf(Host.app()).getNextStartedService();
        Robolectric.buildIntentService(GetSystemAppService.class, service).create().handleIntent();
        Intent two = Host.nextStarted();
        // Four apps are marked absent from the profile only after the service has listed them:
        // Robolectric has one user, so clearing FLAG_INSTALLED earlier would drop them from the
        // personal side's list too.
        for (String packageName : new String[]{CHROME, MAIL, SYSTEM_TOOL, MESSENGER}) {
            Host.personalOnly(packageName);
        }
        assertEquals("receiveAppinfo", two.getStringExtra("doWhat"));
        Host.deliver(MiddleActivityTwo.class, two);
        // Idling lets the work posted back to the activity run, which hides the progress bar and
        // fills the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up a group's children by its group name. Entries may be AppDetail or plain
     * ApplicationInfo, so both are read for the package name.
     */
    private List<String> group(int group) {
        List<String> names = new ArrayList<>();
        for (Object app : (List) activity.adapter.getChildMap().get(activity.adapter.getGroupNames()[group])) {
            names.add(app instanceof AppDetail ? ((AppDetail) app).packageName : ((ApplicationInfo) app).packageName);
        }
        return names;
    }

    /**
     * Expands the group first, because a collapsed group's children have no flat position. It then
     * turns the packed child position into the flat index that performItemClick takes.
     */
    private void tap(int group, String packageName) {
        ExpandableListView list = activity.appListView;
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, group(group).indexOf(packageName)));
        list.performItemClick(null, flat, 0);
    }

    @Test
    public void listShowsHotSystemAppsThenTheRestWithCounts() {
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.appListView.getVisibility());
        // CHROME's title equals its package name, because install sets nonLocalizedLabel to the
        // package name.
        assertEquals(List.of(CHROME, MAIL), group(0));
        AppDetail chrome = (AppDetail) activity.adapter.getChild(0, 0);
        assertEquals(CHROME, chrome.title);
        assertEquals("Web browser", chrome.description);
        assertTrue(chrome.icon != null);
        assertEquals(List.of(SYSTEM_TOOL, MESSENGER), group(1));
        // The header shows the group label and the child count in brackets; with two apps it reads
        // (2).
        View header = activity.adapter.getGroupView(1, false, null, activity.appListView);
        assertEquals("Other apps", ((TextView) header.findViewById(R.id.parent_textview)).getText().toString());
        assertEquals("(2)", ((TextView) header.findViewById(R.id.parent_number)).getText().toString());
    }

    @Test
    public void tapEnablesASystemAppOrOpensItsStorePage() {
        // Tapping a launchable system app enables it through DevicePolicyManager and removes it
        // from the group and from hotAppInfos, so MAIL moves to index 0.
        tap(0, CHROME);
        assertTrue(shadowOf(Host.app().getSystemService(DevicePolicyManager.class)).wasSystemAppEnabled(CHROME));
        assertEquals(List.of(MAIL), group(0));
        assertEquals(MAIL, ((ApplicationInfo) activity.hotAppInfos.get(0)).packageName);

        tap(1, SYSTEM_TOOL);
        assertEquals(List.of(MESSENGER), group(1));

        Host.install(Host.PLAY_STORE, true, true);
        // Mail is gone from the device by the time it is tapped, so it cannot be enabled.
        shadowOf(Host.app().getPackageManager()).removePackage(MAIL);
        tap(0, MAIL);
        assertEquals("market://details?id=" + MAIL, Host.nextStarted().getDataString());
        // MESSENGER is not a system app and goes to its store page too, but unlike an enabled app
        // it stays listed.
        tap(1, MESSENGER);
        assertEquals("market://details?id=" + MESSENGER, Host.nextStarted().getDataString());
        assertEquals(List.of(MESSENGER), group(1));
    }

    @Test
    public void withoutThePlayStoreANoticeClosesItselfAfterTwoSeconds() throws Exception {
        long shown = System.currentTimeMillis();
        // Without the store, the tap starts nothing and shows an AlertDialog instead.
        tap(1, MESSENGER);
        assertNull(Host.nextStarted());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // The real clock is polled in 50 ms sleeps with looper idles between them, and the loop
        // gives up after 10 s, so a notice that never closes fails the test instead of hanging it.
        while (notice.isShowing() && System.currentTimeMillis() - shown < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The notice must have stayed open for at least 2 s.
        assertTrue(System.currentTimeMillis() - shown >= 2000);
        assertFalse(notice.isShowing());
    }

    @Test
    public void backReturnsToTheHome() {
        // Back starts the home by its action rather than by class, and finishes this screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals("com.alnerix.dual.action.workprofile", Host.nextStarted().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankOrMalformedAppListParsesToNull() {
        // Both a padded literal null and a list whose entry carries only the key shown are
        // expected to parse to null.
        assertNull(AppUtils.parseAppList(" null "));
        assertNull(AppUtils.parseAppList("[{\"packgename\": \"a\"}]"));
    }
}
