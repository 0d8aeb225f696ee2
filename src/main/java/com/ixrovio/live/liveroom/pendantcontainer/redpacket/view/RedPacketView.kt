/*
 * Shows a red packet pendant with a countdown label and a count badge, kept hidden until
 * updateState first makes it visible. Child views come from an inflated layout through a per-id
 * lookup cache. A WelfareAnimHelper built from the background, icon and badge views plays the
 * icon, tag, pulse and shake animations. Callers send countdown text through updateCountdown,
 * receivable state and count through updateState, and call release to cancel animations, after
 * which the animation calls do nothing.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.ixrovio.live.liveroom.pendantcontainer.welfare.WelfareAnimHelper
import com.elralix.ui.widget.yppmageview.YppImageView

class RedPacketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BasePartView(context, attrs, defStyleAttr) {

    // 缓存findViewById结果
    private val viewCache = hashMapOf<Int, View?>()

    // 关联动画管理器
    private var animHelper: WelfareAnimHelper? = null

    // 按需查找
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T  {
        // getOrPut treats a stored null as absent, so an id that was not found is looked up again
        // on the next call.
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.live_layout_red_packet, this, true)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        visibility = View.GONE        // 默认隐藏
        animHelper = WelfareAnimHelper(
            this, 
            findCachedView<View>(R.id.vBg),
            findCachedView<YppImageView>(R.id.ivRedPacket),
            findCachedView<TextView>(R.id.tvRedCount)
        )
    }

    /**
     * 更新倒计时
     *
     * @param time     倒计时时间
     * @param end      是否结束
     */
    fun updateCountdown(time: String, end: Boolean) {
        // Once ended, the label stays hidden and its text is no longer updated, and the shake
        // starts again on every ended call.
        if (end) {
            // 倒计时结束 隐藏倒计时文案并启动动画
            findCachedView<TextView>(R.id.tvCountdown).visibility = INVISIBLE
            animHelper?.startShake()
        } else {
            // 倒计时进行中 显示倒计时文案
            findCachedView<TextView>(R.id.tvCountdown).text = time
        }
    }

    /**
     * 更新红包可领取状态
     * @param canReceive        是否可领取
     * @param redCount          可领取红包个数
     */
    fun updateState(canReceive: Boolean, redCount: Int) {
        if (canReceive) {
            findCachedView<TextView>(R.id.tvCountdown).visibility = INVISIBLE
        } else {
            findCachedView<TextView>(R.id.tvCountdown).visibility = VISIBLE
        }
        // The icon animation plays only on the change from hidden to visible, so repeated updates
        // do not replay it.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            animHelper?.startIconAnimation()
        }
        updateRedCount(redCount)
    }

    /**
     * 更新红包个数
     */
    fun updateRedCount(redCount: Int) {
        if (redCount <= 1) findCachedView<TextView>(R.id.tvRedCount).visibility = GONE else {
            findCachedView<TextView>(R.id.tvRedCount).run {
                // A badge that is already showing pulses on a new count, while a badge appearing
                // for the first time plays the tag animation.
                if (visibility == VISIBLE) animHelper?.startPulse() else animHelper?.startTagAnimation()
                visibility = VISIBLE
                // Counts above 99 are capped: 150 shows "99+" and 42 shows "42". Counts of 0 or 1
                // hide the badge entirely.
                text = if (redCount < 100) redCount.toString() else "99+"
            }
        }
    }

    /**
     * 点击红包图标回调
     */
    fun setOnRedPacketClickListener(function: () -> Unit) {
        findCachedView<YppImageView>(R.id.ivRedPacket).setOnClickListener { function.invoke() }
    }

    /**
     * 隐藏控件
     */
    fun hide() {
        visibility = View.GONE
    }

    fun release() {
        animHelper?.cancelAll()
        animHelper = null
    }
}
