/*
 * Injects route arguments into the fragment: when ARouter inject runs, it copies the "ext" string
 * argument into categoryId.
 */
package com.ixrovio.live.pages.community

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `CommunityRecommendLiveFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(19885)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CommunityRecommendLiveFragment
        // The target must be the fragment and must have arguments; otherwise the cast or !!
        // throws.
        substitute.categoryId = substitute.arguments!!.getString("ext")
        AppMethodBeat.o(19885)
        return
    }

}
