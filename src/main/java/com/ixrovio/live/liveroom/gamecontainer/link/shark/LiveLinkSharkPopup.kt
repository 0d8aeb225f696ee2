/*
 * Overlay for the shark link game that shows a start countdown and red packet icons.
 * showInitiateCountdown loads the counter and runs a self-reposting runnable on this view. Each
 * second it writes the number, decrements it and posts itself again until the count reaches zero,
 * then hides the label. hideGame and detaching remove pending ticks. hideGame also clears every
 * child, icons included, and re-adds the hidden countdown label so a later countdown still works.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView

/**
 * 鲨鱼咬手指连线的浮层：开局倒计时（每秒减一，到 0 隐藏）和结束时的红包入口
 */
class LiveLinkSharkPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {
    private var fragmentManagerProvider: (() -> FragmentManager)? = null
    /**
     * Seconds still to show; the tick reads and decrements it on each run.
     */
    private var countdown = 0L
    private val tvCountdown = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 40f
        gravity = Gravity.CENTER
        visibility = GONE
    }
    private val countdownTick = object : Runnable {
        override fun run() {
            // Starting from 3, the label shows 3, 2, 1 one second apart and hides on the fourth
            // run; a start of 0 or less hides it at once.
            if (countdown <= 0) {
                tvCountdown.visibility = GONE
                return
            }
            tvCountdown.text = countdown.toString()
            countdown--
            postDelayed(this, 1000)
        }
    }

    init {
        addView(tvCountdown, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showInitiateCountdown(countdown: Long) {
        // Removing pending ticks first keeps two runnables from decrementing the same counter when
        // a countdown restarts.
        removeCallbacks(countdownTick)
        this.countdown = countdown
        tvCountdown.visibility = VISIBLE
        // The first tick runs synchronously, so the starting number appears immediately.
        countdownTick.run()
    }

    /**
     * Each call adds another centred icon; only hideGame removes them.
     */
    fun addRedPacketView() {
        addView(ImageView(context).apply {
            setImageResource(R.drawable.live_icon_red_packet_join)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun setFragmentManagerProvider(action: () -> FragmentManager) {
        fragmentManagerProvider = action
    }

    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
    }

    override fun hideGame() {
        removeCallbacks(countdownTick)
        // removeAllViews also detaches tvCountdown, which is why it is added back, hidden, right
        // after.
        removeAllViews()
        addView(tvCountdown.apply { visibility = GONE }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onRoomMessage(message: CRoomMessage) {
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onSeiReceived(data: SEIData) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the repost loop once the view leaves the window.
        removeCallbacks(countdownTick)
    }
}
