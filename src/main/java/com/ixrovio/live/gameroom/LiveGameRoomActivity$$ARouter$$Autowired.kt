/*
 * Copies the route extras liveRoomId, anchorUid and gameScene from the launching intent into the
 * matching fields of a LiveGameRoomActivity when ARouter injection calls inject. Each field keeps
 * its current value unless the extras carry a non-null string for its key.
 */
package com.ixrovio.live.gameroom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `LiveGameRoomActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 3288, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13551)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws a ClassCastException if inject is called with any other target type.
        val substitute = target as LiveGameRoomActivity
        // Each of the three assignments works the same way: with no extras bundle the field is
        // left as is, and otherwise getString falls back to the field's current value when the key
        // is absent or maps to null. For example, extras holding only liveRoomId leave anchorUid
        // and gameScene at null.
        substitute.liveRoomId = if (substitute.getIntent().getExtras() == null) substitute.liveRoomId else substitute.getIntent().getExtras()!!.getString("liveRoomId", substitute.liveRoomId)
        substitute.anchorUid = if (substitute.getIntent().getExtras() == null) substitute.anchorUid else substitute.getIntent().getExtras()!!.getString("anchorUid", substitute.anchorUid)
        substitute.gameScene = if (substitute.getIntent().getExtras() == null) substitute.gameScene else substitute.getIntent().getExtras()!!.getString("gameScene", substitute.gameScene)
        AppMethodBeat.o(13551)
    }
}
