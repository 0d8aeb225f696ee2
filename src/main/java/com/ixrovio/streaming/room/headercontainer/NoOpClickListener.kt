/*
 * Provides a dialog button listener whose onClick does nothing, shared through one companion
 * instance.
 */
package com.ixrovio.streaming.room.headercontainer

import android.content.DialogInterface

class NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) = Unit

    companion object {
        val NO_OP_CLICK_LISTENER = NoOpClickListener()
    }
}
