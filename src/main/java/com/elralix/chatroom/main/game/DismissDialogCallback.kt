/*
 * Dialog callback that only dismisses its dialog, ignoring which action triggered the click.
 */
package com.elralix.chatroom.main.game

import android.app.Dialog
import com.elralix.chatroom.util.NewDialogUtil

internal object DismissDialogCallback : NewDialogUtil.DialogCallback {
    override fun onClick(dialog: Dialog, action: NewDialogUtil.DialogAction) {
        dialog.dismiss()
    }
}
