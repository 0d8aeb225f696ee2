/*
 * Hooks into the room lifecycle through BaseComponent, but its enter, exit, reset, refresh and
 * orientation callbacks are all empty, so it does nothing on any of these events.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType

class XYZChatSendComponent : BaseComponent() {


    override fun onRoomEnter(type: WhereType) {}
    override fun onRoomExit(type: WhereType) {}
    override fun onRoomReset(type: WhereType) {}

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {}

    override fun onChangeOrientation(isVertical: Boolean) {
    }
}
