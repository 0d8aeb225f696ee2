/*
 * Fills P2PChatActivity's Autowired fields from its launching Intent during ARouter injection. The
 * target is cast to P2PChatActivity, so any other type throws ClassCastException. p2pChatExt is
 * read as a Serializable extra. Name, uid, accId and backToChatList each fall back to the field's
 * current value.
 */
package com.ixrovio.im.session

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.message.data.P2PChatExt

class `P2PChatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(12906)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as P2PChatActivity
        // With no such extra, getSerializableExtra returns null and the field becomes null.
        substitute.p2pChatExt = substitute.intent.getSerializableExtra("p2pChatExt") as P2PChatExt?
        substitute.contactName =
            if (substitute.intent.extras == null) substitute.contactName else substitute.intent.extras!!.getString("name", substitute.contactName)
        substitute.contactUid =
            if (substitute.intent.extras == null) substitute.contactUid else substitute.intent.extras!!.getString("uid", substitute.contactUid)
        substitute.contactAccId =
            if (substitute.intent.extras == null) substitute.contactAccId else substitute.intent.extras!!.getString("accId", substitute.contactAccId)
        substitute.backToChatList = substitute.intent.getBooleanExtra(
            "backToChatList",
            substitute.backToChatList
        )
        AppMethodBeat.o(12906)
    }
}
