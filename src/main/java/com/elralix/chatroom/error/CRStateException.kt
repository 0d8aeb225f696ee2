/*
 * Chat-room state exception that carries a string code and message, and reports itself through
 * ErrorReportUtil.reportException as soon as it is constructed, unless its code is in
 * notNeedReport.
 */
package com.elralix.chatroom.error

import com.bx.soraka.trace.core.AppMethodBeat

class CRStateException(code: String, msg: String) : IllegalStateException() {
    var code: String = code
        set(value) {
            AppMethodBeat.i(10366)
            field = value
            AppMethodBeat.o(10366)

        }
    var msg: String = msg
        set(value) {
            AppMethodBeat.i(10366)
            field = value
            AppMethodBeat.o(10366)

        }
    private val notNeedReport = arrayListOf(ChatRoomErrorCode.ERROR_CODE_40001)

    /**
     * Declared after notNeedReport, so that list is already initialized when this block reads it.
     */
    init {
        AppMethodBeat.i(10367)
        if (!notNeedReport.contains(this.code)) {
            ErrorReportUtil.reportException(this)
        }
        AppMethodBeat.o(10367)

    }
}
