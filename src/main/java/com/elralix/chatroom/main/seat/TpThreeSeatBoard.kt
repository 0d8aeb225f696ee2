/*
 * Inflates a three-seat header layout into root, pushes root down below the status bar, and binds
 * the first three seat configs, in list order, to the three seat views, handing each view to
 * setSeatView keyed by the config's seatIndex (empty when null).
 */
package com.elralix.chatroom.main.seat

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.main.getSeatConfigs2
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container
import com.velvatra.util.base.ScreenUtil

class TpThreeSeatBoard(container: Container) : SeatBoard(container) {
    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(13216);
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_radio_header, root, true)
        val seatFirst: SeatView = mRootView.findViewById(R.id.seatFirst)
        val seatSecond: SeatView = mRootView.findViewById(R.id.seatSecond)
        val seatThird: SeatView = mRootView.findViewById(R.id.seatThird)
        val seats = listOf(seatFirst, seatSecond, seatThird)

        // The cast requires root's params to support margins; the top margin becomes status bar
        // height plus 60dp, and reassigning layoutParams applies it.
        val margins = root.layoutParams as ViewGroup.MarginLayoutParams
        margins.topMargin =  ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(60F)
        root.layoutParams = margins

        // Configs past the third are skipped, and a null list binds nothing.
        getSeatConfigs2()?.forEachIndexed { index, bean ->
            if (index < seats.size) {
                seats[index].bindConfig(bean)
                setSeatView(bean.seatIndex ?: "", seats[index])
                seats[index].adjustHostLayout()
            }
        }
        AppMethodBeat.o(13216);
    }
}
