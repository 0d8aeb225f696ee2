/*
 * Copies the uid and accId string extras from the activity's intent into its fields when
 * ChatSettingActivity calls ARouter's inject.
 */
package com.ixrovio.im.session

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChatSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ChatSettingActivity
        // A missing extras bundle or key keeps the field's current value, which starts as an empty
        // string.
        substitute.accId = substitute.intent.extras?.getString("accId") ?: substitute.accId
        substitute.uid = substitute.intent.extras?.getString("uid") ?: substitute.uid
    }
}
