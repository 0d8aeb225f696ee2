/*
 * Accepts a received multi-link invite by its id. Only after the request's callback runs does it
 * record the reply, clear the pending invite queue, close the invite panel and hand the callback
 * result to the component to join the link.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.screen.util.StmTraceUtils
import com.velvatra.avenger.base.PatchDispatcher

internal class InvitePanelAcceptAction(
    private val component: StmMultiLinkComponent,
    private val message: MultiLinkBeInviteMsg,
    private val manager: FragmentManager,
) : () -> Unit {
    override fun invoke() {
        if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2312, 0).isSupported) {
            AppMethodBeat.i(93929)
            // A missing id is sent as an empty string, and the request is still made.
            component.linkRequest.acceptMultiLink(message.multiLinkId.stringOrEmpty()) {
                if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 2311, 0).isSupported) {
                    AppMethodBeat.i(93925)
                    StmTraceUtils.trackReply("1")
                    component.postEvent(LiveEvent.ClearInviteQueueEvent)
                    component.beInvitePanel?.dismiss()
                    // Joining comes last, after the queue is cleared and the panel is closed.
                    component.acceptMultiLink(it)
                    AppMethodBeat.o(93925)
                }
            }
            AppMethodBeat.o(93929)
        }
    }
}
