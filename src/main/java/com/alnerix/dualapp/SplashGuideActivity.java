package com.alnerix.dualapp;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerix.dualapp.adapter.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * Two-page onboarding guide whose last page starts managed-profile provisioning.
 */
public class SplashGuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    private static final int guideIcons[];
    private ImagePagerAdapter pagerAdapter;
    private ArrayList pages;
    private android.view.View.OnClickListener startClickListener;
    private ViewPager viewPager;

    static {
        // One guide page is built per entry, so the page count follows this array's length.
        guideIcons = (new int[]{
                R.drawable.splash_guide_icon01, R.drawable.splash_guide_icon02
        });
    }

    public SplashGuideActivity() {
        startClickListener = new SplashGuideClickListener(this);
    }

    private void initGuidePages() {
        new RelativeLayout.LayoutParams(-1, -1);
        for (int i = 0; i < guideIcons.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.guide_view01, null);
            ((ImageView) view.findViewById(R.id.iv_guide_icon)).setBackgroundResource(guideIcons[i]);
            TextView textview = (TextView) view.findViewById(R.id.tv_guide_text1);
            TextView textview1 = (TextView) view.findViewById(R.id.tv_guide_text2);
            Button button = (Button) view.findViewById(R.id.btn_giude_start);
            ImageView imageview = (ImageView) view.findViewById(R.id.iv_icon1);
            ImageView imageview1 = (ImageView) view.findViewById(R.id.iv_icon2);
            // The first page hides its start button (4 is View.INVISIBLE, which keeps its space);
            // the other page shows it, wires it up and lights the second indicator.
            if (i == 0) {
                textview.setText(R.string.splash_slogon_1);
                textview1.setText(R.string.splash_slogon_2);
                imageview.setEnabled(true);
                imageview1.setEnabled(false);
                button.setVisibility(4);
            } else {
                textview.setText(R.string.splash_slogon_3);
                textview1.setText(R.string.splash_slogon_4);
                imageview.setEnabled(false);
                imageview1.setEnabled(true);
                button.setVisibility(0);
                button.setOnClickListener(startClickListener);
            }
            pages.add(view);
        }

        // All pages are added before the adapter is set; the adapter wraps the same list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initViews() {
        pages = new ArrayList();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(pages);
    }

    /**
     * Asks the system to create a managed profile with this package as its admin. Request code 1
     * is matched in onActivityResult.
     */
    final void startProvisioning() {
        Intent provisioningIntent = new Intent("android.app.action.PROVISION_MANAGED_PROFILE");
        provisioningIntent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME", getApplicationContext().getPackageName());
        // resolveActivity returns null when nothing on the device handles provisioning; a toast is
        // shown instead of starting it.
        if (provisioningIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(provisioningIntent, 1);
        } else {
            Toast.makeText(this, "Device provisioning is not enabled. Stopping.", 0).show();
        }
    }

    public void onPageSelected(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageScrollStateChanged(int i) {
    }

    /**
     * -1 is Activity.RESULT_OK. Any other result for request 1 shows the failure toast, and other
     * request codes go to super. Either result for request 1 then closes the guide.
     */
    public void onActivityResult(int i, int j, Intent intent) {
        if (i == 1) {
            if (j == -1) {
                DevicePolicyManager devicepolicymanager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                Toast.makeText(this, "Provisioning done.", 0).show();
            } else {
                Toast.makeText(this, "Provisioning failed.", 0).show();
            }
            finish();
        } else {
            super.onActivityResult(i, j, intent);
        }
    }

    /**
     * initViews must run first, because initGuidePages uses the pages list, viewPager and
     * pagerAdapter it creates.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_guide);
        initViews();
        initGuidePages();
    }
}
