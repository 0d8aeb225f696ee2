/*
 * On each ShellTreasureChangeMessage, switches to the UI thread, adds a ShellTreasureBean(true) to
 * the welfare view, and posts a LiveLeftWelfareJoinBigEvent with SHELL_TREASURE only when the
 * view's callback reports the pendant as visible. The message's own fields are not read. When the
 * welfare view cannot be found, nothing is added and nothing is posted. The room lifecycle hooks
 * are empty.
 */
package com.ixrovio.live.liveroom.pendantcontainer.shelltreasure

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShellTreasureBean
import com.ixrovio.baselive.im.msg.ShellTreasureChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.pendantcontainer.welfare.XYZWelfareComponent
import com.ixrovio.live.liveroom.pendantcontainer.welfare.view.WelfareView

/**
 * 贝壳夺宝：收到贝壳夺宝变化消息时，把挂件排进福利区
 */
class XYZShellTreasureComponent : BaseComponent() {

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message !is ShellTreasureChangeMessage) return
        runOnUiThread {
            // The event depends on the visible flag passed back through the callback; false posts
            // nothing.
            getView<WelfareView>(R.id.welfareView)?.addShellTreasure(ShellTreasureBean(true)) { visible ->
                if (visible) postEvent(LiveEvent.LiveLeftWelfareJoinBigEvent(XYZWelfareComponent.SHELL_TREASURE))
            }
        }
    }

    override fun onRoomReset(type: WhereType) {}

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {}

    override fun onRoomExit(type: WhereType) {}
}
