package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Wraps a uid string; two instances compare equal when their uids match.
 */
data class UserInfoModel(val uid: String) {
    init {
        AppMethodBeat.i(11370);
        AppMethodBeat.o(11370);
    }
}
