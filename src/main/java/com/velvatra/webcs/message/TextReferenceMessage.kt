/*
 * Text message that also carries a nullable string-keyed map, refMessage, set once at
 * construction; messageId and text go to TextMessage.
 */
package com.velvatra.webcs.message

import com.bx.soraka.trace.core.AppMethodBeat

class TextReferenceMessage(refMessage: Map<String, Any>?, messageId: String, text: String) : TextMessage(messageId, text) {

    val refMessage: Map<String, Any>?

    init {
        AppMethodBeat.i(66497)
        this.refMessage = refMessage
        AppMethodBeat.o(66497)
    }

}
