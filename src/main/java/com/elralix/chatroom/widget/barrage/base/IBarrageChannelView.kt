/*
 * Contract for one lane. getTypeForData must return the same index as the item's getType, so views
 * return to the right cache queue. Both intervals are pixel gaps divided by speed.
 */
package com.elralix.chatroom.widget.barrage.base

import android.content.Context
import android.view.ViewGroup

interface IBarrageChannelView<T> {
    fun setAdapter(adapter: BarrageAdapter<T>)
    fun obtainView(type: Int): BarrageItemView<T>
    fun setData(data: T)
    fun isEmpty(): Boolean
    val nextElapsedTime: Long
    fun cancelAnimations()
    fun getView(context: Context, type: Int): BarrageItemView<T>
    fun cacheView(view: BarrageItemView<T>)
    fun getTypeForData(data: T): Int
    val viewTypeCount: Int

    val defaultWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT
    val defaultHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    val intervalForItems: Int
    val intervalForChannels: Int
}
