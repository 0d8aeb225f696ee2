/*
 * Copies the "keyword" extra from a SearchRelatedUserActivity's launch intent into its keyword
 * field. The field keeps its current value when the intent has no extras or no such key.
 */
package com.selmebex.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchRelatedUserActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException if the target is any other type.
        val activity = target as SearchRelatedUserActivity
        activity.keyword = if (activity.intent.getExtras() == null) activity.keyword else activity.intent.getExtras()!!.getString("keyword", activity.keyword)
    }
}
