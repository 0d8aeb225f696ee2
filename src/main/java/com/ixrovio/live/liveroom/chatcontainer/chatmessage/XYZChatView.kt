/*
 * Shows a live room's chat list in a RecyclerView and decides, for each appended batch, whether to
 * scroll to the newest message or show a new-message button. bindListeners attaches the layout
 * manager, adapter, scroll listener and decoration, so the list only appears after it runs.
 * appendMessages may fold consecutive enter messages into one row and trims the list once it
 * passes 200 items. scrollOffset is written by the scroll listener and read by appendMessages to
 * judge a settling fling. Touch dispatch mostly keeps the parent from taking drags, and style
 * changes rebuild each AbsCRoomMessage.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.live_layout_chat_message.view.*
import kotlin.math.abs

class XYZChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val decoration = LiveChatDecoration()
    val adapter = CRoomMessageAdapter()
    private var layoutManager = LinearLayoutManager(context)
    /**
     * calculateSpeedPerPixel treats these as milliseconds per inch, so slowScroller (150) covers
     * each inch faster than fastScroller (260).
     */
    private var fastScroller = MessageScroller(260f, context)
    private var slowScroller = MessageScroller(150f, context)
    private var currentScroller = fastScroller

    /**
     * When true, both scrollToBottom and smoothScrollToBottom return at once; set only through
     * setStopScroll.
     */
    private var stopScroll = false
    private var touchSlop: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_chat_message, this, true)

        val viewConfiguration = ViewConfiguration.get(context)
        // Used in dispatchTouchEvent, where three times this slop is the vertical drift allowed
        // before a sideways drag is kept from the parent.
        touchSlop = viewConfiguration.scaledTouchSlop

        // Starts at zero alpha inside the live room activity so the first batch can fade in
        // through fadeInChatView.
        hideIfNotVisible()
    }

    private fun setupScrollListeners() {
        rvMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reset at idle so a stale dy from an earlier fling cannot make appendMessages
                    // auto-scroll during a later settle.
                    scrollOffset = 0
                    if (isAtBottom()) {
                        hideNewMessageButton()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Positive dy means the list moved toward later items, which appendMessages reads
                // as heading to the bottom.
                scrollOffset = dy
            }
        })

        btnNewMessage.setOnClickListener {
            scrollToBottom()
        }
    }

    /**
     * 绑定监听器（内置setupScrollListeners逻辑）
     */
    fun bindListeners(
        userClick: (CRoomMessage, String) -> Unit,
        contentClick: (Int, Any) -> Unit,
        longClick: (CRoomMessage, View) -> Boolean,
        emoticonClick: (CRoomMessage) -> Unit
    ) {
        // The layout manager is set before the adapter, and the decoration is added last.
        setupScrollListeners()
        adapter.initItemClickListeners(userClick, contentClick, longClick, emoticonClick)
        rvMessage.setLayoutManager(layoutManager)
        rvMessage.adapter = adapter
        refreshDecorations()
    }

    /**
     * 判断是否在底部
     */
    private fun isAtBottom(): Boolean {
        // An empty list counts as being at the bottom.
        if (layoutManager.childCount <= 0) {
            return true
        }

        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // A last position of 0 or NO_POSITION also counts as bottom; with 10 items, a last visible
        // index of 9 gives true and 7 gives false.
        return if (lastPosition <= 0) {
            true
        } else lastPosition >= layoutManager.itemCount - 1
    }

    /**
     * 刷新消息
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshChangedMessages(messages: List<CRoomMessage>?, refreshAll: Boolean) {
        // Skips the work unless a full refresh is asked for or the batch holds a repeat-type
        // message.
        if (!(refreshAll || MessageRepeatPlusOneObj.getInstance().containsRepeatType(messages))) {
            return
        }

        val updates = MessageRepeatPlusOneObj.getInstance().getRepeatedMessages(messages)
        // The adapter's current list is cached only after the updates for the incoming messages
        // have been taken.
        MessageRepeatPlusOneObj.getInstance().cacheRepeatMessages(adapter.data)

        updates.forEach {
            it.value?.let { message ->
                val position = adapter.data.indexOf(message)
                // A message no longer in the adapter, for example one trimmed away, is skipped.
                if (position >= 0) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * 清除消息
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearMessages() {
        // Resets alpha so the next first batch fades in again.
        hideIfNotVisible()
        adapter.data.clear()
        MessageRepeatPlusOneObj.getInstance().clearCache()
        adapter.notifyDataSetChanged()
        hideNewMessageButton()
    }

    /**
     * 重新设置样式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun resetStyle(isRich: Boolean) {
        LogUtil.i("[XYZChatView][resetStyle]")
        adapter.data.forEach {
            if (it is AbsCRoomMessage) {
                // Stores the flag first, then builds the message with it.
                it.richFormat = isRich
                it.build(it.richFormat)
            }
        }
        adapter.notifyDataSetChanged()
        refreshDecorations()
    }

    /**
     * 重新设置成小样式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMultiLinkStyle() {
        LogUtil.i("[XYZChatView][setMultiLinkStyle]")
        adapter.data.forEach {
            if (it is AbsCRoomMessage) {
                // Builds in the non-rich form without changing richFormat, so a later resetStyle
                // decides the stored format.
                it.build(false)
            }
        }
        adapter.notifyDataSetChanged()
        refreshDecorations()
    }

    /**
     * 刷新样式
     */
    private fun refreshDecorations() {
        // Removing before adding keeps a single copy of the decoration while forcing it to be
        // applied again.
        rvMessage.removeItemDecoration(decoration)
        rvMessage.addItemDecoration(decoration)
    }

    private var touchDownX = 0F
    private var touchDownY = 0F
    private var scrollOffset = 0
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val curX = ev.x
        val curY = ev.y
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = curX
                touchDownY = curY
                // Each gesture starts with the parent barred from intercepting.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = curX - touchDownX
                val dy = curY - touchDownY
                // In a sideways drag the parent may intercept only while vertical travel stays
                // within three slops; with a slop of 8 px, dy 20 lets it, while dy 30 keeps it
                // barred.
                if (abs(dx) > abs(dy)) {
                    if (abs(dy) > touchSlop * 3) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else if (abs(dy) > 0) {
                    if (dy > 0) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 追加消息
     */
    fun appendMessages(pair: Pair<Long, MutableList<CRoomMessage>>) {
        // The incoming batch, which is changed in place when its first enter message is merged.
        val remove = pair.second
        var scrollToNewMessage = false
        val emptyData = adapter.data.isNullOrEmpty()

        // Auto-scroll on an empty list, never while dragging, during a fling only if the last dy
        // was positive, and otherwise only when already at the bottom.
        if (emptyData) {
            scrollToNewMessage = true
        } else {
            when (rvMessage.scrollState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    scrollToNewMessage = false
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    scrollToNewMessage = scrollOffset > 0
                }
                else -> {
                    scrollToNewMessage = isAtBottom()
                }
            }
        }

        val serverTotalMessageTime = pair.first

        // pair.first is compared with the clock in milliseconds; a batch stamped 1500 ms ago can
        // merge, one stamped 3000 ms ago is appended unchanged.
        val needCombineEnterMessage =
            (System.currentTimeMillis() - serverTotalMessageTime <= 2000)  // 部分进房消息不需要合并
                    && adapter.data.isNotEmpty()

        if (needCombineEnterMessage) {
            val firstMessage = remove.first()
            val lastMessage = adapter.data.last()

            if (lastMessage is CRoomEnterMessage && firstMessage is CRoomEnterMessage) {
                // The last enter message is replaced by the newest one, so consecutive enter
                // messages share a single row.
                adapter.data.set(adapter.data.size - 1, firstMessage)
                adapter.notifyItemChanged(adapter.bottomDataPosition)
                // When the batch was only that enter message, nothing more is added.
                if (remove.size > 1) {
                    remove.removeAt(0)
                    adapter.addData(remove)
                    refreshChangedMessages(remove, false)
                }
            } else {
                adapter.addData(remove)
                refreshChangedMessages(remove, false)
            }
        } else {
            adapter.addData(remove)
            refreshChangedMessages(remove, false)
        }

        // Past 200 items the oldest 100 are dropped, so 195 plus 10 leaves 105; repeat state is
        // then rebuilt from the whole list and the view jumps to the bottom.
        if (adapter.data.size > 200) {
            val removeCount = 100
            adapter.data.subList(0, removeCount).clear()
            adapter.notifyItemRangeRemoved(0, removeCount)
            refreshChangedMessages(null, true)
            scrollToBottom()
        } else {
            if (emptyData) {
                scrollToBottom()
                fadeInChatView()
            } else if (scrollToNewMessage) {
                // The batch size picks the scroller speed.
                smoothScrollToBottom(remove.size)
            } else {
                showNewMessageButton()
            }
        }
    }

    /**
     * 设置可见
     */
    private fun fadeInChatView() {
        // Fades only inside the live room activity, matching the condition in hideIfNotVisible.
        if (!LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)) {
            return
        }

        animate().cancel()
        alpha = 0F
        // Posted so the alpha reset to 0 takes effect before the fade to 1 begins.
        post {
            animate().alpha(1F).start()
        }
    }

    /**
     * 有新消息按钮
     */
    private fun showNewMessageButton() {
        if (btnNewMessage.visibility != VISIBLE) {
            btnNewMessage.visibility = VISIBLE
        }
    }

    /**
     * 隐藏新消息按钮
     */
    private fun hideNewMessageButton() {
        if (btnNewMessage.visibility != GONE) {
            btnNewMessage.visibility = GONE
        }
    }

    fun scrollToBottom() {
        if (stopScroll) return

        // Posted so the scroll runs after pending adapter changes, and skipped once the view is
        // detached.
        post {
            if (!isAttachedToWindow) {
                return@post
            }

            val bottomDataPosition = adapter.bottomDataPosition
            // A bottom position of 0 or less means there is at most one item, so there is nothing
            // to scroll to.
            if (bottomDataPosition <= 0) {
                return@post
            }

            rvMessage?.smoothScrollToPosition(bottomDataPosition)
            hideNewMessageButton()
        }
    }

    /**
     * 平滑滚动
     */
    private fun smoothScrollToBottom(messageCount: Int) {
        if (stopScroll) return

        post {
            if (!isAttachedToWindow) {
                return@post
            }

            val bottomDataPosition = adapter.bottomDataPosition
            if (bottomDataPosition <= 0) {
                return@post
            }

            // The running scroll is stopped before another scroller is chosen and started.
            currentScroller.stopScrolling()
            // More than six new messages use slowScroller; for example, 7 messages pick it and 6
            // pick fastScroller.
            currentScroller = if (messageCount > 6) {
                slowScroller
            } else {
                fastScroller
            }
            currentScroller.targetPosition = bottomDataPosition
            layoutManager.startSmoothScroll(currentScroller)
            hideNewMessageButton()
        }
    }

    /**
     * 隐藏控件
     */
    private fun hideIfNotVisible() {
        if (LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)) {
            animate().cancel()
            alpha = 0F
        }
    }

    /**
     * speedPerPixel is milliseconds per inch; dividing by densityDpi gives milliseconds per pixel,
     * so 260 on a 440 dpi screen is about 0.59 ms per pixel.
     */
    class MessageScroller(private var speedPerPixel: Float, context: Context)
        : LinearSmoothScroller(context) {
        fun stopScrolling() {
            stop()
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return speedPerPixel / displayMetrics.densityDpi
        }
    }

    fun setStopScroll(stopScroll: Boolean) {
        this.stopScroll = stopScroll
    }
}
