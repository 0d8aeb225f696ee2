/*
 * Acts only on GatePassPendantMessage, ignoring all other messages. For each one it posts a
 * LiveLeftWelfareJoinBigEvent carrying XYZWelfareComponent.GATE_PASS on the UI thread. The message
 * content is not read, so every matching message posts the same event. The reset, refresh and exit
 * hooks are empty, so nothing is kept between rooms.
 */
package com.ixrovio.live.liveroom.pendantcontainer.gatepass

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GatePassPendantMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.pendantcontainer.welfare.XYZWelfareComponent

/**
 * 通行证组件：收到通行证挂件消息时，展示通行证的进场动效
 */
class LiveGatePassComponent : BaseComponent() {

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message !is GatePassPendantMessage) return
        runOnUiThread {
            postEvent(LiveEvent.LiveLeftWelfareJoinBigEvent(XYZWelfareComponent.GATE_PASS))
        }
    }

    override fun onRoomReset(type: WhereType) {}

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {}

    override fun onRoomExit(type: WhereType) {}
}
