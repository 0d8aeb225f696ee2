/*
 * Inflates the two-mic seat layout into root and binds the first two seat configs, in list order,
 * to the two header seat views, handing each to setSeatView keyed by its seatIndex (empty when
 * null).
 */
package com.elralix.chatroom.main.seat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.main.getSeatConfigs2
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container

/**
 * Seat board with two mic seats
 */
class TpTwoMicSeatBoard(container: Container) : SeatBoard(container) {
    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(13218);
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_two_mic_seat, root, true)
        val headerFirst: SeatView = mRootView.findViewById(R.id.headerFirst)
        val headerSecond: SeatView = mRootView.findViewById(R.id.headerSecond)
        val seatViews = listOf(headerFirst, headerSecond)
        // Only indices 0 and 1 are bound, so extra configs are skipped and a null list leaves both
        // views unbound.
        getSeatConfigs2()?.forEachIndexed { index, bean ->
            if (index < seatViews.size) {
                seatViews[index].bindConfig(bean)
                setSeatView(bean.seatIndex ?: "", seatViews[index])
            }
        }
        AppMethodBeat.o(13218);
    }

    override fun getRowSize(): Int {
        return 3
    }
}
