/*
 * Single-query contract asking whether the keyboard is currently visible.
 */
package com.ixrovio.live.liveroom.common.doric.bridge

interface IKeyboardBridge {
    fun isKeyboardVisible(): Boolean
}
