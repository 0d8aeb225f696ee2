/*
 * Shared click listener that dismisses the dialog whichever button was pressed.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import android.content.DialogInterface

object XBoxExitDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
