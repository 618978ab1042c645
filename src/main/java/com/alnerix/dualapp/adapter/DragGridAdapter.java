/*
 * Grid adapter over a list of HashMaps keyed "item_image", "item_text" and "package_name", padded
 * with blank cells to a multiple of 3 and at least 15 cells. An edit-mode flag, flipped by the
 * long-press grid, shows a delete button on each real cell, whose DeleteClickListener reads and
 * removes entries in the shared items list.
 */
package com.alnerix.dualapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerix.dualapp.R;

import java.util.HashMap;
import java.util.List;

public class DragGridAdapter extends BaseAdapter {

    private String TAG = "DragAdapter";

    /**
     * Shared with the delete listeners, which remove entries and then notify this adapter.
     */
    List items;
    private LayoutInflater inflater;
    private SharedPreferences preferences;
    Context context;

    private boolean editMode = false;

    private DragCallback dragCallback;

    public DragGridAdapter() {}

    public DragGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.preferences = context.getSharedPreferences("workprofile", Context.MODE_PRIVATE);
    }

    // get data count
    public int getDataSize() {
        return this.items.size();
    }

    // set drag callback
    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    // set editMode
    public void setEditMode(boolean editMode) {
        Log.i(TAG, editMode + "adapter flag status");
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void toggleEditMode() {
        this.editMode = !this.editMode;
    }

    @Override
    public int getCount() {
        // Rounds the item count up to the next multiple of 3, then raises it to at least 15: 7
        // items give 9, then 15; 16 items give 18.
        int number = 3;
        int i = this.items.size();

        if (i % number == 0) {
            i = this.items.size();
        } else {
            i = i + number - i % number;
        }
        if (i < 15) {
            i = 15;
        }
        return i;
    }

    @Override
    public Object getItem(int i) {

        // Blank cells past the data return their position as an Integer instead of a map.
        return items.size() <= i ? i : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a fresh cell and binds a new delete
        // listener for this position.
        View view = this.inflater.inflate(R.layout.grid_item, null);
        ImageView itemImage = (ImageView) view.findViewById(R.id.item_image);
        ImageView iv_rectangle = (ImageView) view.findViewById(R.id.iv_rectangle);
        ImageView iv_mask = (ImageView) view.findViewById(R.id.iv_mask);
        TextView itemText = (TextView) view.findViewById(R.id.item_text);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.ib_item_delete);

        // edit mode change UI
        if (editMode)
            deleteButton.setVisibility(View.VISIBLE);
        else
            deleteButton.setVisibility(View.GONE);

        deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        if (position < items.size()) {
            itemImage.setImageDrawable((Drawable) ((HashMap) this.items.get(position)).get("item_image"));
            itemText.setText(((CharSequence) ((HashMap) this.items.get(position)).get("item_text")));
        } else {
            // Padding cells keep no content and hide the delete button and both frame images, even
            // in edit mode.
            deleteButton.setVisibility(View.GONE);
            iv_rectangle.setVisibility(View.GONE);
            iv_mask.setVisibility(View.GONE);
        }
        return view;
    }

}
