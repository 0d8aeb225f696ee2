/*
 * Connects the payment layer to the live room's event bus. onCreate subscribes this component to
 * pay-state and balance updates and registers a named cashier close listener. onDestroy removes
 * all of these, plus the listener that actionRecharge adds. Pay results and balance changes are
 * re-posted as LiveEvents. A first-recharge pay event from the bus checks login, registers a close
 * listener for that purchase and opens the half cashier. The room lifecycle hooks hold only trace
 * markers.
 */
package com.ixrovio.live.liveroom.activitycontainer.recharge

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.giftcontainer.gift.utils.GiftPanelOperationHandle
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.velvatra.accountservice.AccountService
import com.velvatra.pay.PaySubject
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.cashier.CashierHalfListener
import com.velvatra.pay.cashier.CashierListenerManager
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayStateObserver

/**
 * 支付组件
 *
 */
class XYZRechargeComponent : BaseComponent(), PayStateObserver, BalanceObserver {

    override fun onCreate() {
        AppMethodBeat.i(24223)
        super.onCreate()
        val paySubject = PaySubject.getInstanceLazy()
        paySubject.addPayStateObserver(this)
        paySubject.addBalanceObserver(this)

        // Registered under a fixed name that onDestroy unregisters. On close, it acts only when
        // the gift panel's trackSource is "3": it reports user identity, clears the guide config
        // and posts a gift-panel close event.
        CashierListenerManager.register("XYZRechargeComponent", object : CashierHalfListener() {
            override fun onClose() {
                AppMethodBeat.i(24222)
                val trackSource = GiftPanelOperationHandle.trackSource
                Log.v("TradeGuide", "Cashier pay success!! $trackSource")
                if (trackSource == "3") {
                    LiveTraceUtil.reportUserIdentity()
                    // Resetting trackSource means a later close that has not set it to "3" again
                    // does nothing.
                    GiftPanelOperationHandle.trackSource = null

                    EffectTradeGuideManager.configLiveData.value = null
                    postEvent(LiveEvent.GiftPanelCloseEvent)
                }
                AppMethodBeat.o(24222)
            }
        })
        AppMethodBeat.o(24223)
    }

    /**
     * The first-recharge listener is only removed here, so once actionRecharge registers it, it
     * stays registered across purchases until the component is destroyed.
     */
    override fun onDestroy() {
        AppMethodBeat.i(24224)
        super.onDestroy()
        val paySubject = PaySubject.getInstanceLazy()
        paySubject.removeBalanceObserver(this)
        paySubject.removePayStateObserver(this)
        CashierListenerManager.unregister("XYZRechargeComponent")
        CashierListenerManager.unregister("LiveDiamondFirstRecharge")
        AppMethodBeat.o(24224)
    }

    /**
     * The result code is passed through unchanged. The first-recharge close listener also calls
     * this with 1.
     */
    override fun onReceiver(resultCode: Int) {
        AppMethodBeat.i(24226)
        postEvent(LiveEvent.RechargeStateEvent(resultCode))
        AppMethodBeat.o(24226)

    }

    /**
     * Both balance fields are forwarded as read, with no conversion or checks.
     */
    override fun onUpdateBalance(balance: AccountBalance) {
        AppMethodBeat.i(24227)
        val diamondAmount = balance.diamondAmount
        val balanceBiXinCoin = balance.balanceBiXinCoin
        postEvent(LiveEvent.RechargeUpdateDiamond(diamondAmount, balanceBiXinCoin))
        AppMethodBeat.o(24227)
    }

    /**
     * Calls the base handler first, then handles only the two recharge-related event types. A
     * FirstRechargePayEvent's price becomes the cashier's rmbCount.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(24228)
        super.onReceiveEvent(event)
        if (event is LiveEvent.FirstRechargePayEvent) {
            actionRecharge(event.price)
        } else if (event is LiveEvent.RechargeHintEvent) {
            RouterUtils.checkLoginAndEnterLive()
        }
        AppMethodBeat.o(24228)
    }

    /**
     * If not logged in, the session is cleared and no cashier opens. AppMethodBeat.o runs before
     * the early return so that the trace pair stays matched.
     */
    private fun actionRecharge(rmbCount: String) {
        AppMethodBeat.i(24231)
        @Suppress("INACCESSIBLE_TYPE")
        val mAccountService = AccountService.getInstance()
        if (!mAccountService.isLoggedIn) {
            AccountService.getInstance().clearSession()
            AppMethodBeat.o(24231)
            return
        }

        // Registered before the cashier opens so that the close callback is in place. On close, it
        // posts RechargeStateEvent(1) through onReceiver and refreshes the first-recharge info.
        CashierListenerManager.register("LiveDiamondFirstRecharge", object : CashierHalfListener() {
            override fun onClose() {
                AppMethodBeat.i(24221)
                onReceiver(1)
                FirstRechargeInfoManager.refresh()
                AppMethodBeat.o(24221)
            }
        })
        openRechargeCashier(rmbCount)
        AppMethodBeat.o(24231)
    }

    /**
     * This and the other room lifecycle hooks below do nothing apart from trace markers. The
     * orientation hook is empty.
     */
    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(24237)
        AppMethodBeat.o(24237)

    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(24234)
        AppMethodBeat.o(24234)

    }

    override fun onChangeOrientation(isVertical: Boolean) {}
    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(24232)
        AppMethodBeat.o(24232)

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(24240)
        AppMethodBeat.o(24240)

    }
    companion object {

        /**
         * Lives in the companion so it can be called without a component instance. It opens the
         * half cashier route with a fixed biz type and trackSource "2". It passes rmbCount through
         * as given, so a price of "6" arrives as "6". It registers no close listener itself.
         */
        fun openRechargeCashier(rmbCount: String) {
            AppMethodBeat.i(24219)
            ARouter.getInstance().build("/xxq_cashier/half")
                .withString("payChannelBizType", "FIRST_RECHARGE_THIRD")
                .withString("trackSource", "2")
                .withString("rmbCount", rmbCount)
                .navigation()
            AppMethodBeat.o(24219)
        }
    }


}
