/*
 * Injection runs in one pass: inject fetches the serialization service, casts the target to
 * PopupH5Dialog and copies the windowHeight, url and params keys onto it.
 */
package com.elralix.chatroom.h5

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of PopupH5Dialog from the arguments ARouter gives the fragment.
 */
class `PopupH5Dialog$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PopupH5Dialog
        // With no arguments Bundle nothing is injected and all three fields keep their defaults.
        val arguments = substitute.arguments ?: return
        // Each read passes the current field value as the default, so an absent key leaves that
        // field unchanged.
        substitute.windowHeight = arguments.getInt("windowHeight", substitute.windowHeight)
        substitute.url = arguments.getString("url", substitute.url)
        substitute.params = arguments.getString("params", substitute.params)
    }
}
