/*
 * Passes the session's draft to callBack.onSuccess, using an empty string when sessionControl has
 * none, so onSuccess never gets null.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.repository.model.ResultCallback

internal suspend fun SessionManager.getDraftCoroutine(sessionId: String, callBack: ResultCallback<Any?>) {
    AppMethodBeat.i(57927);
    callBack.run { onSuccess(sessionControl.getSessionDraft(sessionId) ?: "") }
    AppMethodBeat.o(57927);
}
