/*
 * Contract for the channel container: adapter, data source, feeding, cancelling and building
 * channels.
 */
package com.elralix.chatroom.widget.barrage.base

import android.content.Context

interface IBarrageView<T> {
    fun setAdapter(adapter: BarrageAdapter<T>)
    fun setDataSource(dataSource: BarrageDataSource<T>)
    fun addData(data: T)
    fun cancelAllAnimations()
    fun createChannel(context: Context): BarrageChannelView<T>
}
