/*
 * Reports a share outcome as a plain success flag, without a message object.
 */
package com.ixrovio.live.liveroom.common

interface ShareObserver {
    fun onSharedResult(success: Boolean)
}
