/*
 * Wraps a read-only list of setting entries as a single value.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.model.home.data.SettingInfo

data class SettingInfoList(val list: List<SettingInfo>) {
    init {
        AppMethodBeat.i(11345);
        AppMethodBeat.o(11345);
    }
}
