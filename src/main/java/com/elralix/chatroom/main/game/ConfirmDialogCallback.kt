/*
 * Dialog callback that dismisses the dialog on any click, whatever action was chosen.
 */
package com.elralix.chatroom.main.game

import android.app.Dialog
import com.elralix.chatroom.util.NewDialogUtil

internal object ConfirmDialogCallback : NewDialogUtil.DialogCallback {
    override fun onClick(dialog: Dialog, action: NewDialogUtil.DialogAction) {
        dialog.dismiss()
    }
}
