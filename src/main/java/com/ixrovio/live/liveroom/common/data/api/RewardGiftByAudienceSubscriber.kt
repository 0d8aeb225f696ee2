/*
 * Builds the reward request from rewardParameter when a subscriber arrives and enqueues it,
 * handing the emitter to RewardGiftByAudienceCallback, which later emits the result or error.
 * rewardParameter must be assigned before subscribe runs.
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

class RewardGiftByAudienceSubscriber : FlowableOnSubscribe<ResponseResult<GiftRewardResult>> {
    /**
     * Read only in subscribe; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rewardParameter: RewardParameter

    override fun subscribe(emitter: FlowableEmitter<ResponseResult<GiftRewardResult>>) {
        // A supported dispatch returns here and no request is sent.
        PatchDispatcher.dispatch(arrayOf<Any>(emitter) as Array<Any>?, this, false, 3908, 0).isSupported && return
        AppMethodBeat.i(32115);
        val service = ApiServiceManager.getInstance().obtainService(LiveApiService::class.java)
        // Keys are paired with the property beside them, not a same-named one: "giftId" carries
        // rewardType and "receiveUid" carries nickname, so editing a line changes what is sent
        // under that key.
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
                .putParam("receiveUid", rewardParameter.nickname)
                .build()
        val requestBody = param.requestBody
        // enqueue is asynchronous, so subscribe returns before any reply; only the callback
        // delivers the outcome through the emitter.
        service.getAudienceReward(requestBody).enqueue(RewardGiftByAudienceCallback(emitter))
        AppMethodBeat.o(32115);
    }
}
