/*
 * Scrolls single-line text horizontally by the amount it overflows the view and reports the end of
 * each pass to an ActionListener. startMarquee attaches a linear Scroller and calls
 * scheduleScroll, which measures the overflow and picks the pass length from mScrollRate or
 * mScrollDuration. The end is signalled either by a delayed handler post or by computeScroll once
 * the Scroller finishes, and both paths reset to the origin before calling onScrollEnd. Pending
 * posts sit on a main-looper Handler that is cleared on detach.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.richtext.RichTextView
import com.velvatra.util.base.ScreenUtil

/**
 * Description:跑马灯
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RichTextView(context, attrs, defStyleAttr) {

    /**
     * 每秒滚动距离
     */
    private val defaultScrollRate = 0f

    /**
     * 默认滚动总时长
     */
    private val defaultScrollDuration = 1000

    private var scroller: Scroller? = null
    var mScrollRate: Float = defaultScrollRate
    var mScrollDuration: Int = defaultScrollDuration
        get() {
            AppMethodBeat.i(15147)
            // Values below 1000 ms, including any smaller number read from attributes, come back
            // as 1000.
            val finalTime = Math.max(field, defaultScrollDuration)
            AppMethodBeat.o(15147)
            return finalTime
        }

    private val handler = Handler(Looper.getMainLooper())

    var listener: ActionListener? = null

    init {
        AppMethodBeat.i(15149)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView)
        mScrollRate = ta.getFloat(R.styleable.MarqueeTextView_chatroom_scroll_rate, defaultScrollRate)
        mScrollDuration = ta.getInt(R.styleable.MarqueeTextView_chatroom_scroll_duration, defaultScrollDuration)
        ta.recycle()
        //设置单行显示
        this.setSingleLine()
        //去掉省略号
        this.setEllipsize(null)
        AppMethodBeat.o(15149)
    }

    /**
     * 开始滚动
     */
    public override fun startMarquee() {
        AppMethodBeat.i(15148)
        scroller = scroller ?: Scroller(context, LinearInterpolator())
        this.setScroller(scroller)
        this.setHorizontallyScrolling(true)
        resetScroll()
        scheduleScroll()
        AppMethodBeat.o(15148)
    }

    /**
     * 计算滚动时长并开始滚动
     */
    private fun scheduleScroll() {
        AppMethodBeat.i(15148)
        val overflowWidth = getOverflowWidth()
        var finalTime = mScrollDuration
        if (needsScroll()) {
            //按滚动速率计算滚动时长
            var allTime = (ScreenUtil.px2dp(overflowWidth) / mScrollRate * 1000).toInt()
            // If the configured duration outlasts the pass, say 3000 against 2000 ms, the text
            // scrolls for 2000 ms and then rests, and this post resets it and calls onScrollEnd at
            // 3000 ms. Otherwise the end is left to computeScroll.
            if (finalTime > allTime) {
                handler.postDelayed({
                    AppMethodBeat.i(15145)
                    resetScroll()
                    listener?.onScrollEnd()
                    AppMethodBeat.o(15145)
                }, finalTime.toLong())
            }
            finalTime = allTime
        }
        handler.post {
            AppMethodBeat.i(15146)
            scroller?.startScroll(0, 0, overflowWidth, 0, finalTime)
            this.invalidate()
            AppMethodBeat.o(15146)
        }
        AppMethodBeat.o(15148)
    }

    override fun computeScroll() {
        AppMethodBeat.i(15148)
        super.computeScroll()
        scroller?.let {
            // A pass shorter than mScrollDuration is skipped here because the delayed post already
            // handles it. After resetScroll the Scroller's duration is 0, below the getter's
            // minimum of 1000, so the same end is not reported twice.
            if (it.isFinished && mScrollDuration <= it.duration && FastClickLimitUtil.isFastClick()) {
                resetScroll()
                listener?.onScrollEnd()
            }
        }
        AppMethodBeat.o(15148)
    }

    /**
     * 重置为原点
     */
    fun resetScroll() {
        AppMethodBeat.i(15148)
        scroller?.startScroll(0, 0, 0, 0, 0)
        AppMethodBeat.o(15148)
    }

    /**
     * 是否需要滚动
     */
    private fun needsScroll(): Boolean {
        return mScrollRate > 0
    }

    /**
     * 获取需要滚动的距离
     */
    private fun getOverflowWidth(): Int {
        AppMethodBeat.i(15147)
        val textRect = Rect()
        paint.getTextBounds(text.toString(), 0, text.length, textRect)
        // Two extra pixels are added to the text width. Before measurement measuredWidth is 0, so
        // the result is then the whole text width.
        val overflowWidth = Math.max(textRect.width() + 2 - measuredWidth, 0)
        AppMethodBeat.o(15147)
        return overflowWidth
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(15148)
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(15148)
    }

    interface ActionListener {
        fun onScrollEnd()
    }
}
