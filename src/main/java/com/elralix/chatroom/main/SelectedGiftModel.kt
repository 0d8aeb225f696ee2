/*
 * Holds the selected gift's basic info; var allows swapping the selection in place.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.present.PresentBasisInfo

data class SelectedGiftModel(var presentBasisInfo: PresentBasisInfo) {
    init {
        AppMethodBeat.i(11339);
        AppMethodBeat.o(11339);
    }
}
