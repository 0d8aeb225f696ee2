/*
 * Wraps a RecyclerView of chat messages and keeps a hasUnread flag. Scrolling to the last item
 * clears the flag, whether the user scrolls or scrollToBottom does. Callers set the flag through
 * setUnreadStatus. setStopScroll blocks scrollToBottom until it is released.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 投屏直播间的消息列表：新消息到达时，停在底部才自动滚动，否则记为未读
 */
class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val layoutManager = LinearLayoutManager(context)
    private val rvMessage = RecyclerView(context).also {
        it.layoutManager = layoutManager
        addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private var stopScroll = false

    /** 是否有未读消息（列表不在底部时收到的消息） */
    var hasUnread = false
        private set

    init {
        rvMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll step, so reaching the bottom by hand clears the unread
                // flag.
                if (isLastItemVisible()) hasUnread = false
            }
        })
    }

    fun setMessageAdapter(adapter: RecyclerView.Adapter<*>?) {
        rvMessage.adapter = adapter
    }

    fun isLastItemVisible(): Boolean {
        val count = rvMessage.adapter?.itemCount ?: 0
        // An empty list counts as being at the bottom. With 10 items, having position 9 visible is
        // enough.
        return count == 0 || layoutManager.findLastVisibleItemPosition() >= count - 1
    }

    fun setUnreadStatus(unread: Boolean) {
        hasUnread = unread
    }

    /** 停止滚动期间 scrollToBottom 不生效 */
    fun setStopScroll(stop: Boolean) {
        stopScroll = stop
        // Also halts any scroll already in motion.
        if (stop) rvMessage.stopScroll()
    }

    fun scrollToBottom() {
        val count = rvMessage.adapter?.itemCount ?: 0
        // While stopped or empty this does nothing and leaves hasUnread unchanged.
        if (stopScroll || count == 0) return
        rvMessage.scrollToPosition(count - 1)
        hasUnread = false
    }
}
