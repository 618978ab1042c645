/*
 * Screen for picking apps to add to the work profile. onCreate reads the hot-app list from the
 * appinfo.json asset and registers ReceiveSystemAppReceiver with the AppListHandler. It also adds
 * the two cross-profile filters the round trip needs and builds the two-group expandable list.
 * Each onStart shows the spinner and fires the middleactivityone intent; that round trip ends with
 * the receiver posting the filtered app list to the handler. The back button returns to the
 * workprofile screen.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alnerix.dual.receiver.ReceiveSystemAppReceiver;
import com.alnerix.dual.receiver.SetupDeviceAdminReceiver;
import com.alnerix.dual.util.AppUtils;
import com.alnerix.dual.util.AssetReader;
import com.alnerix.dualapp.R;
import com.alnerix.dualapp.adapter.AppListExpandableListAdapter;

import java.util.List;

public class AddAppIntoWorkProfileActivity extends Activity implements View.OnClickListener {

    ExpandableListView appListView;
    ProgressBar progressBar;
    private ImageView backButton;
    /**
     * Group titles: index 0 is the hot apps and index 1 the other apps, both taken from string
     * resources.
     */
    private String[] groupNames;
    private ReceiveSystemAppReceiver receiver;
    /**
     * The receiver posts its what = 1 message, carrying the filtered ApplicationInfo list, to this
     * handler.
     */
    private Handler handler = new AppListHandler(this);
    List showApps;
    List hotApps;
    List hotAppDetails;
    List hotAppInfos;
    AppListExpandableListAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_app_into_workprofile_ex);
        final String result = AssetReader.readAssetText(this, "appinfo.json");
        // parseAppList returns null when the asset is blank or its JSON fails to parse, so hotApps
        // can be null. A missing asset also ends here, because readAssetText then returns an empty
        // string.
        hotApps = AppUtils.parseAppList(result);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        appListView = (ExpandableListView) findViewById(R.id.elv_app_list);
        progressBar = (ProgressBar) findViewById(R.id.wait_for_get_app_progress);

        // Registered in onCreate, before onStart sends the request, so the reply has a listener
        // when it comes back.
        receiver = new ReceiveSystemAppReceiver(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alnerix.dual.action.returnsystemapp");
        // From API 33 the export flag can be passed. NOT_EXPORTED limits delivery to broadcasts
        // from this app, and MiddleActivityTwo's reply is pinned to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        //进入Profile
        SetupDeviceAdminReceiver.addCrossProfileAction(this, "com.alnerix.dual.action.middleactivityone", DevicePolicyManager.FLAG_PARENT_CAN_ACCESS_MANAGED);
        //添加应用
        SetupDeviceAdminReceiver.addCrossProfileAction(this, "com.alnerix.dual.action.middleactivitytwo", DevicePolicyManager.FLAG_MANAGED_CAN_ACCESS_PARENT);

        groupNames = new String[]{getResources().getString(R.string.hotapplication), getResources().getString(R.string.anotherapplication)};


        // Given the application context, the adapter holds no reference to this activity.
        adapter = new AppListExpandableListAdapter(getApplicationContext(), groupNames);
        appListView.setGroupIndicator(null);
        appListView.setAdapter(adapter);
        appListView.setOnChildClickListener(new AppChildClickListener(this));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned in onCreate, so this check only matters if onCreate stopped before
        // that assignment.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the local MiddleActivityOne keeps this app's own copy from taking the intent
        // below, so it has to resolve elsewhere.
        AppUtils.disableComponent(this, MiddleActivityOne.class, getPackageManager());
        Intent intentToWorkProfile = new Intent("com.alnerix.dual.action.middleactivityone");
        intentToWorkProfile.putExtra("doWhat", "getAppinfo");
        // This runs on every onStart, so coming back to the screen requests the app list again.
        startActivity(intentToWorkProfile);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appListView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent("com.alnerix.dual.action.workprofile");
                // finish runs only when some activity resolves the workprofile action; otherwise
                // the tap does nothing and the screen stays.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }
}
