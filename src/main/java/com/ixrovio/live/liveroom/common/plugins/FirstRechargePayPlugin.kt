/*
 * Handles the H5 first-recharge action in one of two ways: it starts a diamond recharge payment
 * directly, or it hands the price to the live room. handleEvent reads the channel and price from
 * the event params and stops early when no user is logged in. It then searches the running
 * activities for a LiveRoomActivity. If none exists, it calls recharge, which builds PayParams and
 * starts payment on the foreground activity. Otherwise it posts FirstRechargePayEvent so the live
 * room handles the purchase.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.util.app.AppLifecycleManager

/**
 * @Description 直播首冲支付
 */
class FirstRechargePayPlugin : H5SimplePlugin() {
    companion object {
        private const val RECHARGE_PLUGIN = "yrlive_firstRechargePay"
    }

    /**
     * 触发首充，充值的基础方法
     */
    private fun recharge(payType: String, price: String) {
        // The biz type is fixed to diamond recharge, so every payment from this plugin uses that
        // category whatever the channel.
        val params = PayParams.Builder()
            .setPayChannel(payType)
            .setPayChannelBizType("DIAMOND_RECHARGE")
            .setPayAmount(price)
            .setNeedUpdate(true)
            .build()

        XxqPayManager.getInstance().startPayment(AppLifecycleManager.getInstance().presentActivity, params,
            object : PayCallBack{
                // Errors produce no toast and no reply to the page; only onSuccess gives the user
                // feedback.
                override fun onError(code: Int, throwable: Throwable) {}

                override fun onSuccess() {
                    LuxToast.showResIconToast(R.string.live_recharge_success)
                }

            })
    }

    override fun handleEvent(context: H5BridgeContext?, event: H5Event?) {
        when (event?.action) {
            RECHARGE_PLUGIN -> {
                // When params is null the block is skipped, so the action does nothing.
                event?.params?.run {
                    val level = getIntValue("level")//保留直冲档位参数
                    val type = getString("channel")//支付的channel
                    val price = getString("price")//价格
                    val ctx =
                        AppLifecycleManager.getInstance().allActivities.find { it is LiveRoomActivity }
                    // The login check runs after the activity lookup, so a logged-out user gets
                    // neither a payment nor a bus event, and the page receives no reply.
                    if (!AccountService.getInstance().isLoggedIn) return
                    // Example: a page opened outside the live room finds no LiveRoomActivity and
                    // pays here; inside the live room, the price is forwarded instead.
                    if (ctx == null) {
                        recharge(type, price)
                    } else {
                        LiveHelper.postEvent(LiveEvent.FirstRechargePayEvent(price))
                    }
                }
            }
        }
    }

    override fun onPrepare(filter: H5EventFilter?) {
        filter?.addEvent(RECHARGE_PLUGIN)
    }
}
