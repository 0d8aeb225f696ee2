/*
 * Turns a scroll gesture on and off as a start and stop pair.
 */
package com.velvatra.android.h5container.module

interface H5ScrollGestureModule {
    /**
     * 开启滑动尝试
     */
    fun startGesture()
    /**
     * 关闭滑动尝试
     */
    fun stopGesture()
}
