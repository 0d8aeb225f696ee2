/*
 * Copies the "selectedList" intent extra into the target activity's selectedList field when
 * ARouter injects it, replacing the field's empty default.
 */
package com.elralix.chatroom.ui.privacy.friends

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the route extras into [ChatRoomYuerFriendsActivity].
 */
class `ChatRoomYuerFriendsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ChatRoomYuerFriendsActivity

        // The extra is cast straight to a non-null list, so an intent without "selectedList" makes
        // this cast throw instead of leaving the default.
        substitute.selectedList = substitute.intent.getSerializableExtra("selectedList") as java.util.ArrayList<String>
    }
}
