/*
 * Copies routed launch extras into the matching fields of a CashierHalfActivity when inject is
 * called with it. After the patch check, it looks up the routing library's serialization service
 * and casts the target. For each key it keeps the field's current value when the key or the whole
 * extras bundle is missing, so the field initialisers act as defaults.
 */
package com.ixrovio.live.pages.cashier

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `CashierHalfActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService?=null
    override fun inject(target:Any?){
        // When the dispatcher reports the call as supported, inject returns at once and no field
        // is touched.
        val patch = PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 3402, 0)
        if (patch.isSupported) return
        AppMethodBeat.i(19805)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CashierHalfActivity
        substitute.payChannelBizType = substitute.intent.extras?.getString("payChannelBizType", substitute.payChannelBizType) ?:substitute.payChannelBizType;
        substitute.payId = substitute.intent.extras?.getString("payId", substitute.payId) ?:substitute.payId;
        substitute.rmbCount = substitute.intent.extras?.getString("rmbCount", substitute.rmbCount) ?:substitute.rmbCount;
        substitute.topOffFirstRecharge = substitute.intent.getBooleanExtra("top_off_first_recharge", substitute.topOffFirstRecharge!!) ;
        substitute.liveRoomId = substitute.intent.extras?.getString("live_room_id", substitute.liveRoomId)?:substitute.liveRoomId
        substitute.trackSource = substitute.intent.extras?.getString("trackSource", substitute.trackSource) ?:substitute.trackSource;
        AppMethodBeat.o(19805)
    }
}
