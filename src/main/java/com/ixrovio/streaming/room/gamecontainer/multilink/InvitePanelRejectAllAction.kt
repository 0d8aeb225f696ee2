/*
 * Rejects every pending invite in one request, without using any id from the message. On callback
 * it clears the invite queue and closes the panel.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.avenger.base.PatchDispatcher

internal class InvitePanelRejectAllAction(
    private val component: StmMultiLinkComponent,
    private val message: MultiLinkBeInviteMsg,
    private val manager: FragmentManager,
) : () -> Unit {
    override fun invoke() {
        if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2319, 0).isSupported) {
            AppMethodBeat.i(93959)
            // Nothing happens locally until the callback runs, so if the callback never fires, the
            // panel stays open.
            component.linkRequest.linkInviteRejectAll({
                if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2318, 0).isSupported) {
                    AppMethodBeat.i(93953)
                    // The queue is cleared before the panel closes, in the same order as the
                    // accept action.
                    component.postEvent(LiveEvent.ClearInviteQueueEvent)
                    component.beInvitePanel?.dismiss()
                    AppMethodBeat.o(93953)
                }
            })
            AppMethodBeat.o(93959)
        }
    }
}
