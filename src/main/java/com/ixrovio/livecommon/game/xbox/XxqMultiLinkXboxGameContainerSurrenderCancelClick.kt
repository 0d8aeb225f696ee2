/*
 * Stateless listener that only closes the dialog it is given, whatever the button index.
 */
package com.ixrovio.livecommon.game.xbox

import android.content.DialogInterface

object XxqMultiLinkXboxGameContainerSurrenderCancelClick : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
