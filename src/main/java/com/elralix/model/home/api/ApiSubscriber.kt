/*
 * A network subscriber that first runs the parent's error handling and then shows the error's
 * localized message as a toast.
 */
package com.elralix.model.home.api

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.NetSubscriber
import com.mivomex.common.toastview.ToastUtil

open class ApiSubscriber<T> : NetSubscriber<T>() {

    override fun onError(e: Throwable?) {
        AppMethodBeat.i(31128)
        super.onError(e)
        // Null errors and empty messages are skipped, so no blank toast appears.
        if (e != null && !TextUtils.isEmpty(e.localizedMessage)) {
            showToast(e.localizedMessage)
        }
        AppMethodBeat.o(31128)
    }

    /**
     * 吐司提示
     */
    private fun showToast(errorMessage: String) {
        AppMethodBeat.i(31129)
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.show(errorMessage)
        }
        AppMethodBeat.o(31129)
    }
}
