/*
 * Casts each emitted value to ResponseResult and passes it to an empty handler, so a subscription
 * can consume a response and discard it.
 */
package com.ixrovio.streaming.room.popupcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import io.reactivex.functions.Consumer

internal class ResultIgnoringConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        AppMethodBeat.i(95384);
        handleResult(t as ResponseResult<Any>)
        AppMethodBeat.o(95384);
    }
    fun handleResult(result: ResponseResult<Any>) {}
}
