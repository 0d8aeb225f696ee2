/*
 * Fills VerifyFaceActivity's route fields from its launching Intent when ARouter.inject is called
 * on it. The target is cast to VerifyFaceActivity, so any other object throws ClassCastException.
 * Each field's current value serves as the default when its key is missing, which keeps the
 * activity's initial values in place.
 */
package com.ixrovio.live.liveroom.common.router

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `VerifyFaceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(`object`), this, false, 3322, 0).isSupported) return
        AppMethodBeat.i(14895)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as VerifyFaceActivity
        substitute.showType = substitute.intent.getIntExtra("showType", substitute.showType)
        // extras is null when the Intent carries none, and the elvis then keeps the current value.
        // A missing key already yields that value through getString's default.
        substitute.traceId = substitute.intent.extras?.getString("traceId", substitute.traceId)
                ?: substitute.traceId
        substitute.scene = substitute.intent.getIntExtra("scene", substitute.scene)
        substitute.verifyType = substitute.intent.getIntExtra("verifyType", substitute.verifyType)
        substitute.errorCode = substitute.intent.extras?.getString("errorCode", substitute.errorCode)
                ?: substitute.errorCode
        AppMethodBeat.o(14895)
    }
}
