/*
 * Copies intent extras into RedPacketSingleProcessActivity's fields when ARouter injects that
 * activity.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `RedPacketSingleProcessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // A supported patch dispatch skips the injection.
        if (PatchDispatcher.dispatch(arrayOf<Any>(target), this, false, 3373, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18806);
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not RedPacketSingleProcessActivity.
        val substitute = target as RedPacketSingleProcessActivity
        // There are two fallbacks for each field. If there is no extras bundle, the field keeps
        // its value. If the key is missing, getString returns the current value as its default, so
        // the field keeps its initial "" unless the caller sent a value.
        substitute.uid = if (null == substitute.intent.extras) substitute.uid else substitute.intent.extras!!.getString("uid", substitute.uid)
        substitute.liveRoomId = if (null == substitute.intent.extras) substitute.liveRoomId else substitute.intent.extras!!.getString("liveRoomId", substitute.liveRoomId)
        substitute.fansClubName = if (null == substitute.intent.extras) substitute.fansClubName else substitute.intent.extras!!.getString("fansClubName", substitute.fansClubName)
        substitute.url = if (null == substitute.intent.extras) substitute.url else substitute.intent.extras!!.getString("url", substitute.url)
        AppMethodBeat.o(18806);
    }
}
