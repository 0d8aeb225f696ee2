/*
 * Copies the "liveId" extra into a SponsorActivity. The target is cast to SponsorActivity, and the
 * SerializationService is looked up first. If the intent has no extras, or the key is missing, the
 * field keeps its current value.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `SponsorActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(49117)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SponsorActivity
        substitute.liveId = if (null == substitute.intent.extras) substitute.liveId else substitute.intent.extras!!.getString("liveId", substitute.liveId)
        AppMethodBeat.o(49117)
    }
}
