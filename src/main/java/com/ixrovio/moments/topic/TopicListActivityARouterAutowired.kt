/*
 * Copies the "topicId" long extra from a TopicListActivity's intent into its topicId field when
 * ARouter injects into it, keeping the field's current value if the extra is absent. Before that
 * it looks up ARouter's SerializationService and stores it in a field.
 */
package com.ixrovio.moments.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `TopicListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        if (PatchDispatcher.dispatch(arrayOf(`object`), this, false, 9278, 0).isSupported) {
            return
        }
        AppMethodBeat.i(3037)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The object passed to inject must be a TopicListActivity, or this cast throws.
        val substitute = `object` as TopicListActivity
        substitute.topicId = substitute.intent.getLongExtra("topicId", substitute.topicId)
        AppMethodBeat.o(3037)
    }

}
