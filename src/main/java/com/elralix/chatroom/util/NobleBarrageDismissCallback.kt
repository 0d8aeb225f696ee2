/*
 * Dialog callback that dismisses its dialog on any action; NobleHelper passes it to the used-up
 * barrage tip.
 */
package com.elralix.chatroom.util

import android.app.Dialog
import com.bx.soraka.trace.core.AppMethodBeat

internal object NobleBarrageDismissCallback : NewDialogUtil.DialogCallback {
    override fun onClick(dialog: Dialog, action: NewDialogUtil.DialogAction) {
        AppMethodBeat.i(14905)
        dialog.dismiss()
        AppMethodBeat.o(14905)
    }
}
