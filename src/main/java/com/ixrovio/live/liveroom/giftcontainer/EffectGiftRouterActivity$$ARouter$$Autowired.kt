/*
 * Fills an EffectGiftRouterActivity's giftId and giftType from the int extras of the same names in
 * its launch intent. When an extra is absent, the field keeps its current value, which is 0 by
 * default. Passing any other object to inject fails the cast and throws.
 */
package com.ixrovio.live.liveroom.giftcontainer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `EffectGiftRouterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(`object`), this, false, 3364, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18274)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as EffectGiftRouterActivity

        target.giftId = target.getIntent().getIntExtra("giftId", target.giftId);
        target.giftType = target.getIntent().getIntExtra("giftType", target.giftType);
        AppMethodBeat.o(18274)
    }
}
