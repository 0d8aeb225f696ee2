/*
 * Timer callback that shows the begin dialog, creating it in the owner's dialogPanel first if none
 * exists; owner must be assigned before it fires, or the lateinit access throws.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.SimpleSubscriber

class StmSharkGameShowStartSubscriber: SimpleSubscriber<Long>() {
    lateinit var owner: StmSharkGamePanelControler
    override fun onResult(success: Boolean, aLong: Long?) {
        AppMethodBeat.i(92518)
        // dismissStartDialogs sets beginDialog to null, so the next call builds a new one.
        if (owner.beginDialog == null) {
            val dialogPanel = owner.container?.findViewById<RelativeLayout>(R.id.dialogPanel)
            if (dialogPanel != null) {
                owner.beginDialog = StmSharkGameToBeginDialog(dialogPanel)
            }
        }
        owner.beginDialog?.show()
        AppMethodBeat.o(92518)
    }
}
