/*
 * Installs or removes the launcher shortcut named Dual App through the launcher shortcut
 * broadcasts. The addshortcut extra picks the case. A value of 100 first removes any existing
 * shortcut, then installs one whose icon is the bitmap extra and whose target is
 * ShortcutToDialogActivity. A value of 200 only removes it. Any other value, including a missing
 * extra read as -1, does nothing and leaves the activity open.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

public class ShortcutTransferAcitivity extends Activity {
    private String tag = "ShortcutTransferAcitivity";
    private final int addShortcutCode = 100;
    private final int removeShortcutCode = 200;
    private  String shortcutName = null;

    /**
     * 删除快捷方式
     */
    public void removeShortcut(){
        Intent intent = new Intent(ShortcutTransferAcitivity.this, ShortcutToDialogActivity.class);
        // The uninstall broadcast identifies the shortcut by name and by this intent, so both must
        // mirror the ones used when installing.
        intent.setAction("com.alnerix.dual.ui.ShortcutToDialogActivity");
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,"Dual App");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
        getApplicationContext().sendBroadcast(shortcutIntent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "intent 过来了");
        Intent fromIntent = getIntent();
        switch (fromIntent.getIntExtra("addshortcut",-1)) {
            case addShortcutCode:
                // Removing first keeps an older Dual App shortcut from remaining. finish inside
                // removeShortcut only schedules the activity to close, so the rest of this case
                // still runs.
                removeShortcut();
                Bitmap bitmap = fromIntent.getParcelableExtra("bitmap");
                Intent intent = new Intent(ShortcutTransferAcitivity.this, ShortcutToDialogActivity.class);
                intent.setAction("com.alnerix.dual.ui.ShortcutToDialogActivity");
                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // duplicate = false asks the launcher not to add a second shortcut with the same
                // name.
                shortcutIntent.putExtra("duplicate", false);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,"Dual App");
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,bitmap);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
                getApplicationContext().sendBroadcast(shortcutIntent);
                finish();
                break;
            case removeShortcutCode:
                Log.i(tag, "删除进来了");
                removeShortcut();
                break;
            default:
                break;
        }


    }
}
