/*
 * Callback pair that ConfirmDialog fires, through DialogClickListener, from its two buttons.
 */
package com.alnerix.dual.util;

public interface ConfirmListener {
    public void onConfirm();

    public void onCancel();
}
