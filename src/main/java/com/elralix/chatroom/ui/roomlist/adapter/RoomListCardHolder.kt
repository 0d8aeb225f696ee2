/*
 * Holder for room card rows, created for every item type other than advertising.
 */
package com.elralix.chatroom.ui.roomlist.adapter

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder

class RoomListCardHolder(itemView: View) : BaseViewHolder(itemView) {
    init {
        AppMethodBeat.i(14394)
        AppMethodBeat.o(14394)
    }

}
