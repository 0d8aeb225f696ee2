/*
 * Contract for the link-game header and footer decors that the factories create. They take
 * AVLinkData plus extra data, a FragmentManager provider that may yield null, live events and room
 * messages, and they have start and release hooks.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData

interface IStmLinkGameDecor {
    fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData)
    fun onLiveEvent(event: LiveEvent)
    fun start()
    fun setFragmentManagerProvider(provider: () -> FragmentManager?)
    fun release()
    fun onMessage(message: CRoomMessage)
}
