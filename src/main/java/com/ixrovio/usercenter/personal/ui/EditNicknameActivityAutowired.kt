/*
 * When ARouter injects EditNicknameActivity, this copies the "nikename" intent extra into its
 * nickname field. The field keeps its existing value when the intent has no extras or no such key.
 */
package com.ixrovio.usercenter.personal.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `EditNicknameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 8592, 0).isSupported) {
            return
        }
        AppMethodBeat.i(72194)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes this cast throw a ClassCastException.
        val substitute: EditNicknameActivity = target as EditNicknameActivity
        // Null extras keep the current field value; otherwise getString falls back to that same
        // value when the key is absent.
        substitute.nickname = if ((if (substitute.getIntent().getExtras() == null) null else substitute.getIntent().getExtras()) == null) substitute.nickname else substitute.getIntent().getExtras().getString("nikename", substitute.nickname)
        AppMethodBeat.o(72194)
    }

}
