/*
 * Declines a single multi-link invite by its id, then records the reply and closes the invite
 * panel when the request's callback runs.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.streaming.screen.util.StmTraceUtils
import com.velvatra.avenger.base.PatchDispatcher

internal class InvitePanelRejectAction(
    private val component: StmMultiLinkComponent,
    private val message: MultiLinkBeInviteMsg,
    private val manager: FragmentManager,
) : () -> Unit {
    override fun invoke() {
        if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2315, 0).isSupported) {
            AppMethodBeat.i(93941)
            // A missing id is sent as an empty string.
            component.linkRequest.rejectMultiLinkReject(message.multiLinkId.stringOrEmpty()) {
                if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2314, 0).isSupported) {
                    AppMethodBeat.i(93937)
                    // Reply code "2" marks a rejection, just as "1" marks acceptance in the accept
                    // action. The pending invite queue is left as it is.
                    StmTraceUtils.trackReply("2")
                    component.beInvitePanel?.dismiss()
                    AppMethodBeat.o(93937)
                }
            }
            AppMethodBeat.o(93941)
        }
    }
}
