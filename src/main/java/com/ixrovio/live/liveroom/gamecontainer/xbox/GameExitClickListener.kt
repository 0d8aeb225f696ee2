/*
 * Dialog click handler that ignores which button was pressed and posts a
 * LiveMultiLinkXBoxGamePanelMethodInvokeEvent carrying "playerEndGameAndLink" through LiveHelper.
 * When PatchDispatcher reports the call as supported, nothing is posted.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

object GameExitClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 5866, 0)
        if (patchDispatch.isSupported) {
            return
        }
        AppMethodBeat.i(94218)
        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent("playerEndGameAndLink"))
        AppMethodBeat.o(94218)
    }
}
