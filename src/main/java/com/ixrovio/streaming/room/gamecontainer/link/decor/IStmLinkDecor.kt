/*
 * Contract for the decor around two linked anchors. Callers bind both anchors and then push
 * emoticons, avatar frames, the other side's volume and mic state, and live events to it. User
 * actions come back through nullable callback blocks.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

interface IStmLinkDecor {

    fun bindAnchors(anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo)

    fun showEmoticon(isOther: Boolean, emoticon: String)

    fun clearLink()

    fun reset()

    fun setLinkAnimationEnd(block: (() -> Unit)?)

    fun showAvatarFrame(isLeft: Boolean, avatarFrame: String?)

    fun setFollowUserBlock(block: ((String) -> Unit)?)

    fun setUserClickBlock(block: ((String) -> Unit)?)

    fun setAdjustOtherVolumeBlock(block: (() -> Unit)?)

    fun setOtherVolumeState(volume: Int)

    fun setOtherMicState(shut: Int)

    fun onLiveEvent(event: LiveEvent)

}
