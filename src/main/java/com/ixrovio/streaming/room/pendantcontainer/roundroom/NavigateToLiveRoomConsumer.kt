/*
 * Does the delayed step of returning to a live room: when a timer value arrives, it shows a toast
 * and navigates through ARouter to the live plugin route.
 */
package com.ixrovio.streaming.room.pendantcontainer.roundroom

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.functions.Consumer

class NavigateToLiveRoomConsumer(val liveRoomId: String) : Consumer<Long> {
    override fun accept(t: Long) {
        AppMethodBeat.i(95269);
        navigateToLiveRoom(t)
        AppMethodBeat.o(95269);
    }

    fun navigateToLiveRoom(it: Long?) {
        AppMethodBeat.i(95271);
        LuxToast.show("已在轮播房下麦")
        // liveRoomId is concatenated into the query as given, next to a fixed source value; the
        // Long argument is not read.
        ARouter.getInstance().build("xiaoxingqiu://plugin/LivePlugin?liveRoomId="
                + liveRoomId + "&source=135"
        ).navigation()
        AppMethodBeat.o(95271);
    }
}
