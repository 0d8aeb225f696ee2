/*
 * Fills the two route fields of XxqSharePanelActivity from its launching intent when
 * ARouter.inject is called in onCreate.
 */
package com.ixrovio.share

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.XxqShareInfo
import com.velvatra.avenger.base.PatchDispatcher

class `XxqSharePanelActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // When the dispatch result is supported, injection is skipped and both fields stay unset.
        if (PatchDispatcher.dispatch(arrayOf(target), this, false, 83, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34512)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The target must be a non-null XxqSharePanelActivity: any other type fails the cast, and
        // null fails the !! check.
        val substitute = target as com.ixrovio.share.XxqSharePanelActivity?

        substitute!!.shareInfo = substitute.intent.getSerializableExtra("SHARE_CONTENT") as XxqShareInfo?
        substitute.shareBizItems = substitute.intent.getSerializableExtra("shareBizList") as java.util.ArrayList<UniverseShareItem>?
        AppMethodBeat.o(34512)
    }
}
