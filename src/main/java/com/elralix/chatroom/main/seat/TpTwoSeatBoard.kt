/*
 * Inflates the two-header, eight-seat layout into root and binds seat configs by position to ten
 * seat views: indices 0 and 1 go to the headers, and 2 through 9 go to seats one through eight.
 * Each bound view is also handed to setSeatView keyed by the config's seatIndex, empty when null.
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
 * Seat board with two header seats and eight seats
 */
class TpTwoSeatBoard(container: Container) : SeatBoard(container) {

    override fun setup(root: ViewGroup?) {
        AppMethodBeat.i(13220);
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_seat_two_eight, root, true)
        val headerFirst: SeatView = mRootView.findViewById(R.id.headerFirst)
        val headerSecond: SeatView = mRootView.findViewById(R.id.headerSecond)
        val seatFirst: SeatView = mRootView.findViewById(R.id.seatFirst)
        val seatSecond: SeatView = mRootView.findViewById(R.id.seatSecond)
        val seatThird: SeatView = mRootView.findViewById(R.id.seatThird)
        val seatFourth: SeatView = mRootView.findViewById(R.id.seatFourth)
        val seatFifth: SeatView = mRootView.findViewById(R.id.seatFifth)
        val seatSixth: SeatView = mRootView.findViewById(R.id.seatSixth)
        val seatSeventh: SeatView = mRootView.findViewById(R.id.seatSeventh)
        val seatEighth: SeatView = mRootView.findViewById(R.id.seatEighth)

        // List order defines which config position lands on which view, so reordering it rebinds
        // configs to different views.
        val seatViews = listOf(headerFirst, headerSecond, seatFirst, seatSecond, seatThird, seatFourth, seatFifth, seatSixth, seatSeventh, seatEighth)

        // For example, twelve configs bind the first ten and drop the last two, while a shorter
        // list leaves the trailing views unbound.
        getSeatConfigs2()?.forEachIndexed { index, bean ->
            if (index < seatViews.size) {
                seatViews[index].bindConfig(bean)
                setSeatView(bean.seatIndex ?: "", seatViews[index])
            }
        }
        AppMethodBeat.o(13220);
    }

    override fun getRowSize(): Int {
        return 3
    }
}
