/*
 * Dismisses the dialog and does nothing else; handleFollow uses it to cancel an unfollow.
 */
package com.selmebex.search

import android.content.DialogInterface

internal object UnfollowCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
