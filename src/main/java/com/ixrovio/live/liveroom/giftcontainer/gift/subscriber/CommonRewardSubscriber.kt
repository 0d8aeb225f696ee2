/*
 * Handles the response to a live-room gift reward request. On success it records that the user has
 * rewarded and emits a local gift message. It also notifies the optional callback, posts the gift
 * price for the room tally and reports pay status. On failure it notifies the callback and sends
 * known error codes to recharge, first-recharge or spending-limit prompts. Subclasses can override
 * onRewardSuccess to change the success path.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.subscriber

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LiveSpendingLimitDialogHelper
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

/**
 * 直播间送礼通用接口订阅者
 */
open class CommonRewardSubscriber(private val rewardCallback: ((RewardResult) -> Unit)? = null) :
    XxqResultSubscriber<Any>(showToast = true) {

    /**
     * Returns true for codes 9012, 9013, 8600 and 30089, and for 8500 only when ext has popupType
     * "1".
     */
    override fun interceptResult(responseResult: ResponseResult<*>?): Boolean {
        return responseResult?.code == "9012"
                || responseResult?.code == "9013"
                || responseResult?.code == "8600"
                || responseResult?.code == "30089"
                || (responseResult?.code == "8500"
                && "1" == responseResult.ext?.get("popupType"))

    }

    override fun onSuccesses(t: Any?) {
        onRewardSuccess(t as GiftRewardResult?)
    }

    open fun onRewardSuccess(model: GiftRewardResult?) {
        // This is set before the null check, so even an empty success body marks the user as
        // having rewarded.
        LiveRepository.getInstanceLazy().everRewarded = true
        if (model == null) return
        LocalAngleMsgUtils.sendLocalMessages(LocalAngleGiftParser::class.java, model)
        rewardCallback?.invoke(RewardResult.RewardSuccess(model))
        //记录当前直播间内礼物赠送量
        LiveHelper.postEvent(LiveEvent.MultiGuidePayNumEvent(model.rewardGift?.giftPrice.intOrZero()))
        //直播间打赏成功后上报状态
        LiveTraceUtil.reportPayStatus("0", model.buyDiamond)
    }

    override fun onFailure(responseResult: ResponseResult<Any>?) {
        super.onFailure(responseResult)
        // super.onFailure runs even for a null result, but the callback and the code handling are
        // skipped in that case.
        responseResult ?: return
        rewardCallback?.invoke(RewardResult.RewardFailure(responseResult))
        val code = responseResult.code
        val map = responseResult.ext
        handleErrorCode(code, map)
    }

    private fun handleErrorCode(code: String, map: MutableMap<String, String>?) {
        when (code) {
            //余额不足 弹出充值提示
            "8500" -> {
                // Code 8500 with popupType "1" is the same case that interceptResult flags, so no
                // recharge hint is posted for it.
                if ("1" == map?.get("popupType")) {
                    return
                }
                LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            }
            //弹首充
            "8501" -> {
                LiveHelper.postEvent(
                    LiveEvent.ShowFirstRechargeDialogEvent(
                        true,
                        map
                    )
                )
            }
            "30089" -> {
                LiveSpendingLimitDialogHelper.handleLimitCode(code, map)
            }
        }
    }

    /**
     * Every reported error is traced as pay status "1" with a diamond amount of 0.
     */
    override fun reportError(reason: String) {
        super.reportError(reason)
        LiveTraceUtil.reportPayStatus("1", 0)
    }
}
