/*
 * Routes clicks by view id: the confirm view calls onConfirm and the cancel view calls onCancel on
 * the dialog's listener, and other ids are ignored. The dialog is not dismissed here.
 */
package com.alnerix.dual.util;

import android.view.View;

import com.alnerix.dualapp.R;

/**
 * 对话框监听
 *
 */

class DialogClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    DialogClickListener(ConfirmDialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm:
                dialog.listener.onConfirm();
                break;
            case R.id.cancel:
                dialog.listener.onCancel();
                break;
            default:
                break;
        }
    }
}
