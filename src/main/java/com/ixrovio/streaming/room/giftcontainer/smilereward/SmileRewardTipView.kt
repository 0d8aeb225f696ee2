/*
 * Text view that becomes visible on each update and shows the message's gift count, with 0 when
 * the count is missing. A click runs the given block.
 */
package com.ixrovio.streaming.room.giftcontainer.smilereward

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.AnchorReceiverSmileRewardMessage

/**
 * 主播端微笑打赏提示：显示累计收到的微笑打赏数，点击打开说明弹窗
 */
class SmileRewardTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setSmileRewardTipBlock(block: () -> Unit) {
        // Replaces any click listener set earlier.
        setOnClickListener { block() }
    }

    fun updateSmileReward(message: AnchorReceiverSmileRewardMessage) {
        text = "微笑打赏 x${message.giftCount.intOrZero()}"
        visibility = VISIBLE
    }
}
