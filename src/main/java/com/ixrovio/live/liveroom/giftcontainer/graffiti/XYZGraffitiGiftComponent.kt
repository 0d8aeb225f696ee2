/*
 * A live-room component that reacts to exactly one event type, GraffitiPanelOpen, by opening a
 * graffiti gift dialog for the gift id carried in that event. Its room lifecycle callbacks only
 * make paired AppMethodBeat calls, and the orientation callback is empty.
 */
package com.ixrovio.live.liveroom.giftcontainer.graffiti

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent

/**
 * @Description XYZ涂鸦送礼器
 */
class XYZGraffitiGiftComponent : BaseComponent() {
    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(6334)
        AppMethodBeat.o(6334)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(6334)
        AppMethodBeat.o(6334)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(6335)
        AppMethodBeat.o(6335)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(6334)
        AppMethodBeat.o(6334)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(6336)
        // Every other LiveEvent subtype falls through unhandled.
        if (event is LiveEvent.GraffitiPanelOpen) {
            showGraffitiDialog(event.giftId)
        }
        AppMethodBeat.o(6336)
    }

    private fun showGraffitiDialog(giftId: Int) {
        AppMethodBeat.i(6337)
        // Each matching event builds and shows a new dialog instance; nothing here checks whether
        // one is already on screen.
        LiveGraffitiGiftDialog.newInstance(giftId).show(getFragmentManager("LiveRoomActivity"))
        AppMethodBeat.o(6337)
    }
}
