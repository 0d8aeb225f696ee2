/*
 * Copies intent extras into a SysNotifyOpenLiveRouterActivity, using the keys named in its
 * Autowired annotations. If there are no extras, each field keeps its current value; if a key is
 * missing, getString falls back to that value as the default.
 */
package com.ixrovio.live.liveroom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SysNotifyOpenLiveRouterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is given any other type.
        val substitute = target as SysNotifyOpenLiveRouterActivity
        substitute.awakenScheme =
            if (substitute.intent.extras == null) substitute.awakenScheme else substitute.intent.extras!!.getString(
                "extraAwakenScheme",
                substitute.awakenScheme
            )
        substitute.source =
            if (substitute.intent.extras == null) substitute.source else substitute.intent.extras!!.getString(
                "source",
                substitute.source
            )
    }
}
