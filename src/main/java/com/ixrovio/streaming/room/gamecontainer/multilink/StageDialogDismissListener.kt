/*
 * Stateless click listener that dismisses the dialog whichever button was pressed, and ignores a
 * null dialog.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.content.DialogInterface

/**
 * 连麦弹框监听器
 */
internal object StageDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
