/*
 * Wraps a read-only list of super-admin entries; equality compares the list contents.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.SuperAdminModel

data class SuperAdminModelList(val list: List<SuperAdminModel>) {
    init {
        AppMethodBeat.i(11355);
        AppMethodBeat.o(11355);
    }
}
