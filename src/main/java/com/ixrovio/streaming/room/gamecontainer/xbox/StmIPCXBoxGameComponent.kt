/*
 * Ties a multi-link XBox game manager to this room component's lifecycle and live events. On
 * create it binds the manager's service only when IPCXBoxGameUtil reports the game enabled. On
 * destroy it asks the manager to destroy the game process. Start events pass their reselect flag
 * to the manager, and start-failure events pass their message.
 */
package com.ixrovio.streaming.room.gamecontainer.xbox

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.IPCXBoxGameUtil
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher

class StmIPCXBoxGameComponent : StmComponent() {

    override fun onCreate() {
        // Each override first asks PatchDispatcher with its own index (0, 2 or 1) and skips its
        // whole body, including the super call, when the result reports isSupported.
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2370, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94507)
        super.onCreate()
        if (IPCXBoxGameUtil.isXBoxGameEnabled()) {
            StmIPCMultiLinkXBoxGameManager.bindService()
        }
        AppMethodBeat.o(94507)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2370, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94510)
        super.onDestroy()
        // Called even when the enable check in onCreate skipped bindService.
        StmIPCMultiLinkXBoxGameManager.destroyXBoxGameProcess()
        AppMethodBeat.o(94510)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 2370, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94509)
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.XBoxGameIPCStartEvent -> StmIPCMultiLinkXBoxGameManager.notifyReselect(event.reselect)
            is LiveEvent.XBoxGameIPCStartFailureEvent -> StmIPCMultiLinkXBoxGameManager.showMessage(event.msg.stringOrEmpty())
        }
        AppMethodBeat.o(94509)
    }
}
