/*
 * Shows H5 toast requests through LuxToast.
 */
package com.ixrovio.h5container.module

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.module.H5ToastModule
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

/**
 * <p>描述：h5toast 模块<p>
 */
class XxqToastModule : H5ToastModule {
    override fun showToast(message: String?, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message, type), this, false, 313, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39229)
        // Only type 0 with a non-null message is shown. Any other type is dropped silently, so a
        // new type needs its own branch here.
        if (type == 0 && message != null) {
            LuxToast.show(message)
        }
        AppMethodBeat.o(39229)
    }
}
