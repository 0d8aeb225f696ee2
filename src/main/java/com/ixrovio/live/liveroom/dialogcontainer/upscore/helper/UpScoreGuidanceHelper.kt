/*
 * Handles two kinds of event from the guidance panel: an image preview and a gift send. For a
 * gift, shouldUseDiscount picks one of two paths. The discount path asks the server for an order,
 * registers a cashier listener and opens the half-screen cashier. The reward path calls the reward
 * API directly. Both paths end in the same toast, tracking call and LiveRewardSuccess event. Every
 * request subscription goes into one CompositeDisposable, so clearAll drops any pending callbacks.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.dialogcontainer.upscore.bean.UpScoreDiscountGiftOrderInfo
import com.ixrovio.live.liveroom.dialogcontainer.upscore.bean.UpScoreGuidanceItemModel
import com.ixrovio.live.liveroom.dialogcontainer.upscore.bean.UpScoreGuidancePreviewModel
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreGuideCarrayConfig
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.subscriber.CommonRewardSubscriber
import com.ixrovio.lux.perviewphoto.DefaultNumIndicator
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.MatrixPackageUtils
import com.velvatra.pay.cashier.CashierHalfListener
import com.velvatra.pay.cashier.CashierListenerManager
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import net.lanrorel.mojito.Mojito
import kotlin.math.max

class UpScoreGuidanceHelper {
    private val disposables = CompositeDisposable()

    /**
     * The event key picks the action and event.data carries that action's JSON; any other key is
     * ignored.
     */
    fun onDoricEvent(event: LiveEvent.DoricEvent, context: Context?) {
        when (event.key) {
            "DoricEvent_EsportsGuidancePicturePreview" -> showPicturePreview(context, event.data)
            "DoricEvent_EsportsGuidanceSendGift" -> {
                handleSendGift(event.data)
            }
        }
    }

    fun clearAll() {
        // clear() disposes the pending requests but leaves the container usable, so this helper
        // can keep sending after a clear.
        disposables.clear()
    }

    private fun handleSendGift(json: String?) {
        // When parsing gives null, nothing is sent.
        val bean = JsonUtil.fromJsonClass(json, UpScoreGuidanceItemModel::class.java)
        if (bean != null) {
            if (shouldUseDiscount(bean)) {
                sendDiscountGift(bean)
            } else {
                sendGiftAnchorCarry(bean)
            }
        }
    }

    private fun showPicturePreview(context: Context?, json: String?) {
        val bean = JsonUtil.fromJsonClass(json, UpScoreGuidancePreviewModel::class.java)
        if (bean != null) {
            val list = bean.urls
            // For urls [a, b, c] and currentUrl b the index is 1. If currentUrl is not in the
            // list, indexOf gives -1 and max clamps it to 0; a null list also starts at 0.
            val index = list?.indexOf(bean.currentUrl) ?: 0
            Mojito.create(context)
                .setImageUrls(bean.urls)
                .withPosition(max(index, 0))
                .setIndicator(DefaultNumIndicator())
                .start()
        }
    }

    private fun sendDiscountGift(data: UpScoreGuidanceItemModel) {
        // The pool id falls back to an empty string. The order comes back through
        // onDiscountGiftOrder.
        val disposable = LiveApi
            .sendUpScoreDiscountGift(
                LiveUserManager.getInstance().liveUid,
                data.poolId.stringOrEmpty(),
                LiveRepository.getInstance().anchorUid,
                LiveRepository.getInstance().liveRoomId,
                LiveMultiLinkHelper.multiLinkStatus
            )
            .subscribeWith(object : XxqResultSubscriber<UpScoreDiscountGiftOrderInfo>() {
                override fun onSuccesses(res: UpScoreDiscountGiftOrderInfo?) {
                    super.onSuccesses(res)
                    onDiscountGiftOrder(res)
                }
            })
        addDisposable(disposable)
    }

    private fun shouldUseDiscount(data: UpScoreGuidanceItemModel): Boolean {
        // Without the config service, or when it reports no discount, the result is false and the
        // normal reward path is used.
        val config = acquireService(UpScoreGuideCarrayConfig::class.java)
        if (config != null && config.hasDiscount()) {
            val balance = ConvertUtils.parseLong(data.myDiamond.stringOrEmpty())
            var bixiBalance = 0.0
            if (MatrixPackageUtils.hasCachedPackageName()) {
                // myBalance is scaled by 100 before it is compared with discountPrice; "1.5"
                // becomes 150.0. Without a cached package name it stays 0, so it never blocks the
                // discount.
                bixiBalance = 100 * ConvertUtils.parseDouble(data.myBalance.stringOrEmpty())
            }
            // Discount only applies when neither the diamonds nor the balance cover the discount price
            if (data.discountPrice.intOrZero() > balance && data.discountPrice.intOrZero() > bixiBalance) {
                // With discountPrice 200, myDiamond "150" and myBalance "1.5", 200 exceeds both
                // 150 and 150.0, so the discount is used. With myBalance "3", 300.0 covers the
                // price and the result is false.
                return true
            }
        }
        return false
    }

    private fun sendGiftAnchorCarry(data: UpScoreGuidanceItemModel) {
        // This is the non-discount path: play type, pool id and the current anchor are sent to the
        // reward API.
        val disposable = LiveApiNew
            .fetchGiftRewardResult(
                data.playType,
                data.poolId,
                LiveRepository.getInstance().anchorUid
            )
            .subscribeWith(CommonRewardSubscriber {
                if (it is RewardResult.RewardSuccess) {
                    ToastUtil.showToast("赠送成功，请等待主播带你上分～")
                    trackExposure()
                    // Missing fields become 0 through intOrZero, so the reported amount is then
                    // 0.0.
                    val price = it.result?.rewardGift?.giftPrice.intOrZero()
                    val count = it.result?.giftHit?.rewardCount.intOrZero()
                    // A price of 500 and a count of 2 give 500 * 2 * 0.01 = 10.0, which is
                    // reported as "10.0".
                    val total = price * count * 0.01
                    LiveTraceUtil.reportGiftPay(giftId = data.poolId.stringOrEmpty(), amount = total.toString())
                    LiveHelper.postEvent(LiveEvent.LiveRewardSuccess("up_score"))

                } else if (it is RewardResult.RewardFailure) {
                    // The lambda repeats the same request with the same data, and its new
                    // subscription is tracked too.
                    val intercept = GiftRewardManager.showBiXinCoinPay(it.response) {
                        sendGiftAnchorCarry(data)
                    }
                    if (intercept) {
                        return@CommonRewardSubscriber
                    }
                }
            })
        addDisposable(disposable)
    }

    /**
     * also hands the same disposable back after adding it.
     */
    private fun addDisposable(disposable: Disposable) = disposable.also {
        disposables.add(it)
    }

    private fun onDiscountGiftOrder(data: UpScoreDiscountGiftOrderInfo?) {
        if (data != null) {
            // Registration uses a fixed key, so the listener from an earlier order is removed
            // first. Otherwise it could fire for this payment.
            CashierListenerManager.unregister("UpScoreSendDiscountGift")

            // The closures capture this flag. Once onClose has run, a later onCancel does not
            // reopen the panel. A cancel without a prior close posts
            // OpenUpScoreGuidancePanelEvent(-1).
            var paid = false
            CashierListenerManager.register("UpScoreSendDiscountGift", object : CashierHalfListener() {
                override fun onClose() {
                    paid = true
                    ToastUtil.showToast("赠送成功，请等待主播带你上分～")
                    trackExposure()
                    LiveHelper.postEvent(LiveEvent.LiveRewardSuccess("up_score"))
                }

                override fun onCancel() {
                    if (!paid) {
                        LiveHelper.postEvent(LiveEvent.OpenUpScoreGuidancePanelEvent(-1))
                    }
                }
            })

            val orderNo = data.tradeNo
            val rmbCount = data.amtCNY
            // A null or empty tradeNo gives false, so the cashier is not opened; the listener
            // above stays registered anyway.
            val priceValid = orderNo?.isNotEmpty().booleanOrFalse()
            if (priceValid) {
                ARouter.getInstance().build("/xxq_cashier/half").apply {
                    withString("trackSource", "4")
                    withString("payId", orderNo)
                    withString("rmbCount", rmbCount)
                }.navigation()
            }
            // The panel is dismissed whether or not the cashier opened.
            LiveHelper.postEvent(LiveEvent.DismissUpScoreGuidancePanelEvent)
        }
    }

    private fun trackExposure() {
        val config = acquireService(UpScoreGuideCarrayConfig::class.java)
        val params = hashMapOf<String, String>()
        // userType is "0" when a discount exists and "1" otherwise, including when the config is
        // missing; in that case payPrice is empty.
        params["userType"] = if (config?.hasDiscount() == true) "0" else "1"
        val share = config?.trackShowPrice() ?: ""
        params["payPrice"] = share
        YppTracker.trackClickWithParams("ElementId-HC45447E", "PageId-H89A69BG", params)
    }
}
