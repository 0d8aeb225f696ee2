/*
 * Click handler that passes its activity and agreement dialog to showThirdDialog, which offers to
 * quit or view the dialog again. Both fields must be set before a click.
 */
package com.ixrovio.dialog

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat

class ShowThirdDialogListener : DialogInterface.OnClickListener {
     lateinit var dialog: UserAgreementFirstDialog
     lateinit var activity: FragmentActivity

    override fun onClick(di: DialogInterface?, v: Int) {
        AppMethodBeat.i(37812)
        UserAgreementFirstDialog.showThirdDialog(activity, dialog)
        AppMethodBeat.o(37812)
    }

}
