/*
 * Builds the personal-space seat board by inflating a layout with one header and four seats, then
 * binding the seat configs to those five views by position. Each bound view is registered by its
 * seatIndex through setSeatView. The board also reports a fixed row size of 3.
 */
package com.elralix.chatroom.main.seat

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elralix.chatroom.R
import com.elralix.chatroom.main.getSeatConfigs2
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container

/**
 * 个人空间麦位 麦上位+4
 */
class TpFourSeatBoard constructor(container: Container) : SeatBoard(container) {
    override fun setup(root: ViewGroup) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_seat_personal, root, true)
        // Config i goes to the i-th entry, so the first config always lands on the header.
        val views = arrayOf(
            mRootView.findViewById<SeatView>(R.id.headerFirst),
            mRootView.findViewById<SeatView>(R.id.seatFirst),
            mRootView.findViewById<SeatView>(R.id.seatSecond),
            mRootView.findViewById<SeatView>(R.id.seatThird),
            mRootView.findViewById<SeatView>(R.id.seatFourth)
        ).toList()
        // If there are more than five configs, the extra ones are ignored, and a null list leaves
        // every view unbound.
        getSeatConfigs2()?.forEachIndexed { index, seatConfig2 ->
            if (index < views.size) {
                views[index].bindConfig(seatConfig2)
                setSeatView(seatConfig2.seatIndex ?: "", views[index])
            }
        }
    }

    /**
     * This is a constant 3 and doesn't depend on how many configs were bound.
     */
    override fun getRowSize(): Int {
        return 3
    }
}
