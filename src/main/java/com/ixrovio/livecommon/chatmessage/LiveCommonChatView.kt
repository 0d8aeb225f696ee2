/*
 * Shows a live room's chat messages in a RecyclerView inflated into this FrameLayout, with a
 * button that appears for new messages and hides once the list reaches its end. Touch dispatch
 * stops the parent from intercepting gestures, except for mostly horizontal drags with little
 * vertical drift. scrollToBottom jumps to the end and smoothScrollToEnd animates there with a slow
 * or a fast scroller. Both do nothing while isLocked is true, defer their work with post, and hide
 * the new-message button.
 */
package com.ixrovio.livecommon.chatmessage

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
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.livecommon.R
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.livecommon_layout_chat_message.view.*
import kotlin.math.abs

/**
 * 直播间消息公屏View
 *
 */
class LiveCommonChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 是否锁定，锁定时不自动滚动到底部
     */
    var isLocked = false

    /**
     * Touch-down coordinates, read on each ACTION_MOVE to measure how far the drag has travelled.
     */
    private var downX = 0f
    private var downY = 0f
    private var layoutManager: LinearLayoutManager
    private var touchSlop: Int
    private var slowScroller: MessageScroller
    private var fastScroller: MessageScroller
    /**
     * Holds the scroller that was started last, so it can be stopped before the next smooth scroll
     * begins.
     */
    private var currentScroller: MessageScroller

    init {
        layoutManager = LinearLayoutManager(context)
        // The numbers are milliseconds per inch, divided by densityDpi in calculateSpeedPerPixel.
        // At 480 dpi this gives about 0.54 ms per pixel for the slow scroller and about 0.31 ms
        // per pixel for the fast one.
        slowScroller = MessageScroller(260f, context)
        fastScroller = MessageScroller(150f, context)
        currentScroller = slowScroller

        // Attaches the layout to this view, which makes rvMessage and btnNewMessage available, so
        // it must run before initListeners and the layoutManager assignment.
        LayoutInflater.from(context).inflate(R.layout.livecommon_layout_chat_message, this, true)

        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop

        initListeners()
        rvMessage.layoutManager = layoutManager
    }

    override fun dispatchTouchEvent(ev: MotionEvent) : Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each gesture starts with the parent barred from intercepting, so vertical list
                // scrolling is never taken away at the start.
                parent.requestDisallowInterceptTouchEvent(true)
                downX = x
                downY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // 横向滑动为主且纵向偏移不大时，允许父布局拦截事件
                val moveX = x - downX
                val moveY = y - downY
                // For a mostly horizontal drag, the parent may intercept unless the vertical drift
                // exceeds three times touchSlop. With touchSlop 8 the limit is 24 px, so a move of
                // (40, 10) releases the parent and a move of (40, 30) keeps it barred. A drag with
                // any other vertical movement keeps the parent barred.
                if (abs(moveX) > abs(moveY)) {
                    if (abs(moveY) > touchSlop * 3) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else if (abs(moveY) > 0) {
                    if (moveY > 0) {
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
     * 给[RecyclerView]设置分割线
     * @param decoration 分割线对象
     */
    fun addDecoration(decoration: RecyclerView.ItemDecoration) {
        // Removing the decoration first means repeated calls with the same decoration object add
        // it only once.
        rvMessage.removeItemDecoration(decoration)
        rvMessage.addItemDecoration(decoration)
    }

    /**
     * 设置[btnNewMessage]隐藏或显示
     * @param hide hide为true时，隐藏'新消息'提示，否则显示'新消息'提示
     */
    fun setNewMessageButtonHidden(hide: Boolean) {
        if (hide) {
            if (btnNewMessage.visibility != View.GONE) {
                btnNewMessage.visibility = View.GONE
            }
        } else {
            if (btnNewMessage.visibility != View.VISIBLE) {
                btnNewMessage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        rvMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The check waits for SCROLL_STATE_IDLE so the button is hidden only after the
                // list has settled at the end, not while it passes the end mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom()) {
                    // 滚动停止且已到底部时隐藏'新消息'提示
                    setNewMessageButtonHidden(true)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
        btnNewMessage.setOnClickListener {
            scrollToBottom()
        }
    }

    /**
     * 判断RecyclerView是否已定位为末尾
     * @return 已定位到末尾，返回true，否则返回false
     */
    fun isAtBottom() : Boolean {
        // An empty layout, or a last visible position of 0 or below, counts as the bottom. This
        // includes NO_POSITION (-1).
        if (layoutManager.childCount <= 0) {
            return true
        }
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleItemPosition <= 0) {
            return true
        }
        // For example, with itemCount 20, a last visible position of 19 gives true and 18 gives
        // false.
        return lastVisibleItemPosition >= layoutManager.itemCount - 1
    }

    /**
     * 滚动到[RecyclerView]底部
     */
    fun scrollToBottom() {
        if (isLocked) {
            return
        }
        // Posting runs the scroll after work already queued, such as pending adapter updates. The
        // attachment check skips it if the view has since left the window.
        post {
            if (!isAttachedToWindow) {
                return@post
            }
            val adapter = rvMessage?.adapter
            adapter?.let {
                rvMessage?.scrollToPosition(adapter.itemCount - 1)
            }
            setNewMessageButtonHidden(true)
        }
    }

    /**
     * 平滑滚动到末尾
     * @param c 大于6时使用较快的滚动速度
     */
    fun smoothScrollToEnd(c: Int) {
        if (isLocked) {
            return
        }
        post {
            if (!isAttachedToWindow) {
                return@post
            }
            val endPosition = rvMessage.adapter?.itemCount.intOrZero() - 1
            if (endPosition <= 0) {
                // 消息不足两条时不滚动
                return@post
            }
            // Any running animation is stopped before the scroller is swapped. With c = 7 the fast
            // scroller is used, and with c = 6 the slow one.
            currentScroller.stopScroll()
            currentScroller = if (c > 6) {
                fastScroller
            } else {
                slowScroller
            }
            // The target has to be set before startSmoothScroll, because the scroller reads it
            // when it starts.
            currentScroller.targetPosition = endPosition
            layoutManager.startSmoothScroll(currentScroller)
            setNewMessageButtonHidden(true)
        }
    }

    /**
     * 设置消息[Adapter]
     * @param adapter 公屏消息[Adapter]
     */
    fun setMessageAdapter(adapter: RecyclerView.Adapter<BaseViewHolder>) {
        rvMessage.adapter = adapter
    }

    private class MessageScroller(
        private var speedPerPixel: Float,
        context: Context
    ) : LinearSmoothScroller(context) {

        fun stopScroll() {
            stop()
        }

        /**
         * Returns milliseconds per pixel, so a larger speedPerPixel gives a slower scroll.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return speedPerPixel / displayMetrics.densityDpi
        }
    }
}
