/*
 * Stacks barrage channels vertically and routes items to them. It registers itself as listener on
 * the data source and as callback on each channel. Items offered through onDataAvailable go to an
 * idle or long-free lane. A lane that frees up pulls the next queued item with pollData.
 * setAdapter must run first, since it creates the channels.
 */
package com.elralix.chatroom.widget.barrage.base

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velvatra.lux.utils.LuxScreenUtil

abstract class BarrageView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), BarrageChannelView.IBarrageChannelCallback<T>,
    BarrageDataSource.DataAvailableListener<T>, IBarrageView<T> {

    private var dataSource: BarrageDataSource<T>? = null
    private var adapter: BarrageAdapter<T>? = null
    override fun setDataSource(dataSource: BarrageDataSource<T>) {
        this.dataSource = dataSource
        this.dataSource?.listener = this
    }

    init {
        orientation = VERTICAL
    }

    /**
     * Each call appends channelCount new channels, each with a 6dp top margin and the channel's
     * default size.
     */
    override fun setAdapter(adapter: BarrageAdapter<T>) {
        this.adapter = adapter
        val channelCount: Int = adapter.channelCount
        for (i in 0 until channelCount) {
            val channelView = createChannel(context)
            channelView.callback = this
            channelView.setAdapter(adapter)
            val params = LinearLayout.LayoutParams(
                channelView.defaultWidth,
                channelView.defaultHeight
            )
            params.topMargin = (LuxScreenUtil.dp2px(6f))
            addView(channelView, params)
        }
    }

    override fun addData(data: T) {
        dataSource?.addData(data)
    }

    /**
     * Returns false when no channel can take the item.
     */
    override fun onDataAvailable(data: T): Boolean {
        run {
            var i = 0
            val count = childCount
            while (i < count) {
                val v = getChannel(i)
                if (v.isEmpty()) {
                    v.setData(data)
                    return true
                }
                i++
            }
        }
        // no idle channel: use the one that has been free the longest
        var minNextElapsedTime: Long = 0
        var minNextElapsedChannel = -1
        val count = childCount
        for (i in 0 until count) {
            val nextElapsedTime = getChannel(i).nextElapsedTime
            if (nextElapsedTime > minNextElapsedTime) {
                minNextElapsedTime = nextElapsedTime
                minNextElapsedChannel = i
            }
        }
        if (minNextElapsedChannel >= 0) {
            getChannel(minNextElapsedChannel).setData(data)
            return true
        }
        return false
    }

    /**
     * Nothing is started when the source has no item left.
     */
    override fun onChannelAvailable(channel: BarrageChannelView<T>) {
        val data = dataSource?.pollData()
        if (data != null) {
            channel.setData(data)
        }
    }

    override fun cancelAllAnimations() {
        for (i in 0 until childCount) {
            getChannel(i).cancelAnimations()
        }
    }

    private fun getChannel(i: Int): BarrageChannelView<T> {
        return getChildAt(i) as BarrageChannelView<T>
    }
}
