/*
 * Receives the gallery save result from savePic's Rx chain, passes it to the base subscriber and
 * then shows a success toast; an error goes to the base handler first and then shows a failure
 * toast.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5ToastUtil
import com.velvatra.util.base.rx.SimpleSubscriber

class SavePicSubscriber :SimpleSubscriber<String>(){
    override fun onNext(obj: String) {
        AppMethodBeat.i(62090)
        onSaved(obj)
        AppMethodBeat.o(62090)
    }

    private fun onSaved(s: String){
        AppMethodBeat.i(62089)
        super.onNext(s)
        H5ToastUtil.showToast("保存图片成功")
        AppMethodBeat.o(62089)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(62091)
        super.onError(e)
        H5ToastUtil.showToast("保存图片失败")
        AppMethodBeat.o(62091)
    }

}
