/*
 * DragCallback given to the grid adapter; it declares no methods of its own and only holds the
 * activity.
 */
package com.alnerix.dualapp;

import com.alnerix.dualapp.adapter.DragCallback;

class WorkProfileAdapterListener implements DragCallback {
    final WorkProfileMainActivity activity;

    WorkProfileAdapterListener(WorkProfileMainActivity activity) {
        this.activity = activity;
    }
}
