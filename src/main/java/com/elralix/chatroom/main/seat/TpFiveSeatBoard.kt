/*
 * Inflates the seat layout into the given root and binds six SeatViews, two headers and four
 * seats, to the seat configs by position. Each bound view is also registered under its config's
 * seatIndex through setSeatView, so later seat updates can find it.
 */
package com.elralix.chatroom.main.seat

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elralix.chatroom.R
import com.elralix.chatroom.main.getSeatConfigs2
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container

/**
 * 5麦位
 */
class TpFiveSeatBoard constructor(container: Container) : SeatBoard(container) {
    override fun setup(root: ViewGroup?) {
        // With attachToRoot true and a non-null root, inflate returns root itself, so mRootView is
        // the parent and the lookups below search all of it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_seat_tick, root, true)
        // The order here is the binding order: config 0 goes to headerFirst and config 5 goes to
        // seatFourth.
        val views = arrayOf(
            mRootView.findViewById<SeatView>(R.id.headerFirst),
            mRootView.findViewById<SeatView>(R.id.headerSecond),
            mRootView.findViewById<SeatView>(R.id.seatFirst),
            mRootView.findViewById<SeatView>(R.id.seatSecond),
            mRootView.findViewById<SeatView>(R.id.seatThird),
            mRootView.findViewById<SeatView>(R.id.seatFourth)
        ).toList()
        // If getSeatConfigs2 returns null, nothing is bound, and configs past the sixth are
        // dropped by the size check.
        getSeatConfigs2()?.forEachIndexed { index, seatConfig2 ->
            if (index < views.size) {
                views[index].bindConfig(seatConfig2)
                setSeatView(seatConfig2.seatIndex ?: "", views[index])
            }
        }
    }
}
