/*
 * Does nothing on reset or refresh. On room exit it provides an InduceTradeCardInnerStatus of
 * false and 0, then posts a layout request so the chat area is laid out again with that status.
 */
package com.ixrovio.live.liveroom.chatcontainer.inducetrade

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.entity.InduceTradeCardInnerStatus

/**
 * 诱导交易卡片组件：离开直播间时收起卡片占用的聊天区高度
 */
class XYZInduceTradeCardComponent : BaseComponent() {

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
        provide(InduceTradeCardInnerStatus(false, 0))
        postEvent(LiveEvent.RequestLayoutEvent)
    }
}
