/*
 * Builds the gift feature's three network requests: the gift list for a module, the account
 * balance and a gift reward. Each method first asks PatchDispatcher with its own index, and when
 * that reports supported it returns that result cast to the expected Flowable type. Otherwise it
 * gets GiftApiService from ApiServiceManager, makes the call and composes it with
 * RxSchedulers.ioToMain(), all between a paired AppMethodBeat.i and o.
 */
package com.ixrovio.gift.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.gift.data.model.AccountInfo
import com.ixrovio.gift.data.model.GiftDataInfo
import com.ixrovio.gift.data.model.GiftRewardData
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable

object GiftApi {

    /**
     * 获取礼物数据
     */
    fun fetchGiftData(moduleId: Int): Flowable<ResponseResult<GiftDataInfo>> {
        // The patch check runs before AppMethodBeat.i, so the early return never leaves an i
        // without its matching o.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(moduleId), this, false, 11008, 0)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as Flowable<ResponseResult<GiftDataInfo>>
        }
        AppMethodBeat.i(61039);
        // Unlike the other two calls, this one sends the module id as a URL query parameter rather
        // than in a built request body.
        val flowApply = ApiServiceManager.getInstance().obtainService(GiftApiService::class.java)
            .fetchGiftData(moduleId).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(61039);
        return flowApply
    }

    /**
     * 获取账户详情
     */
    fun fetchAccountInfo(scene: Int = 2): Flowable<ResponseResult<AccountInfo>> {
        // When callers omit scene it defaults to 2, and it is sent as the only key in the POST
        // body.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(scene), this, false, 11008, 1)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as Flowable<ResponseResult<AccountInfo>>
        }
        AppMethodBeat.i(61040);
        val apiServiceManager = ApiServiceManager.getInstance().obtainService(GiftApiService::class.java)
        val reqParam = RequestParam.paramBuilder()
            .putParam("scene", scene)
            .build()
        val requestBody = reqParam.requestBody
        val flowApply = apiServiceManager.queryAccountInfo(requestBody)
            .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(61040);
        return flowApply
    }


    /**
     * funId is sent under the key bizId, while the other four keys match their parameter names.
     */
    fun sendGiftReward(moduleId: Int, giftId: Int, receiveUid: Long, funId: Long, riskTraceId: String): Flowable<ResponseResult<GiftRewardData>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(moduleId, giftId, receiveUid, funId, riskTraceId),
            this, false, 11008, 2)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as Flowable<ResponseResult<GiftRewardData>>
        }
        AppMethodBeat.i(61044);
        val serviceManager = ApiServiceManager.getInstance().obtainService(GiftApiService::class.java)
        val reqParam = RequestParam.paramBuilder()
            .putParam("moduleId", moduleId)
            .putParam("giftId", giftId)
            .putParam("receiveUid", receiveUid)
            .putParam("bizId", funId)
            .putParam("riskTraceId", riskTraceId)
            .build()
        val requestBody = reqParam.requestBody

        val flowApply = serviceManager.rewardFunGift(requestBody).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(61044);
        return flowApply
    }


}
