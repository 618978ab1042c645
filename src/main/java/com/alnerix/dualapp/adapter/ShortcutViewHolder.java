/*
 * Keeps a shortcut cell's icon and label views so a recycled cell can be rebound.
 */
package com.alnerix.dualapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutViewHolder {
    final ShortcutGridAdapter adapter;
    ImageView iconView;
    TextView labelView;

    ShortcutViewHolder(ShortcutGridAdapter adapter) {
        this.adapter = adapter;
    }
}
