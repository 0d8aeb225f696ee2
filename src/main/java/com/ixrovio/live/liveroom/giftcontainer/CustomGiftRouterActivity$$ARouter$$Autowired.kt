/*
 * Fills a CustomGiftRouterActivity's four routed fields from its launch intent, passing each
 * field's current value as the default so that an absent extra leaves the field unchanged. The
 * argument is cast to that activity, so passing any other object makes inject throw a
 * ClassCastException.
 */
package com.ixrovio.live.liveroom.giftcontainer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `CustomGiftRouterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(`object`), this, false, 3363, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18270)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CustomGiftRouterActivity

        target.giftId = target.getIntent().getIntExtra("giftId", target.giftId);
        target.tabId = target.getIntent().getIntExtra("tabId", target.tabId);
        target.needLogin = target.getIntent().getIntExtra("needLogin", target.needLogin);
        // Unlike the int extras, source is read through the extras bundle, which may be null; in
        // that case, or when the key is missing, source keeps its old value.
        target.source = target.intent.extras?.getString("source", target.source) ?: target.source
        AppMethodBeat.o(18270)
    }
}
