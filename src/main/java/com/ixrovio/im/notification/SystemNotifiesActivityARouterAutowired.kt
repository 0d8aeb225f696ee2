/*
 * Fills SystemNotifiesActivity's @Autowired title from the launch intent. If the intent has no
 * extras, or the extras lack "notifyTitle", the title keeps its resource default.
 */
package com.ixrovio.im.notification

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Just for ARouter inject
 */
class `SystemNotifiesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(`object`), this, false, 9592, 0).isSupported) return
        AppMethodBeat.i(12518) //SystemNotifiesActivity$$ARouter$$Autowired.inject
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails with ClassCastException for any object that is not a
        // SystemNotifiesActivity, including null.
        val target = `object` as SystemNotifiesActivity
        val extras = target.intent.extras
        // getString with a default returns target.title when the key is missing, so the field is
        // only overwritten by a present extra.
        target.title = if (extras == null)  target.title else extras.getString("notifyTitle", target.title)
        AppMethodBeat.o(12518) //SystemNotifiesActivity$$ARouter$$Autowired.inject
    }
}
