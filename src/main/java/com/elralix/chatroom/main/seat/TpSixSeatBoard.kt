/*
 * Sets up a six-seat board on the chatroom_seat_gang_up layout. It inflates the layout into root
 * and keeps it as mRootView. It then binds seatConfigs2 entries by position to the six seat views
 * and registers each view with setSeatView under its seatIndex.
 */
package com.elralix.chatroom.main.seat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elralix.chatroom.R
import com.elralix.chatroom.main.seatConfigs2
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container

/**
 * 六麦
 *
 */
class TpSixSeatBoard(container: Container) : SeatBoard(container) {

    override fun setup(root: ViewGroup?) {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.chatroom_seat_gang_up, root, true)
        mRootView = rootView

        val list = listOf<SeatView>(
                mRootView.findViewById(R.id.seatFirst),
                mRootView.findViewById(R.id.seatSecond),
                mRootView.findViewById(R.id.seatThird),
                mRootView.findViewById(R.id.seatFourth),
                mRootView.findViewById(R.id.seatFifth),
                mRootView.findViewById(R.id.seatSixth)
        )

        // Configs past the sixth are skipped; there is no header seat here, so config 0 goes to
        // seatFirst.
        seatConfigs2?.forEachIndexed { i, seatConfig ->
            if (i < list.size) {
                list[i].bindConfig(seatConfig)
                setSeatView(seatConfig.seatIndex ?: "", list[i])
            }
        }
    }
}
