/*
 * Trampoline for the middleactivitytwo intent. When doWhat is receiveAppinfo, it rebroadcasts the
 * appinfo extra unchanged under the returnsystemapp action, pinned by setPackage to this app,
 * where ReceiveSystemAppReceiver picks it up. It then finishes.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 返回应用信息
 */
public class MiddleActivityTwo extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        String whatToDo = mIntent.getStringExtra("doWhat");
        if(whatToDo.equals("receiveAppinfo")) {
            Intent returnIntent = new Intent("com.alnerix.dual.action.returnsystemapp");
            returnIntent.setPackage(getPackageName());
            returnIntent.putExtra("appinfo", mIntent.getSerializableExtra("appinfo"));
            sendBroadcast(returnIntent);
        }
        finish();
    }
}
