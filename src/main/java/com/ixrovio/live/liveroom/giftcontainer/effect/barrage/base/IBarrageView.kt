/*
 * A generic barrage view that builds channel views for a Context, takes items of type T at a fixed
 * interval, and can be cleared.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.content.Context

interface IBarrageView<T> {

    /**
     * 创建弹幕渠道
     */
    fun createChannelView(
        context: Context
    ): BarrageChannelView<T>

    /**
     * 添加弹幕
     */
    fun addBarrage(barrage: T)

    /**
     * [addBarrage]的间隔
     */
    fun getInterval(): Long

    /**
     * 清除渠道内容
     */
    fun clear()

    fun setAdapter(adapter: BarrageAdapter<T>)
}
