/*
 * Adds null-tolerant extensions that read a view's window or screen position as an x, y pair; the
 * single-axis helpers index into those arrays.
 */
@file:JvmName("LcExtensionsKt")

package com.ixrovio.livecommon.util

import android.view.View

/**
 * 获取view的位置窗口位置
 */
fun View?.getWindowLocation(): IntArray {
    val location = IntArray(2)
    this?.getLocationInWindow(location)
    return location
}

/**
 * 屏幕
 */
fun View?.getScreenLocation(): IntArray {
    val location = IntArray(2)
    this?.getLocationOnScreen(location)
    return location
}


fun View?.getWindowY(): Int = getWindowLocation()[1]

fun View?.getWindowX(): Int = getWindowLocation()[0]

fun View?.getScreenY(): Int = getScreenLocation()[1]
