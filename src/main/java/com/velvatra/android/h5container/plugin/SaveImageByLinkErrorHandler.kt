/*
 * Error consumer for the link download: one shared instance turns any throwable into the same
 * fixed failure toast, without looking at the error itself.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5ToastUtil
import io.reactivex.functions.Consumer

class SaveImageByLinkErrorHandler :Consumer<Throwable>{
    companion object {
        val SAVE_ERROR_HANDLER = SaveImageByLinkErrorHandler()
    }

    override fun accept(t: Throwable) {
        AppMethodBeat.i(62083)
        showSaveError(t)
        AppMethodBeat.o(62083)
    }

    private fun showSaveError(e: Throwable?) {
        AppMethodBeat.i(62086)
        H5ToastUtil.showToast("保存图片失败")
        AppMethodBeat.o(62086)
    }

}
