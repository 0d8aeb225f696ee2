/*
 * Receives the keyboard height in pixels each time it changes.
 */
package com.velvatra.webcs.keyboard

/**
 * 软键盘高度变化回调，收起时高度为 0
 */
interface KeyboardListener {
    fun onKeyboardHeightChanged(height: Int)
}
