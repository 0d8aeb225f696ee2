/*
 * Handles the server's reply to a gift reward request and spreads the outcome to reporting, UI
 * callbacks and other live-room state. The parent subscriber calls onSuccesses, which treats the
 * model as a GiftRewardResult and hands it to handleSuccess; it calls onFailure with the failed
 * response and asks interceptResult which codes to intercept. On success the subscriber reports a
 * success event, sends local messages, notifies the parameter's callback, restores free gift
 * expiry, clears a matching effect guide and posts pay events. On failure it reports the error,
 * lets the parent handle codes not in the ignore list, invokes rewardBlock and then the callback,
 * except for one popup case.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.subscriber

import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.removeEmptyStrings
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.models.FreeGiftList
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

/**
 * rewardParameter supplies the ids, counts, status and optional callback for both paths;
 * rewardBlock is invoked only from onFailure, never on success.
 */
class RewardSubscriber(
    private val rewardParameter: RewardParameter,
    private val rewardBlock: ((RewardResult) -> Unit)?,
) : XxqResultSubscriber<Any>(null, true) {

    /**
     * 这些错误码不走父类的失败处理
     */
    private val ignoredErrorCodes = listOf(
        "8020", "8012", "8501", "8500", "9012", "9013", "8021", "10005", "10006", "30089"
    )

    fun handleSuccess(model: GiftRewardResult?) {
        // This flag is set before the null check, so a reply with a null model still counts as
        // having rewarded.
        LiveRepository.getInstanceLazy().everRewarded = true
        if (model == null) return
        reportSuccess(model.traceId, model)

        LocalAngleMsgUtils.sendLocalMessages(LocalAngleGiftParser::class.java, model)

        // The callback gets a success result carrying the parameter's own status, count and gift
        // detail together with the server model.
        rewardParameter.callback?.apply {
            val rewardCallBackResult = RewardCallBackResult().apply {
                result = RewardResult.RewardSuccess(model)
                status = rewardParameter.status
                count = rewardParameter.count
                giftRewardResult = model
                giftDetail = rewardParameter.giftDetail
            }
            onResult(rewardCallBackResult)
        }
        rewardParameter.giftDetail?.run {
            // booleanOrFalse treats a null extra or flag as false, so only gifts explicitly marked
            // free restore their expire time, and only if the FreeGiftList service is found.
            if (giftExtra?.isFree.booleanOrFalse) {
                acquireService(FreeGiftList::class.java)?.restoreExpireTime(giftId)
            }
        }
        // 如果打赏的礼物和当前引导的礼物一致，则清空
        val currentGuideGiftId = EffectTradeGuideManager.configLiveData.value?.giftId
        val reward = rewardParameter.giftDetail?.giftId
        // When there is no gift detail and no guide config, both ids are null and null is written
        // again, which leaves the guide unchanged.
        if (reward == currentGuideGiftId) {
            EffectTradeGuideManager.configLiveData.value = null
        }

        // Status "0" carries the diamonds spent, while reportError below sends "1" with amount 0.
        LiveTraceUtil.reportPayStatus("0",amount = model.buyDiamond)
        LiveGiftMonitor.onRewardSuccess(rewardParameter.rewardType,rewardParameter.username)
        val giftPrice = model.rewardGift?.giftPrice
        // A missing gift or price is posted as 0 through intOrZero.
        LiveHelper.postEvent(LiveEvent.MultiGuidePayNumEvent(giftPrice.intOrZero))
    }

    override fun onSuccesses(model: Any?) {
        handleSuccess(model as GiftRewardResult?)
    }

    /**
     * 是否拦截请求结果
     */
    override fun interceptResult(responseResult: ResponseResult<*>?): Boolean {
        val code = responseResult?.code
        // In the universe app only "8600" is intercepted; elsewhere "9011", "8600" and "30089"
        // are, so for example "30089" is intercepted only outside it.
        return if (CommonUtils.isUniverseApp()) {
            code == "8600"
        } else {
            code?.toInt() == 9011 || code == "8600" ||  code == "30089"
        }
    }

    override fun reportError(reason: String) {
        // The parent's error reporting runs first, then the failed pay status is sent.
        super.reportError(reason)
        LiveTraceUtil.reportPayStatus("1", amount = 0)
    }

    /**
     * The "rewardType" extra holds comboCount, and content joins message and code directly, so msg
     * "busy" with code "8500" gives "busy8500".
     */
    fun reportFailure(code: String?, msg: String?, rewardGiftId: Int, traceId: String?) {
        val contentInfo = hashMapOf<String, String>()
        contentInfo["gift"] = "$rewardGiftId"
        contentInfo["rewardType"] = "${rewardParameter.comboCount}"
        val eventInfo = ReportEvent.Builder()
            .content(msg + code)
            .level("E")
            .traceId(traceId)
            .reason("打赏失败")
            .uuid(rewardParameter.uuid)
            .extras(contentInfo)
            .event("FAILED")
            .scene("GIFT_REWARD")
            .build()
        LiveGiftMonitor.reportFailureEvent(eventInfo)
    }

    /**
     * Both the "gift" extra and giftId carry rewardType, while the rewardType field and extra
     * carry comboCount.
     */
    fun reportSuccess(traceId: String?, model: GiftRewardResult) {
        // Empty strings are dropped from the list in place first, so a list holding only blanks
        // reports "false" below.
        model.rewardGift?.giftTrick?.mp4List?.removeEmptyStrings()//移除list里面空字符串
        val showEffects = model.rewardGift?.giftTrick?.mp4List?.isNotEmpty().booleanOrFalse.toString()
        val contentInfo = hashMapOf<String, String>()
        contentInfo["gift"] = "${rewardParameter.rewardType}"
        contentInfo["rewardType"] = "${rewardParameter.comboCount}"
        contentInfo["showEffects"] = showEffects
        val ev = ReportEvent.Builder()
            .traceId(traceId)
            .event("SUCCESS")
            .scene("GIFT_REWARD")
            .reason("打赏成功")
            .rewardType(rewardParameter.comboCount)
            .giftId("${rewardParameter.rewardType}")
            .uuid(rewardParameter.uuid)
            .extras(contentInfo)
            .build()
        LiveGiftMonitor.reportSuccessEvent(ev)
    }

    override fun onFailure(responseResult: ResponseResult<Any>?) {
        // A null response is dropped entirely: no report, no rewardBlock and no callback.
        if (responseResult == null) return
        val code = responseResult?.code
        // traceId stays an empty string unless ext is non-empty, and it is read from the
        // "rewardTraceId" entry.
        var traceId: String? = ""
        if (responseResult?.ext.isNullOrEmpty().not()) {
            traceId = responseResult.ext["rewardTraceId"] as String?
        }
        val msg = responseResult.msg
        reportFailure(code, msg, rewardParameter.rewardType, traceId)

        // Ignored codes skip only the parent's failure handling; rewardBlock and the callback
        // below still run for them.
        if (code !in ignoredErrorCodes) {
            super.onFailure(responseResult)
        }

        rewardBlock?.invoke(RewardResult.RewardFailure(responseResult))
        // For code "8500" with popupType "1", handling stops after rewardBlock, so the callback
        // and onRewardFailure are skipped.
        if ("8500" == code && "1" == responseResult?.ext?.get(
                "popupType"
            )
        ) {
            return
        }
        rewardParameter.callback?.apply {
            // Unlike the success result, this one sets no giftRewardResult.
            val rewardCallBackResult = RewardCallBackResult().apply {
                result = RewardResult.RewardFailure(responseResult)
                status = rewardParameter.status
                giftDetail = rewardParameter.giftDetail
                count = rewardParameter.count
            }
            onResult(rewardCallBackResult)
        }
        LiveGiftMonitor.onRewardFailure(rewardParameter.rewardType,rewardParameter.username)
    }
}
