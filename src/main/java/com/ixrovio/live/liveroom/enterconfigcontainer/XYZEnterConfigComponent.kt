/*
 * Ties RoomConfigDataSource to the room lifecycle. An initial refresh fetches the room config,
 * exiting the room stops LiveRoomTimer and releases the data source, and destroying the component
 * resets it.
 */
package com.ixrovio.live.liveroom.enterconfigcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.live.liveroom.LiveRoomTimer
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.corecontainer.RoomConfigDataSource

class XYZEnterConfigComponent : LiveComponent() {

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(83280)
        // Only the INIT refresh triggers a fetch; other refresh types leave the data source alone
        // here.
        if (type == RefreshType.INIT) {
            RoomConfigDataSource.fetchRoomConfig()
        }

        AppMethodBeat.o(83280)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(83281)
        // The base exit handling runs before the timer is stopped and the data source released.
        super.onRoomExit(type)
        LiveRoomTimer.stopTimer()
        RoomConfigDataSource.release()
        AppMethodBeat.o(83281)
    }

    override fun onDestroy() {
        AppMethodBeat.i(83283)
        super.onDestroy()
        RoomConfigDataSource.reset()
        AppMethodBeat.o(83283)
    }

}
