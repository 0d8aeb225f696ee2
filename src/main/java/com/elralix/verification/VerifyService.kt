package com.elralix.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

fun failedResultFlowable(errorCode: Int, remainCount: Int? = null): Flowable<VerifyResult> {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(Integer.valueOf(errorCode), remainCount as Any?), null, true, 14435, 0)
    if (patchRedirect.isSupported) {
        return patchRedirect.result as Flowable<VerifyResult>
    }
    AppMethodBeat.i(45213)
    // Emits one failed result and completes, delivering on the main thread. remainCount defaults
    // to null here, so noTimes() is false unless 0 is passed.
    val receiveOn = Flowable.just(VerifyResult(false, errorCode, remainCount)).observeOn(AndroidSchedulers.mainThread())
    AppMethodBeat.o(45213)
    return receiveOn
}
