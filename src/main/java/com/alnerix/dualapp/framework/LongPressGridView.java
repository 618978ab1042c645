/*
 * GridView that turns a press held still on an item into a toggle of the adapter's edit mode. A
 * down event posts LongPressRunnable on a Handler after dragResponseMS; movement over 3 px, cancel
 * or up removes it. If the runnable ran, the matching up event is swallowed so the press does not
 * also count as a click. The adapter must be a DragGridAdapter, set through setAdapter before any
 * press.
 */
package com.alnerix.dualapp.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alnerix.dualapp.adapter.DragGridAdapter;

public class LongPressGridView extends GridView {

    /**
     * Delay in milliseconds before a held press counts as long; settable via setDragResponseMS.
     */
    private long dragResponseMS = 1000;

    DragGridAdapter adapter;

    boolean dragStarted = false;
    /**
     * Kept in step with the adapter's edit mode as long as both are changed only through this
     * class.
     */
    private boolean changeDeleteFlag = false;

    private int downX;
    private int downY;

    int pressedPosition;
    Vibrator vibrator;

    public LongPressGridView(Context context) {
        this(context, null);
    }

    public LongPressGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    final void toggleDeleteMode() {
        // 切换删除标志
        changeDeleteFlag = !changeDeleteFlag;
        adapter.toggleEditMode();
        adapter.notifyDataSetChanged();
    }

    /** 取消删除模式 */
    public void cancelDeleteMode() {
        changeDeleteFlag = false;
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // pointToPosition gives -1 off any cell; then the event goes straight to super and
                // no timer starts.
                pressedPosition = pointToPosition(downX, downY);

                // press blank area
                if (pressedPosition == -1) {
                    return super.dispatchTouchEvent(ev);
                }
                // 使用Handler延迟1秒后执行长按事件，在onTouch的Up或Move时，均取消长按事件
                handler.postDelayed(longPressRunnable, dragResponseMS);
                break;
            case MotionEvent.ACTION_MOVE:

                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                // Moving more than 3 px along either axis cancels the long press.
                if (Math.abs(moveX - downX) > 3 || Math.abs(moveY - downY) > 3) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                dragStarted = false;
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);

                if (dragStarted) {
                    dragStarted = false;
                    // Returning false without calling super keeps the up from reaching the grid,
                    // so no item click follows the long press.
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 获取删除标志 */
    public boolean getChangeDeleteFlag() {
        return changeDeleteFlag;
    }

    /**
     * Created on the thread that builds the view, so the runnable runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable longPressRunnable = new LongPressRunnable(this);

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than a DragGridAdapter throws ClassCastException here.
        this.adapter = (DragGridAdapter) adapter;
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

}
