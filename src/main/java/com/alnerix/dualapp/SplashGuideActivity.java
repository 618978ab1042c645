/*
 * Two-page introduction shown in a ViewPager before work-profile setup. Each page is inflated from
 * the same layout and filled with its icon, two slogan lines and indicator states. The second
 * page's start button calls startProvisioning through SplashGuideClickListener. That method asks
 * the system to provision a managed profile with this package as its admin, and onActivityResult
 * reports the outcome in a toast and closes the guide. initViews has to run before initGuidePages,
 * because it creates the pages list, the pager and the adapter that initGuidePages fills and
 * connects.
 */
package com.alnerix.dualapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerix.dualapp.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class SplashGuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * One entry per page: its length sets how many pages are built, and every index after 0 is set
     * up like the last page.
     */
    private static final int[] guideIcons = {
            R.drawable.splash_guide_icon01, R.drawable.splash_guide_icon02
    };
    private ImagePagerAdapter pagerAdapter;
    private ArrayList pages;
    private View.OnClickListener startClickListener;
    private ViewPager viewPager;

    public SplashGuideActivity() {
        // Created in the constructor so the listener already exists when initGuidePages attaches
        // it to the start button.
        startClickListener = new SplashGuideClickListener(this);
    }

    private void initGuidePages() {
        for (int i = 0; i < guideIcons.length; i++) {
            // Every page reuses the same layout; only the values set below make the pages differ.
            View view = getLayoutInflater().inflate(R.layout.guide_view01, null);
            ((ImageView) view.findViewById(R.id.iv_guide_icon)).setBackgroundResource(guideIcons[i]);
            TextView firstLine = (TextView) view.findViewById(R.id.tv_guide_text1);
            TextView secondLine = (TextView) view.findViewById(R.id.tv_guide_text2);
            Button button = (Button) view.findViewById(R.id.btn_giude_start);
            ImageView firstIndicator = (ImageView) view.findViewById(R.id.iv_icon1);
            ImageView secondIndicator = (ImageView) view.findViewById(R.id.iv_icon2);
            // The first page hides its start button (INVISIBLE keeps its space);
            // the other page shows it, wires it up and lights the second indicator.
            if (i == 0) {
                firstLine.setText(R.string.splash_slogon_1);
                secondLine.setText(R.string.splash_slogon_2);
                firstIndicator.setEnabled(true);
                secondIndicator.setEnabled(false);
                button.setVisibility(View.INVISIBLE);
            } else {
                firstLine.setText(R.string.splash_slogon_3);
                secondLine.setText(R.string.splash_slogon_4);
                firstIndicator.setEnabled(false);
                secondIndicator.setEnabled(true);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(startClickListener);
            }
            // setAdapter is called only after the loop, once every page view is in the list the
            // adapter was built with.
            pages.add(view);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initViews() {
        pages = new ArrayList();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(pages);
    }

    /**
     * Package-private so that SplashGuideClickListener can call it.
     */
    final void startProvisioning() {
        Intent provisioningIntent = new Intent("android.app.action.PROVISION_MANAGED_PROFILE");
        // The admin package is this app's own package name, so the new profile is managed by this
        // app.
        provisioningIntent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME", getApplicationContext().getPackageName());
        // resolveActivity returns null when nothing handles the provisioning action; the toast is
        // shown instead of starting an intent that would fail with ActivityNotFoundException.
        if (provisioningIntent.resolveActivity(getPackageManager()) != null) {
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(provisioningIntent, 1);
        } else {
            Toast.makeText(this, "Device provisioning is not enabled. Stopping.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Any result but RESULT_OK for request 1 shows the failure toast, and other
     * request codes go to super. Either result for request 1 then closes the guide.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Provisioning done.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Provisioning failed.", Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * initViews must come first, since initGuidePages uses the pages list, viewPager and
     * pagerAdapter that it creates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_guide);
        initViews();
        initGuidePages();
    }
}
