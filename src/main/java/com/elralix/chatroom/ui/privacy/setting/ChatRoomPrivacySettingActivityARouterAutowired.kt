/*
 * Fills ChatRoomPrivacySettingActivity through ARouter injection. inject casts the target to that
 * activity and copies the "roomId" string extra from its intent into roomId. When the extra is
 * absent, roomId is set to an empty string.
 */
package com.elralix.chatroom.ui.privacy.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of ChatRoomPrivacySettingActivity from its intent extras.
 */
class `ChatRoomPrivacySettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as ChatRoomPrivacySettingActivity
        substitute.roomId = substitute.intent.getStringExtra("roomId") ?: ""
    }
}
