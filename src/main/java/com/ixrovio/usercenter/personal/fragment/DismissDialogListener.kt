/*
 * Stateless singleton, so one instance can serve as the negative button of any dialog; unless the
 * dispatcher claims the call, its only effect is closing the dialog that was clicked.
 */
package com.ixrovio.usercenter.personal.fragment

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 对话框上点取消按钮的监听
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 8890, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81414)
        di.dismiss()
        AppMethodBeat.o(81414)
    }

}
