/*
 * Supplies the channel count, clickability and click handling used by channels.
 */
package com.elralix.chatroom.widget.barrage.base

import android.view.View

abstract class BarrageAdapter<T> {
    abstract val channelCount: Int
    abstract val isClickable: Boolean

    abstract fun onItemClick(view: View?, data: T)
}
