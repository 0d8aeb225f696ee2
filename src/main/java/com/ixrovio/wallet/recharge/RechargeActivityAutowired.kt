/*
 * Copies route extras into RechargeActivity's @Autowired fields. Each String field takes the extra
 * with its own key when the intent has extras, and otherwise keeps its current default. showStyle
 * is read with getIntExtra, using its current value as the fallback. A SerializationService is
 * looked up first.
 */
package com.ixrovio.wallet.recharge

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RechargeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: RechargeActivity = `object` as RechargeActivity
        target.analyticSource = if (target.intent.extras == null) target.analyticSource else target.intent.extras!!.getString("analyticSource", target.analyticSource)
        target.source = if (target.intent.extras == null) target.source else target.intent.extras!!.getString("source", target.source)
        target.price = if (target.intent.extras == null) target.price else target.intent.extras!!.getString("price", target.price)
        target.showStyle = target.intent.getIntExtra("showStyle", target.showStyle)
        target.payChannel = if (target.intent.extras == null) target.payChannel else target.intent.extras!!.getString("payChannel", target.payChannel)
    }
}
