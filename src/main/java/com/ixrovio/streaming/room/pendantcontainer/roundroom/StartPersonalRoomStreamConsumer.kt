/*
 * Does the delayed step of returning to one's own room: when a timer value arrives, it shows a
 * toast and opens the /stream/start route as a NORMAL room, marked to recreate, with the stored
 * liveRoomId.
 */
package com.ixrovio.streaming.room.pendantcontainer.roundroom

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.streaming.room.RoomSingleton
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.functions.Consumer

class StartPersonalRoomStreamConsumer(val liveRoomId: String) : Consumer<Long> {
    override fun accept(t: Long) {
        AppMethodBeat.i(95273);
        startPersonalRoomStream(t)
        AppMethodBeat.o(95273);
    }

    fun startPersonalRoomStream(it: Long?) {
        AppMethodBeat.i(95275);
        LuxToast.show("已回到自己的直播间")
        ARouter.getInstance()
                .build("/stream/start")
                .withString("roomType", RoomType.NORMAL.type)
                .withBoolean("recreate", true)
                .withInt("recreateType", RoomSingleton.getInstance().roomData.nowPushType)
                .withString("liveRoomId", liveRoomId)
                .navigation()
        AppMethodBeat.o(95275);
    }
}
