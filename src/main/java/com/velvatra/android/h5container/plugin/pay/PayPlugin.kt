/*
 * Connects two web-page actions to the payment features. onPrepare registers the action names with
 * the event filter, which is how they reach handleEvent, and handleEvent then branches on the
 * action. An open-payment call reads payId and price from the event params and passes them to the
 * pay module. A recharge-panel call passes the params whole to the panel module. Each module
 * answers through a callback. Its value is put in a JSON object, wrapped in a ResponseData with
 * code 0 and an empty message, and sent to the page as the result of the same event.
 */
package com.velvatra.android.h5container.plugin.pay

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.avenger.base.PatchDispatcher

open class PayPlugin : H5SimplePlugin() {

    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        // When the dispatcher reports the call as supported, the method returns at once, before
        // tracing and before any event handling.
        if (PatchDispatcher.dispatch(arrayOf<Any>(h5BridgeContext, h5Event), this, false, 14220, 0).isSupported) {
            return
        }
        // Each AppMethodBeat.i here is matched by an AppMethodBeat.o with the same number, and the
        // callbacks' pairs are nested inside this one.
        AppMethodBeat.i(64247);
        when (h5Event.action) {
            ACTION_OPENPAYMENT -> {
                // Params may be null, so payId and price can both be null and are passed on that
                // way.
                val payId = h5Event.params?.getString(PAY_ID)
                val price = h5Event.params?.getString(PRICE)
                // If no pay module is set, the safe call skips payment and the page never gets a
                // bridge result for this event.
                H5Manager.getPayModule()?.pay(h5BridgeContext, payId, price) {
                    AppMethodBeat.i(64241);
                    AppMethodBeat.i(64244);
                    val obj = JSONObject()
                    // The callback argument goes back under "success" as given, with no
                    // conversion.
                    obj["success"] = it
                    val data = ResponseData(0, "", obj)
                    h5BridgeContext.sendBridgeResult(h5Event, data)
                    AppMethodBeat.o(64244);
                    AppMethodBeat.o(64241);
                }
            }
            ACTION_PAY_OPEN_RECHARGE_PANEL -> {
                // The panel receives the raw params, and its callback value comes back to the page
                // under "resultCode".
                H5Manager.getPayPanelModule()?.showPayPanel(h5Event.params) {
                    AppMethodBeat.i(64245);
                    AppMethodBeat.i(64246);
                    val obj = JSONObject()
                    obj["resultCode"] = it
                    val data = ResponseData(0, "", obj)
                    h5BridgeContext.sendBridgeResult(h5Event, data)
                    AppMethodBeat.o(64246);
                    AppMethodBeat.o(64245);
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(64247);
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(h5EventFilter), this, false, 14220, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64248);
        // Only actions added here are delivered to handleEvent.
        h5EventFilter.addEvent(ACTION_OPENPAYMENT)
        h5EventFilter.addEvent(ACTION_PAY_OPEN_RECHARGE_PANEL)
        AppMethodBeat.o(64248);
    }

    companion object {
        const val ACTION_PAY_OPEN_RECHARGE_PANEL = "pay_openRechargePanel"
        const val ACTION_OPENPAYMENT = "pay_openPayment"
        const val PAY_ID = "payId"
        const val PRICE = "price"
        const val RECHARGE_TYPE = "rechargeType"

    }
}
