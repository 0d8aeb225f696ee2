/*
 * Hosts a full-size Doric page inside a small clickable pendant and drives it with panel states
 * built from the latest red packet rain message. loadMessage loads the page and pushes a first
 * state, while setData only pushes a new state to whatever page is there. showEndedState reuses
 * the stored message to push an ended state, then listens for the page's countdown-to-zero intent
 * and relays it on EventBus. Clicks hand the stored message to the registered listener.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.gson.Gson
import com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.live.R
import com.velvatra.lux.utils.dp
import org.greenrobot.eventbus.EventBus

/**
 * 红包雨
 */

class RedPacketRainViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val doricPageUrl = "bundle://LiveWelfare_RedPacketRainPendantPanel"

    private var doricView: XxqCustomDoricView? = null

    /**
     * Holds the last non-null message passed to setData or loadMessage, since a null argument
     * leaves it unchanged. Clicks and showEndedState read it.
     */
    var redPacketRainPluginMessage: RedPacketRainPluginMessage? = null

    private var clickListener: OnClickRedPacketRainPluginListener? = null


    init {
        doricView = XxqCustomDoricView(context)
        addView(doricView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        id = R.id.redPacketRainView
        layoutParams = LayoutParams(40f.dp, 40f.dp)
        isClickable = true
        setOnClickListener {
            clickListener?.onRedPacketClick(redPacketRainPluginMessage)
        }
    }

    fun setData(bgPlugin: RedPacketRainPluginMessage?) {
        bgPlugin?.run {
            redPacketRainPluginMessage = this
            doricView?.updateData(buildPanelState(this))
        }
    }

    fun loadMessage(bgPlugin: RedPacketRainPluginMessage?) {
        bgPlugin?.run {
            redPacketRainPluginMessage = this
            doricView?.loadDoric(doricPageUrl, null)
            doricView?.updateData(buildPanelState(this, needJoinAnim = false))
        }

    }

    /**
     * A null message gives a placeholder state with leftTime "-1", an empty part id, status -1 and
     * no join animation.
     */
    fun buildPanelState(message: RedPacketRainPluginMessage?, needJoinAnim: Boolean = false): RedPacketRainPanelState {
        return message?.run {
            RedPacketRainPanelState(leftTime, activityPartId, pendantStatus, needJoinAnim)
        } ?: run {
            RedPacketRainPanelState("-1", "", -1, false)
        }
    }

    /**
     * Does nothing until a message has been stored. Otherwise the state copies that message's
     * fields, forces leftTime to "-1" and asks for the join animation.
     */
    fun showEndedState() {
        redPacketRainPluginMessage?.let {
            val endedState = buildPanelState(it, needJoinAnim = true)
            endedState.leftTime = "-1"
            doricView?.updateData(endedState)
            registerEvent()
        }
    }

    fun registerEvent() {
        doricView?.addIntentListener("CountDownToZero") {
            it?.run {
                // Payloads that parse to null are dropped. Otherwise the part id reported by the
                // page is posted as a RedPacketRainCountDownEvent.
                val result = Gson().fromJson(it, RedPacketRainPanelResultState::class.java) ?: return@run
                EventBus.getDefault().post(LiveEvent.RedPacketRainCountDownEvent(result.partId))
            }
        }
    }

    fun setOnClickRedPacketRainPluginListenerListener(listener: OnClickRedPacketRainPluginListener?) {
        clickListener = listener
    }

    interface OnClickRedPacketRainPluginListener {
        fun onRedPacketClick(redPacketRainPlugin: RedPacketRainPluginMessage?)
    }

    companion object
}
