/*
 * Forwards each SwipeSlideEnableEvent as a SwipeEnableEvent with the same enable flag and the
 * fixed value 10, and ignores every other event; the room lifecycle callbacks do nothing.
 */
package com.ixrovio.live.liveroom.corecontainer.swipeclear

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent

/**
 * 滑动切房开关组件：把 SwipeSlideEnableEvent 转给滑动组件的手势开关
 */
class XYZSwipeClearComponent : BaseComponent() {

    override fun onReceiveEvent(event: LiveEvent) {
        // Runs before the type check, so the base class still handles every event.
        super.onReceiveEvent(event)
        if (event is LiveEvent.SwipeSlideEnableEvent) {
            postEvent(LiveEvent.SwipeEnableEvent(event.enable, 10))
        }
    }

    /**
     * Left empty because the component has no fields to reset.
     */
    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }
}
