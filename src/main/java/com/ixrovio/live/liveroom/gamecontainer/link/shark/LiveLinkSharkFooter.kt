/*
 * Base footer for the shark link game, driven by the link container through the
 * ILiveLinkDecorGameView calls. showLinkGame stores the link data for subclasses, showGameStart
 * turns into a loadSharkState call that makes the footer visible, and hideGame hides it.
 * Subclasses customise loadSharkState and getRankTextColor, while room messages, live events and
 * SEI data are ignored here.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView

/**
 * 鲨鱼咬手指连线的底部栏：保存连线信息，游戏开始时加载游戏状态；子类定制排行文字颜色和背景
 */
open class LiveLinkSharkFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {
    private var fragmentManagerProvider: (() -> FragmentManager)? = null
    /**
     * Null until showLinkGame runs, so subclass code reading these must handle null.
     */
    protected var linkData: AVLinkData? = null
    protected var linkExtraData: AVLinkExtraData? = null

    open fun getRankTextColor(): Int = Color.WHITE

    /**
     * withBusiness 为 false 时是直播间内刚发起的游戏
     */
    open fun loadSharkState(withBusiness: Boolean, shouldShowAnim: Boolean) {
        // The base version only makes the footer visible; both flags are unused here.
        visibility = VISIBLE
    }

    override fun setFragmentManagerProvider(action: () -> FragmentManager) {
        fragmentManagerProvider = action
    }

    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        linkData = data
        linkExtraData = extraData
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        // The flag is inverted: a game started inside the room reaches loadSharkState with
        // withBusiness false.
        loadSharkState(!inRoomStart, shouldShowAnim)
    }

    override fun hideGame() {
        visibility = GONE
    }

    override fun onRoomMessage(message: CRoomMessage) {
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onSeiReceived(data: SEIData) {
    }
}
