/*
 * Runs after a held press: only on a cell with data, not padding, it vibrates 50 ms, flags the
 * drag so the release is swallowed, and toggles delete mode.
 */
package com.alnerix.dualapp.framework;

//Handler 长按事件
class LongPressRunnable implements Runnable {
    final LongPressGridView gridView;

    LongPressRunnable(LongPressGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        if (gridView.pressedPosition < gridView.adapter.getDataSize()) {
            gridView.vibrator.vibrate(50);
            gridView.dragStarted = true;
            gridView.toggleDeleteMode();
        }
    }

}
