/*
 * Builds a fresh AuthModel from the room id carried in a NoAuthAfterSpeakTypeChangeAttachment,
 * replacing whatever value the Setter held.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.attachment.NoAuthAfterSpeakTypeChangeAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class AuthModelCreator(private val attachment: MsgAttachment) : Setter<AuthModel> {
    override fun set(value: AuthModel?): AuthModel {
        AppMethodBeat.i(11222)
        val result = createAuthModel(value)
        AppMethodBeat.o(11222)
        return result
    }

    /**
     * The input is ignored, so the result is never null even for null input. An attachment of
     * another type fails the cast.
     */
    fun createAuthModel(input: AuthModel?): AuthModel {
        AppMethodBeat.i(11223)
        val model = AuthModel((attachment as NoAuthAfterSpeakTypeChangeAttachment).roomId)
        AppMethodBeat.o(11223)
        return model
    }
}
