/*
 * Groups an open, empty VideoViewListener base class for reuse.
 */
package com.ixrovio.livecommon.common.widget

import android.slkmedia.mediaplayer.VideoViewListener

/**
 * 空实现的监听器，使用方只覆写关心的回调
 */
object SimpleListener {
    /**
     * It is open so callers can subclass it; it adds no behaviour of its own.
     */
    open class SimpleVideoViewListener : VideoViewListener
}
