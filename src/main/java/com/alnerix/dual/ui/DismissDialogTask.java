/*
 * Runnable that closes a given dialog after a fixed two-second sleep; if the sleep is interrupted,
 * the dialog stays open and the exception is only printed.
 */
package com.alnerix.dual.ui;

import android.app.Dialog;

class DismissDialogTask implements Runnable {
    final AppChildClickListener owner;
    private final Dialog dialog;

    DismissDialogTask(AppChildClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void run() {
        try {
            Thread.sleep(2000L);
            dialog.dismiss();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
