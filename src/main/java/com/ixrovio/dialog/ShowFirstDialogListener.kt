/*
 * Click handler that reopens the given agreement dialog on the activity's fragment manager. Both
 * lateinit fields must be assigned before any click, or access throws.
 */
package com.ixrovio.dialog

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat

class ShowFirstDialogListener: DialogInterface.OnClickListener {
     lateinit var dialog: UserAgreementFirstDialog
     lateinit var activity: FragmentActivity


    override fun onClick(dia: DialogInterface?, v: Int) {
        AppMethodBeat.i(37815)
        dialog.show(activity.supportFragmentManager)
        AppMethodBeat.o(37815)
    }

}
