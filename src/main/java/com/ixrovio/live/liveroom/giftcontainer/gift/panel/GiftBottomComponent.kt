/*
 * Connects the send button of the panel's RewardGiftView to a single-gift reward request, tracking
 * the selected gift, tab and quantity through driver messages. A gift change stores giftDetail and
 * curTabId, resets the quantity to 1 and disables the view for locked gifts. sendGift builds a
 * RewardParameter from that state, and its callback dispatches RewardGiftSuccess only on a success
 * result. The reward manager is created on first use and unregistered in release before the base
 * release runs.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.view.View
import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardGiftCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.RewardGiftView

/**
 * 礼物面板底部：余额、赠送数量与赠送按钮，送出成功后分发 RewardGiftSuccess
 */
class GiftBottomComponent : BaseGiftComponent() {

    /**
     * Created on the first send or release, not at bind.
     */
    private val rewardManager by lazy { GiftRewardManager() }
    /**
     * The quantity sent with the next reward; it starts at 1 and returns to 1 on every gift change
     * and on ResetRewardCountMsg.
     */
    private var giftCount = 1

    override fun bind(view: View, driver: GiftDriver) {
        super.bind(view, driver)
        // The view is looked up each time it is needed; when it is missing the listener is not set
        // and sending cannot start.
        findViewById<RewardGiftView>(R.id.giftPanelReward)?.setOnGiftClickListener(object : RewardGiftView.OnGiftClickListener {
            override fun onGiftSend() {
                sendGift()
            }

            override fun onCustomNumberClick() {
            }

            override fun onOpenNobleClick() {
            }
        })
    }

    override fun handleBizMsg(giftBizMsg: GiftBizMsg) {
        when (giftBizMsg) {
            is GiftBizMsg.SelectGiftChangeMsg -> {
                giftDetail = giftBizMsg.gift
                curTabId = giftBizMsg.tabId
                setGiftCount(1)
                findViewById<RewardGiftView>(R.id.giftPanelReward)?.setViewEnable(!giftBizMsg.gift.isLock)
            }
            is GiftBizMsg.SelectTabChangeMsg -> curTabId = giftBizMsg.tabInfo.tabId
            is GiftBizMsg.ResetRewardCountMsg -> setGiftCount(1)
            is GiftBizMsg.RefreshBalanceMsg -> findViewById<TextView>(R.id.tvPanelDiamond)?.text = giftBizMsg.diamond.toString()
            else -> {
            }
        }
    }

    /**
     * Keeps the field and the displayed count in step.
     */
    private fun setGiftCount(count: Int) {
        giftCount = count
        findViewById<RewardGiftView>(R.id.giftPanelReward)?.setGiftCount(count)
    }

    private fun sendGift() {
        // Without a selected gift, tapping send does nothing.
        val gift = giftDetail ?: return
        val parameter = RewardParameter()
        // The request reads the gift id from rewardType and the gift type from multiplier.
        parameter.rewardType = gift.giftId
        parameter.multiplier = gift.giftType
        parameter.quantity = giftCount
        parameter.count = curTabId
        parameter.giftDetail = gift
        parameter.callback = object : RewardGiftCallback {
            override fun onResult(result: RewardCallBackResult) {
                // Failures and other result types are dropped here without any message.
                if (result.result is RewardResult.RewardSuccess) {
                    driver?.dispatchBizMsg(GiftBizMsg.RewardGiftSuccess(result))
                }
            }
        }
        rewardManager.giftSingleReward(parameter)
    }

    override fun release() {
        rewardManager.unregister()
        super.release()
    }
}
