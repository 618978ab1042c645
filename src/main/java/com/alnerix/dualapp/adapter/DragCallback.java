/*
 * Empty interface; the grid adapter only stores an instance of it.
 */
package com.alnerix.dualapp.adapter;

public interface DragCallback {
}
