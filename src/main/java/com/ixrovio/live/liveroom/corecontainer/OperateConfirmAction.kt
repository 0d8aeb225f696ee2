/*
 * No-argument function object whose invoke delegates to confirmOperate. confirmOperate reads the
 * XboxGameMultiLinkData state and, only while a game is in progress, starts a room-status fetch.
 * It can be passed wherever a () -> Unit callback is expected.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.velvatra.avenger.base.PatchDispatcher

object OperateConfirmAction : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(65711);
        confirmOperate()
        AppMethodBeat.o(65711);
    }

    fun confirmOperate() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4739, 0).isSupported) return
        AppMethodBeat.i(65712);
        // The second argument is a freshly built XboxGameMultiLinkData handed to getOrProvide.
        val link: XboxGameMultiLinkData =
                getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
        if (link.isGaming) {
            // The fetch is started by subscribe() with no consumer, so its result is not used
            // here.
            LiveApiNew.fetchRoomStatus().subscribe()
        }
        AppMethodBeat.o(65712);
    }
}
