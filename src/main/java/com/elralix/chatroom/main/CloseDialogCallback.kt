/*
 * Dialog callback that ignores the action and dismisses the dialog; a null dialog makes the click
 * do nothing.
 */
package com.elralix.chatroom.main

import android.app.Dialog
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.util.NewDialogUtil

internal object CloseDialogCallback:NewDialogUtil.DialogCallback{
    override fun onClick(dialog: Dialog?, dialogAction: NewDialogUtil.DialogAction?) {
        AppMethodBeat.i(11242)
        dialog?.dismiss()
        AppMethodBeat.o(11242)
    }
}
