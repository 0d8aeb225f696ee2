/*
 * Bridges an Rx stream to a plain callback: every item passed to accept runs clickAction, the item
 * itself is ignored, and nothing runs while clickAction is null.
 */
package com.ixrovio.live.liveroom.common.dialog

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.functions.Consumer

class ThrottleFirstClickListener<T> : Consumer<Any> {

    var clickAction: (() -> Unit)? = null

    override fun accept(t: Any) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 4363, 0)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(54017)
        clickAction?.invoke()
        AppMethodBeat.o(54017)
    }


}
