/*
 * Declares the game-side view contract for anchor links. It shows a game from link and extra data,
 * starts and hides it, and receives forwarded room messages, live events and SEI data.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData

/**
 * 主播连线（含PK）游戏相关 View
 */
public interface ILiveLinkDecorGameView {
    /**
     * Takes a lambda, so the FragmentManager is fetched each time the lambda is invoked.
     */
    public fun setFragmentManagerProvider(action: () -> FragmentManager)
    public fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean)
    public fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean)
    public fun hideGame()
    public fun onRoomMessage(message: CRoomMessage)
    public fun onLiveEvent(event: LiveEvent)
    public fun onSeiReceived(data: SEIData)
}
