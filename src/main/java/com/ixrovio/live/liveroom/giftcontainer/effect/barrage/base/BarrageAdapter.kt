/*
 * Supplies click handling to a channel: isClickable decides whether onItemClick is wired to each
 * item view.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.view.View

/**
 * Desc: 礼物动画feed流 adapter
 */
abstract class BarrageAdapter<T> {

    abstract fun onItemClick(view: View?, data: T)

    abstract fun isClickable(): Boolean
}
