/*
 * Applies a tooth-press room message: marks that tooth as state 1 in the controller's cache, then
 * refetches the tooth list for the current face id.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AVLinkSharkPressToothMessage
import com.ixrovio.baselive.im.msg.CRoomMessage

class SharkPressToothAction(private val controller: StmSharkGamePanelControler, private val message:CRoomMessage): Function0<Unit> {

    override fun invoke() {
        AppMethodBeat.i(92482)
        handlePress()
        AppMethodBeat.o(92482)
    }

    private fun handlePress() {
        AppMethodBeat.i(92486)
        // Skipped when linkData or its faceId is null; a message of any other type makes the cast
        // throw.
        controller.linkData?.faceId?.let {
            controller.updateToothState((message as AVLinkSharkPressToothMessage).toothNo, 1)
            controller.fetchToothList(it)
        }
        AppMethodBeat.o(92486)
    }

}
