/*
 * Turns the Retrofit reply of the tab reward call into RxJava emissions: errors and null bodies go
 * to onError, and a body gets the request's trace header before onNext.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.FlowableEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardGiftByTabCallback(val emitter: FlowableEmitter<ResponseResult<GiftRewardResult>>) : Callback<ResponseResult<GiftRewardResult>> {

    override fun onFailure(call: Call<ResponseResult<GiftRewardResult>>, t: Throwable) {
        // If the dispatcher reports support, the method ends here without calling the emitter.
        PatchDispatcher.dispatch(arrayOf<Any>(call, t) as Array<Any>?, this, false, 3909, 0).isSupported && return
        AppMethodBeat.i(32118);
        emitter.onError(t)
        AppMethodBeat.o(32118);
    }

    override fun onResponse(call: Call<ResponseResult<GiftRewardResult>>, response: Response<ResponseResult<GiftRewardResult>>) {
        PatchDispatcher.dispatch(arrayOf<Any>(call, response) as Array<Any>?, this, false, 3909, 1).isSupported && return
        AppMethodBeat.i(32120);
        val result = response.body()
        if (result == null) {
            // Retrofit gives a null body for non-2xx replies as well; both surface as a
            // message-less Throwable.
            emitter.onError(Throwable())
        } else {
            // The request is assumed present; a missing header leaves traceId null, which is still
            // stored.
            val traceId = response.raw().request()!!.header("Framework_Trace_Id")
            if (result.ext != null) {
                result.ext!!["rewardTraceId"] = traceId
            }
            if (result.data != null) {
                result.data.traceId = traceId
            }
            emitter.onNext(result)
        }
        AppMethodBeat.o(32120);
    }
}
