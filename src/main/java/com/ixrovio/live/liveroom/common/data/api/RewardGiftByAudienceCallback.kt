/*
 * Bridges the Retrofit reward call into an RxJava FlowableEmitter: failures and empty bodies go to
 * onError, and a present body gets the request's trace header copied in before onNext.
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

class RewardGiftByAudienceCallback(private val emitter: FlowableEmitter<ResponseResult<GiftRewardResult>>) : Callback<ResponseResult<GiftRewardResult>> {

    override fun onFailure(call: Call<ResponseResult<GiftRewardResult>>, t: Throwable) {
        // When the dispatcher reports the call as supported, the method returns here and the
        // emitter is not touched.
        PatchDispatcher.dispatch(arrayOf<Any>(call, t) as Array<Any>?, this, false, 3907, 0).isSupported && return
        AppMethodBeat.i(31923);
        emitter.onError(t)
        AppMethodBeat.o(31923);
    }

    override fun onResponse(call: Call<ResponseResult<GiftRewardResult>>, response: Response<ResponseResult<GiftRewardResult>>) {
        PatchDispatcher.dispatch(arrayOf<Any>(call, response) as Array<Any>?, this, false, 3907, 1).isSupported && return
        AppMethodBeat.i(31925);
        val result = response.body()
        if (result == null) {
            // A missing body, which Retrofit also gives for non-2xx responses, becomes a bare
            // Throwable with no message.
            emitter.onError(Throwable())
        } else {
            // traceId is null when the header is absent; it is still written into ext and data.
            val traceId = response.raw().request()!!.header("Framework_Trace_Id")
            if (result.ext != null) {
                result.ext!!["rewardTraceId"] = traceId
            }
            if (result.data != null) {
                result.data.traceId = traceId
            }
            emitter.onNext(result)
        }
        AppMethodBeat.o(31925);
    }
}
