/*
 * Checks the setup guide: a two-page pager whose second page holds the start button, and what that
 * button does. page() finds a page by its first slogan line, because the pager's child order is
 * not its page order. With no activity for the provisioning action, the click only shows a toast.
 * Once Host.addActivity registers one, the click starts it for a result, and the result code
 * decides the toast and whether the guide finishes.
 */
package com.alnerix.dualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The setup guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {
    /**
     * The managed-profile provisioning action, matched by the intent filter the tests register.
     */
    private static final String PROVISION = "android.app.action.PROVISION_MANAGED_PROFILE";
    private SplashGuideActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
    }

    /** The pager's page whose first slogan line is the given string. */
    private View page(int slogan) {
        // Only pages the pager has created are its children; with two pages and the default
        // offscreen limit of one, both exist.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_guide_text1)).getText().toString().equals(activity.getString(slogan))) {
                return page;
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void twoPagesWithTheStartButtonOnTheSecond() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The page count comes from the adapter, apart from the children found through page().
        assertEquals(2, pager.getAdapter().getCount());
        View first = page(R.string.splash_slogon_1);
        View second = page(R.string.splash_slogon_3);
        assertEquals(activity.getString(R.string.splash_slogon_4),
                ((TextView) second.findViewById(R.id.tv_guide_text2)).getText().toString());
        // On page one the start button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_giude_start).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_giude_start).getVisibility());
        // Each page enables only the indicator icon for its own index.
        assertTrue(first.findViewById(R.id.iv_icon1).isEnabled());
        assertFalse(first.findViewById(R.id.iv_icon2).isEnabled());
        assertTrue(second.findViewById(R.id.iv_icon2).isEnabled());
    }

    @Test
    public void startWithoutProvisioningToasts() {
        // Nothing resolves the provisioning action here, so the click shows a toast and the guide
        // stays open.
        page(R.string.splash_slogon_3).findViewById(R.id.btn_giude_start).performClick();
        assertEquals("Device provisioning is not enabled. Stopping.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startSendsProvisioningAndReportsTheResult() {
        // Registering a component for the action lets the provisioning intent resolve.
        Host.addActivity(new ComponentName("com.android.managedprovisioning", "Provision"), PROVISION, Intent.CATEGORY_DEFAULT);
        page(R.string.splash_slogon_3).findViewById(R.id.btn_giude_start).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PROVISION, sent.getAction());
        // The request names this app's package as the device admin.
        assertEquals(activity.getPackageName(), sent.getStringExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME"));
        assertFalse(activity.isFinishing());

        // receiveResult hands back the result for the request that was sent; RESULT_OK shows a
        // toast and finishes the guide.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("Provisioning done.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED reports failure in a toast.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals("Provisioning failed.", ShadowToast.getTextOfLatestToast());
    }
}
