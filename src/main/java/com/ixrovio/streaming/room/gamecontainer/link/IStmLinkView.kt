/*
 * Defines what a link view in the game container must offer. This covers showing a user link or an
 * anchor-to-anchor link with optional decors, and taking live events and room messages. It also
 * covers start, stop, reset and release calls, updating avatar frames, and registering callbacks
 * for volume, game choice, follow, ending the link, stopping the game and user clicks.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor

interface IStmLinkView {

    fun showLink(headerDecor: IStmLinkGameDecor?, footerDecor: IStmLinkGameDecor?, avLinkData: AVLinkData, avLinkEx: AVLinkExtraData)

    fun showAnchorLink(anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, stmILinkDecor: IStmLinkDecor?)

    fun reset()

    fun onLiveEvent(liveEvent: LiveEvent)

    fun onRoomMessage(roomMessage: CRoomMessage)

    /**
     * The decor currently held by the view, or null if there is none.
     */
    val stmLinkDecor: IStmLinkDecor?

    fun startLink()

    fun stopLink()

    fun release()

    fun updateAvatarFrame(uid: String?, avatarFrame: String?)

    fun setAdjustVolumeListener(block: () -> Unit)

    fun setChoiceGameListener(choiceGame: () -> Unit)

    fun setFollowClickListener(followClick: (String?) -> Unit)

    fun setOnEndLinkListener(endLink: () -> Unit)

    fun setStopGameListener(stopGame: () -> Unit)

    fun setUserClickListener(userClick: (String?) -> Unit)

}
