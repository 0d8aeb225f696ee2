/*
 * Auto-advances a banner with a separate delay for each page, where durations holds one delay in
 * milliseconds per position. scheduleNextSlide posts slideRunnable after the delay that matches
 * currentPosition, and each run moves viewPager forward one page and schedules the next. The chain
 * continues until stopScroll removes the pending runnable. The page-selection and scroll-state
 * callbacks keep currentPosition and isUserScrolling in step with the pager, so a drag restarts
 * the timer with the new page's delay. Every method first offers its call to PatchDispatcher and
 * skips its own body when the result reports isSupported.
 */
package com.ixrovio.lux.widget.lux

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

/**
 * 可以实现设置子自己轮播时长的 banner
 */
class XxqLuxCustomTimeBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : XxqLuxSubBanner(context, attrs, defStyleAttr) {
    /** 用户是否正在滑动 */
    private var isUserScrolling = false
    /** 轮播时长集合 */
    private var durations: MutableList<Int> = mutableListOf()
    /** 当前轮播位置 */
    private var currentPosition: Int = 1

    private val slideRunnable = object : Runnable {
        override fun run() {
            val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
                arrayOf<Any>(), this,
                false, 11845, 0
            )
            if (!patchResult.isSupported) {
                AppMethodBeat.i(83738)
                // When count is 1 or less, nothing is rescheduled, and the chain ends until
                // startAutoScroll runs again.
                if (this@XxqLuxCustomTimeBanner.count > 1) {
                    currentPosition++
                    viewPager.currentItem = currentPosition
                    this@XxqLuxCustomTimeBanner.scheduleNextSlide()
                }
                AppMethodBeat.o(83738)
            }
        }
    }

    /**
     * 设置轮播时长集合
     */
    fun setDurations(durations: MutableList<Int>) {
        val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
            arrayOf<Any>(durations), this, false,
            11846, 0
        )
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83742)
            this.durations = durations
            AppMethodBeat.o(83742)
        }
    }

    /**
     * start auto scroll
     */
    override fun startAutoScroll() {
        val patchResult =
            com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11846, 1)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83745)
            if (!isUserScrolling) {
                // Removing any pending slideRunnable first keeps repeated starts from stacking
                // several timers on the handler.
                handler?.removeCallbacks(slideRunnable)
                scheduleNextSlide()
            }
            AppMethodBeat.o(83745)
        }
    }

    /**
     * stop auto scroll
     */
    override fun stopAutoScroll() {
        val patchResult =
            com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11846, 6)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83753)
            stopScroll()
            AppMethodBeat.o(83753)
        }
    }

    /**
     * 用于停止翻页
     */
    override fun stopScroll() {
        val patchResult =
            com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11846, 3)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83748)
            handler?.removeCallbacks(slideRunnable)
            AppMethodBeat.o(83748)
        }
    }

    /**
     * 实现每次轮播有不同的时长
     */
    private fun scheduleNextSlide() {
        val patchResult =
            com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11846, 5)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83752)
            // With fewer than two durations, nothing is posted and the banner does not
            // auto-advance from this class.
            if (durations.isNullOrEmpty() || durations.size < 2) {
                AppMethodBeat.o(83752)
            } else {
                try {
                    // currentPosition starts at 1 and maps to a 0-based index. With 3 durations,
                    // position 2 uses index 1, and position 4 uses (4 - 1) % 3 = 0.
                    val duration = if (currentPosition > durations.size) {
                        durations[(currentPosition - 1) % durations.size].toLong()
                    } else {
                        // Position 0 borrows the last duration. With 3 durations, currentPosition
                        // becomes 3 and index 2 is used. currentPosition keeps that value, so the
                        // next slide moves to page 4.
                        if (currentPosition == 0) {
                            currentPosition = durations.size
                        }
                        durations[currentPosition - 1].toLong()
                    }
                    handler?.postDelayed(slideRunnable, duration)
                } catch (e: Throwable) {
                    LogUtil.d(e.message)
                }
                AppMethodBeat.o(83752)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        val patchResult =
            com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any>(state), this, false, 11846, 2)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83746)
            super.onPageScrollStateChanged(state)
            // SCROLL_STATE_SETTLING leaves isUserScrolling unchanged, so the flag stays true after
            // a drag until the pager is idle, and onPageSelected can still see the drag.
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    isUserScrolling = false
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    isUserScrolling = true
                }
            }
            AppMethodBeat.o(83746)
        }
    }

    override fun onPageSelected(position: Int) {
        val patchResult =
            com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any>(position), this, false, 11846, 4)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(83750)
            super.onPageSelected(position)
            // The next slide steps from whatever page is selected. Only a user drag reschedules
            // here, because slideRunnable already schedules its own next run.
            currentPosition = position
            if (isUserScrolling) {
                handler?.removeCallbacks(slideRunnable)
                scheduleNextSlide()
            }
            AppMethodBeat.o(83750)
        }
    }

    init {
        AppMethodBeat.i(83757)
        AppMethodBeat.o(83757)
    }

}
