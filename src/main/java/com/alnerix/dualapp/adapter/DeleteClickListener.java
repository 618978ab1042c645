/*
 * Click handler for a grid cell's delete button: it asks for confirmation in a ConfirmDialog
 * naming the item and hands the answer to a DeleteConfirmListener bound to the same position.
 */
package com.alnerix.dualapp.adapter;

import android.view.View;

import com.alnerix.dual.util.ConfirmDialog;
import com.alnerix.dualapp.R;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener {

    /**
     * Position captured when the cell's view was built; it indexes the adapter's items list.
     */
    private final int position;
    final DragGridAdapter adapter;

    DeleteClickListener(DragGridAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    //delete alter
    private void showDeleteDialog() {
        String name = (String) ((HashMap) adapter.items.get(position)).get("item_text");

        String headString = adapter.context.getResources().getString(R.string.dialog_delete_head);
        String endString = adapter.context.getResources().getString(R.string.dialog_delete_end);
        // The message is the head text, a space, the item's "item_text", a space, then the end
        // text.
        StringBuilder dialogString = new StringBuilder(headString).append(" ").append(name).append(" ").append(
                endString);
        ConfirmDialog deleteDialog = new ConfirmDialog(adapter.context, dialogString.toString());
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setListener(new DeleteConfirmListener(this, position, deleteDialog));
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        showDeleteDialog();
    }

}
