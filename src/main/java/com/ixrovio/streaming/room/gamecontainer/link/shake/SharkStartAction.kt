/*
 * Applies a start room message: closes the begin dialog, checks whether the current user initiated
 * the game, and shows the random or named start dialog with a dismiss listener that refetches the
 * tooth list only for the initiator.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AVLinkSharkStartAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.streaming.room.gamecontainer.link.shake.StmSharkGameStartDialog.OnDismissListener

class SharkStartAction(private val controller: StmSharkGamePanelControler, private val message: CRoomMessage) :
        Function0<Unit> {

    override fun invoke() {
        AppMethodBeat.i(92497)
        handleStart()
        AppMethodBeat.o(92497)
    }

    private fun handleStart() {
        AppMethodBeat.i(92500)
        controller.linkData?.faceId?.let {
            controller.run {
                dismissStartDialogs()
                val m = message as AVLinkSharkStartAnchorMessage
                val isInitiator = LiveUserManager.getInstance().isCurrentUser(m.intitateUid)
                // The listener is stored on the controller as well as passed to the dialog, so the
                // controller keeps the last one installed.
                dismissListener = OnDismissListener {
                    AppMethodBeat.i(92493)
                    if (isInitiator) {
                        fetchToothList(it)
                    }
                    AppMethodBeat.o(92493)
                }
                // A startType other than 0 or 1 shows no dialog, though the listener has already
                // been replaced.
                when (m.startType) {
                    0 -> showRandomStartDialog(isInitiator, dismissListener)
                    1 -> showNamedStartDialog(isInitiator, m.rewardUser?.username,
                            m.rewardUser?.avatar,
                            dismissListener)
                }
            }
        }
        AppMethodBeat.o(92500)
    }
}
