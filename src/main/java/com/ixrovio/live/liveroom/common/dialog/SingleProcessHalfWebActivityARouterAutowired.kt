/*
 * Copies intent extras into the fields of SingleProcessHalfWebActivity, and is reached when the
 * activity calls ARouter's inject(this) in onCreate. Every read passes the field's current value
 * as its default, so any extra that is absent keeps the field's initializer.
 */
package com.ixrovio.live.liveroom.common.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `SingleProcessHalfWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 3313, 0).isSupported)
            return
        AppMethodBeat.i(14560)
        // The serialization service is looked up again from ARouter on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a
        // SingleProcessHalfWebActivity.
        target as SingleProcessHalfWebActivity

        target.containerHeight = target.intent.getIntExtra("containerHeight",target.containerHeight)
        target.translucent = target.intent.getBooleanExtra("translucent",target.translucent)
        // Strings are read through the extras Bundle so that a default can be given. When extras
        // is null, the field keeps its value, and getString returns the default for a missing key.
        target.loadingImage = if (null == target.intent.extras) target.loadingImage else target.intent.extras!!.getString("loadingImage", target.loadingImage)
        // This read needs a float extra. An extra stored under another type falls back to the
        // current value.
        target.borderRadius = target.intent.getFloatExtra("borderRadius",target.borderRadius)
        target.closeCallBack = target.intent.getBooleanExtra("closeCallBack",target.closeCallBack)
        target.animType = target.intent.getIntExtra("animType",target.animType)
        // The key keeps the spelling "accesoryImgUrl", so senders must use that exact key.
        target.accessoryImgUrl = if (null == target.intent.extras) target.accessoryImgUrl else target.intent.extras!!.getString("accesoryImgUrl", target.accessoryImgUrl)
        target.accessoryImgOffset = target.intent.getIntExtra("accessoryImgOffset",target.accessoryImgOffset)
        target.webBgColor = if (null == target.intent.extras) target.webBgColor else target.intent.extras!!.getString("webBgColor", target.webBgColor)
        target.needLogin = if (null == target.intent.extras) target.needLogin else target.intent.extras!!.getString("needLogin", target.needLogin)
        target.needCloseEvent = target.intent.getBooleanExtra("needCloseEvent",target.needCloseEvent)
        target.scrollDisabled = target.intent.getBooleanExtra("scrollDisabled",target.scrollDisabled)
        target.cancelDisabled = target.intent.getBooleanExtra("cancelDisabled",target.cancelDisabled)
        // The key is the lowercase "localload", which differs from the field name localLoad.
        target.localLoad = if (null == target.intent.extras) target.localLoad else target.intent.extras!!.getString("localload", target.localLoad)
        AppMethodBeat.o(14560)
    }
}
