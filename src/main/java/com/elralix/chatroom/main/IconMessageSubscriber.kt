/*
 * Takes a Drawable delivered by a subscription and appends a join-with-icon text message to the
 * message list through MessageListTransit. The message is built from the held attachment and that
 * icon.
 */
package com.elralix.chatroom.main

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.message.CRoomTextJoinWithIconMessage
import com.elralix.chatroom.main.middle.MessageListTransit
import com.mivomex.common.SimpleSubscriber
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.imservice.attchment.MsgAttachment

class IconMessageSubscriber(val attachment:MsgAttachment):SimpleSubscriber<Drawable>(){
    override fun onNext(t: Drawable?) {
        AppMethodBeat.i(11225)
        sendIconMessage(t)
        AppMethodBeat.o(11225)
    }

    /**
     * super.onNext runs before the append. A null icon is still passed into the message, and an
     * attachment that is not a CustomAttachment throws at the cast.
     */
    fun sendIconMessage(icon:Drawable?){
        AppMethodBeat.i(11224)
        super.onNext(icon)
        MessageListTransit.appendMessage(CRoomTextJoinWithIconMessage(attachment as CustomAttachment, icon))
        AppMethodBeat.o(11224)
    }
}
