/*
 * Outcome of the delete prompt: confirming disables the item's package through AppUtils and drops
 * it from the grid; both outcomes close the dialog.
 */
package com.alnerix.dualapp.adapter;

import com.alnerix.dual.util.AppUtils;
import com.alnerix.dual.util.ConfirmDialog;
import com.alnerix.dual.util.ConfirmListener;

import java.util.HashMap;

class DeleteConfirmListener implements ConfirmListener {

    private final int position;
    private final ConfirmDialog dialog;
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener owner, int position, ConfirmDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if (owner.adapter.context != null) {
            // The package name is read before the removal, since remove shifts later items down
            // one index.
            AppUtils.setAppEnabled(owner.adapter.context,
                    (String) ((HashMap) owner.adapter.items.get(position)).get("package_name"), false);

            owner.adapter.items.remove(position);
            owner.adapter.notifyDataSetChanged();
        }

        // Dismissed even when there is no context, so confirming always closes the dialog.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}
