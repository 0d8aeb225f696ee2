/*
 * A function object that copies the current room's details from LiveRepository into a LiveMonitor
 * through one updateRoomInfo call.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.velvatra.avenger.base.PatchDispatcher

object EnterRoomSuccessCallback : (LiveMonitor) -> Unit {
    override fun invoke(liveMonitor: LiveMonitor) {
        // If the dispatcher reports the call as supported, nothing is sent to the monitor.
        if (PatchDispatcher.dispatch(arrayOf(liveMonitor), this, false, 4736, 0).isSupported) return
        AppMethodBeat.i(65705);
        val liveRepository = LiveRepository.getInstanceLazy()
        // Arguments are positional, and null fills slots this code has no value for. The pull URL,
        // protocol, definition and stream id all come from getPullProtocol(), so each is null when
        // it returns null. The live type is sent as "1" for video and "2" for anything else.
        liveMonitor.updateRoomInfo(
            liveRepository.getLiveRoomId(),
            liveRepository.getAnchorUid(),
            liveRepository.anchorShowNo,
            liveRepository.getPullProtocol()?.pullUrl,
            (if (liveRepository.getLiveTypeEnum().isVideo) "1" else "2"),
            liveRepository.getPullProtocol()?.protocol,
            null,
            null,
            null,
            null,
            liveRepository.getPullProtocol()?.definition,
            null,
            liveRepository.getPullProtocol()?.streamId,
            null,
            liveRepository.getPullStreamInfo()?.supplier,
            null,
            null,
            null,
            null,
            liveRepository.topCategoryId,
            null
        )
        AppMethodBeat.o(65705);
    }
}
