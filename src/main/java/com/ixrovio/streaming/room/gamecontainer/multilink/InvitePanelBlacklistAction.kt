/*
 * Adds the inviting user to the link blacklist and closes the invite panel once the request's
 * callback runs.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.velvatra.avenger.base.PatchDispatcher

internal class InvitePanelBlacklistAction(
    private val component: StmMultiLinkComponent,
    private val message: MultiLinkBeInviteMsg,
    private val manager: FragmentManager,
) : () -> Unit {
    override fun invoke() {
        if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2317, 0).isSupported) {
            AppMethodBeat.i(93948)
            // The request is keyed by the sender's uid, not the invite id, and a missing uid
            // becomes an empty string.
            component.linkRequest.addLinkBlackList(message.uid.stringOrEmpty()) {
                if (!PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2316, 0).isSupported) {
                    AppMethodBeat.i(93943)
                    // Unlike accept and reject-all, this posts no queue-clear event and tracks no
                    // reply; only the panel closes.
                    component.beInvitePanel?.dismiss()
                    AppMethodBeat.o(93943)
                }
            }
            AppMethodBeat.o(93948)
        }
    }
}
