/*
 * Sends the tab reward request built from the constructor's rewardParameter each time a subscriber
 * arrives, and routes the reply through RewardGiftByTabCallback into the emitter. Unlike the
 * audience variant, the parameter is fixed at construction and the request goes to
 * getTabGiftReward with a batch type and a receiver list.
 */
package com.ixrovio.live.liveroom.common.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class RewardGiftByTabSubscriber(private val rewardParameter: RewardParameter) : FlowableOnSubscribe<ResponseResult<GiftRewardResult>> {
    override fun subscribe(emitter: FlowableEmitter<ResponseResult<GiftRewardResult>>) {
        // A supported dispatch returns here, so no request is made.
        PatchDispatcher.dispatch(arrayOf<Any>(emitter) as Array<Any>?, this, false, 3910, 0).isSupported && return
        AppMethodBeat.i(32124);
        // The service instance comes from ApiServiceManager on every subscribe call.
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Each key takes the property written beside it, not a same-named one: "giftId" carries
        // rewardType, "rewardBatchType" carries total and "receiveUids" carries uidList.
        val param = RequestParam.paramBuilder()
                .putParam("giftId", rewardParameter.rewardType)
                .putParam("liveRoomId", rewardParameter.senderUid)
                .putParam("graffitiRoute", rewardParameter.message)
                .putParam("count", rewardParameter.quantity)
                .putParam("giftType", rewardParameter.multiplier)
                .putParam("hitCount", rewardParameter.sendCount)
                .putParam("warnCode", rewardParameter.batchCount)
                .putParam("restDiamond", rewardParameter.rewardId)
                .putParam("opId", rewardParameter.repeatCount)
                .putParam("rewardType", rewardParameter.comboCount)
                .putParam("rewardUUID", rewardParameter.uuid)
                .putParam("customGiftType", rewardParameter.amount)
                .putParam("customGiftData", rewardParameter.title)
                .putParam("riskTraceId", rewardParameter.riskTraceId)
                .putParam("liveType", rewardParameter.avatar)
                .putParam("rewardBatchType", rewardParameter.total)
                .putParam("receiveUids", rewardParameter.uidList)
                .build()
        val requestBody = param.requestBody
        // The call runs asynchronously; subscribe returns at once and the callback later emits
        // onNext or onError.
        service.getTabGiftReward(requestBody).enqueue(RewardGiftByTabCallback(emitter))
        AppMethodBeat.o(32124);
    }
}
