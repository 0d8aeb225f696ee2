/*
 * A single stateless listener that closes whichever dialog it is attached to, whatever button
 * index arrives; the voice page uses it for its cancel button.
 */
package com.ixrovio.moments.publishfun

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 关闭Dialog监听
 */
object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, i), this, false, 9446, 0).isSupported) {
            return
        }
        AppMethodBeat.i(7394);
        di.dismiss()
        AppMethodBeat.o(7394);
    }
}
