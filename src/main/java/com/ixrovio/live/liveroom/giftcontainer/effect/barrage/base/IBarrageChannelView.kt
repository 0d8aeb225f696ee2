/*
 * Lets a channel give the layout size its parent BarrageView uses when adding it, defaulting to
 * full width and content height.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.view.ViewGroup.LayoutParams

interface IBarrageChannelView<T> {
    /**
     * ChannelView对外设定默认宽度
     */
    val defaultWidth: Int
        get() = LayoutParams.MATCH_PARENT

    /**
     * ChannelView对外设定默认高度
     */
    val defaultHeight: Int
        get() = LayoutParams.WRAP_CONTENT
}
