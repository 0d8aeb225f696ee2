/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.ixrovio.livecommon.game.xbox

import android.content.DialogInterface

object XxqMultiLinkXboxGameContainerExitGameCancelClick : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
