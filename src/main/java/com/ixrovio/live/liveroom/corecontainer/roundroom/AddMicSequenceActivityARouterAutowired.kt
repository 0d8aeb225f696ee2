/*
 * Copies the launching intent's "liveRoomId" extra into AddMicSequenceActivity.roomId. The current
 * value is kept when there are no extras or the key is missing. The activity triggers this through
 * ARouter inject in onCreate.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `AddMicSequenceActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        AppMethodBeat.i(14925)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute: AddMicSequenceActivity = target as AddMicSequenceActivity
        substitute.roomId = substitute.getIntent().getExtras()
                ?.getString("liveRoomId", null)
                ?: substitute.roomId

        AppMethodBeat.o(14925)
    }

    private var serializationService: SerializationService? = null
}
