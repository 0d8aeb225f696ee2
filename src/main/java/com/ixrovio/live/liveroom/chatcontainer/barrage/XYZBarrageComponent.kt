/*
 * Overrides the room reset, refresh and exit callbacks with empty bodies, so it holds no state and
 * none of these room changes affects it.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType

/**
 * 普通弹幕组件：普通弹幕随聊天消息展示，本组件只占直播间聊天容器中的位置
 */
class XYZBarrageComponent : BaseComponent() {

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }
}
