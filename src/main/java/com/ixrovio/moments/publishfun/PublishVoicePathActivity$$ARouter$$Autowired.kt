/*
 * Fills the voice publishing activity's injectable fields from its launch intent when ARouter's
 * inject is called on that activity. The voice parameters are read directly as a parcelable extra.
 * The local record arrives as a string and is turned into an object by the router's serialization
 * service, which is looked up again on every inject call. Without that service the field is left
 * as it was and an error is logged.
 */
package com.ixrovio.moments.publishfun

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.database.LocalFunInfo
import com.velvatra.avenger.base.PatchDispatcher

class `PublishVoicePathActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 9261, 0).isSupported) {
            return
        }
        AppMethodBeat.i(2595);
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishVoicePathActivity

        // If the extra is missing, this is null; the activity's setDefaultData may still fill it
        // from the local record.
        substitute.voiceParams = substitute.intent.getParcelableExtra("voiceParams")
        serializationService?.let {
            substitute.localFunInfo = it.parseObject(substitute.intent.getStringExtra("localFun"), object : TypeWrapper<LocalFunInfo>() {}.type)
        } ?: Log.e("ARouter::", "You want automatic inject the field 'mLocalFunInfo' in class 'PublishVoicePathActivity' , then you should implement 'SerializationService' to support object auto inject!")
        AppMethodBeat.o(2595);
    }
}
