/*
 * Generic subscriber for consumption requests that turns failure codes into live-room prompts. It
 * offers two empty hooks for subclasses: onEmptyResponse for code 9012, and onRetryRequested for a
 * retry offered by the 8500 payment flow.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.subscriber

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LiveSpendingLimitDialogHelper
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

open class LiveConsumptionSubscriber<T> : XxqResultSubscriber<T>(showToast = true) {

    override fun interceptResult(responseResult: ResponseResult<*>?): Boolean {
        return responseResult?.code == "9012" || responseResult?.code == "30089"
    }

    /**
     * With a null result the code is null, so no branch runs after super.onFailure, and codes not
     * listed here are ignored too.
     */
    override fun onFailure(responseResult: ResponseResult<T>?) {
        super.onFailure(responseResult)
        val code = responseResult?.code
        val map = responseResult?.ext
        when (code) {
            "9012" -> {
                onEmptyResponse(responseResult!!)
            }
            "8500" -> {
                // If showBiXinCoinPay returns true, it has handled the 8500 case and the recharge
                // hint is skipped. The lambda lets it ask this subscriber to retry.
                if (GiftRewardManager.showBiXinCoinPay(responseResult) {
                        onRetryRequested(responseResult!!)
                    }) return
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
                LiveSpendingLimitDialogHelper.showIfSpendingLimit(responseResult)
            }
        }
    }

    open fun onEmptyResponse(responseResult: ResponseResult<T>) {

    }

    open fun onRetryRequested(responseResult: ResponseResult<T>) {

    }
}
