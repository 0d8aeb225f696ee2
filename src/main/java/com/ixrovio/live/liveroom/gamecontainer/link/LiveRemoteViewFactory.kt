/*
 * Positions a seat view inside a ConstraintLayout by giving it fixed-size LayoutParams, with
 * margins measured from the parent's top and start or end edge, all sized from the screen width.
 * layoutSeat reads MultiLinkData to choose between a uniform grid and an actor style. The actor
 * style has one large actor seat at the start edge and smaller seats stacked against the end edge.
 * Seat numbers are 1-based: the grid path converts them with computeRow and computeColumn, and the
 * actor path skips the actor's own seat when numbering the rest. If the MultiLinkData service is
 * absent, the view's layout params are left unchanged.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.floatValue

/**
 * @desc: 连麦布局
 *
 */
open class LiveRemoteViewFactory {
    /**
     * 按连麦样式设置座位布局
     */
    open fun layoutSeat(view: View, seatNumber: Int) {
        AppMethodBeat.i(90557) //LiveRemoteViewFactory.layoutSeat
        val multiLinkData = acquireService(MultiLinkData::class.java)
        if (multiLinkData?.isActorStyle.booleanOrFalse()) {
            layoutActorStyleSeat(seatNumber, view)
        } else {
            layoutGridSeat(seatNumber, view)
        }
        AppMethodBeat.o(90557) //LiveRemoteViewFactory.layoutSeat
    }

    /**
     * 设置网格式布局
     */
    private fun layoutGridSeat(seatNumber: Int, view: View) {
        AppMethodBeat.i(90560) //LiveRemoteViewFactory.layoutGridSeat
        val heightRatio: Float
        // Returning through run keeps AppMethodBeat.o paired with the earlier i on this early
        // exit.
        val multiLinkData = acquireService(MultiLinkData::class.java) ?: return run {
            AppMethodBeat.o(90560) //LiveRemoteViewFactory.layoutGridSeat
        }
        // Nine-grid is 3 columns by 3 rows with height ratio 0.9; any other layout is treated as
        // 2×2 with ratio 0.75.
        val spanCount = if (multiLinkData.isNineGridLinking()) {
            heightRatio = .9f
            3
        } else {
            heightRatio = .75f
            2
        }
        val rowNumber = if (multiLinkData.isNineGridLinking()) {
            3
        } else {
            2
        }
        val screenWidth = LuxScreenUtil.getScreenWidth()
        val widthSinceWeight = screenWidth / spanCount
        // Example: a screenWidth of 1080 on nine-grid gives cells 360 wide and 1080*0.9/3 = 324
        // tall; on four-grid, cells are 540 by 405.
        val heightSinceWeight = (screenWidth * heightRatio / rowNumber).toInt()


        // Example: seat 5 with spanCount 3 gives row 2 and column 2, so on a 1080 screen
        // marginStart is 360 and topMargin is 324.
        val rowIndex = computeRow(seatNumber, spanCount)
        val columnIndex = computeColumn(seatNumber, rowIndex, spanCount)

        val layoutParams = ConstraintLayout.LayoutParams(widthSinceWeight, heightSinceWeight)
        // Only top and start are constrained and endToEnd is unset, so the margins alone fix the
        // cell's position.
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        layoutParams.marginStart = (columnIndex - 1) * widthSinceWeight
        layoutParams.topMargin = (rowIndex - 1) * heightSinceWeight
        view.layoutParams = layoutParams
        AppMethodBeat.o(90560) //LiveRemoteViewFactory.layoutGridSeat
    }

    /**
     * 主播样式下布局座位位置
     */
    private fun layoutActorStyleSeat(seatNumber: Int, view: View) {
        AppMethodBeat.i(90558) //LiveRemoteViewFactory.layoutActorStyleSeat
        val screenWidth = LuxScreenUtil.getScreenWidth()
        val multiLinkData = acquireService(MultiLinkData::class.java) ?: return run {
            AppMethodBeat.o(90558) //LiveRemoteViewFactory.layoutActorStyleSeat
        }
        // Nine-grid stacks the other 8 seats in 2 columns by 4 rows; otherwise 1 column by 3 rows.
        val spanCount = if (multiLinkData.isNineGridLinking()) {
            2
        } else {
            1
        }
        val rowCount = if (multiLinkData.isNineGridLinking()) {
            4
        } else {
            3
        }
        val whRatio: Float
        val screenWidthRatio: Float
        if (multiLinkData.isNineGridLinking()) {
            screenWidthRatio = .9f
            whRatio = .9f
        } else {
            screenWidthRatio = .8f
            whRatio = .75f
        }
        // inSquareSide is the actor's height and also rowCount small-seat heights, so each small
        // seat is inSquareSide / rowCount tall and that height divided by whRatio wide.
        val inSquareSide = (screenWidth * screenWidthRatio).toInt()
        val widthSinceWeight = inSquareSide / rowCount
        val actorWidth: Int
        val heightSinceWeight: Int = widthSinceWeight
        val layoutParams: ConstraintLayout.LayoutParams?

        if (seatNumber == multiLinkData.actorSeatNumber) {
            val width = screenWidth - widthSinceWeight / whRatio * spanCount
            layoutParams = ConstraintLayout.LayoutParams(width.toInt(), inSquareSide)
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        } else {
            actorWidth = (widthSinceWeight / whRatio).toInt()
            layoutParams = ConstraintLayout.LayoutParams(actorWidth, heightSinceWeight)
            // Seats numbered after the actor shift down by one, so the remaining seats count 1, 2,
            // 3… with no gap.
            val preIndex: Int = if (seatNumber > multiLinkData.actorSeatNumber) {
                seatNumber - 1
            } else {
                seatNumber
            }
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            // With two columns, an even preIndex sits against the end edge and an odd one a seat
            // width in from it; with one column every seat is at the end edge. Example: nine-grid
            // preIndex 8 gets marginEnd 0 and topMargin 3*243 = 729.
            if (preIndex % spanCount == 0) {
                layoutParams.marginEnd = 0f.floatValue().toInt()
            } else {
                layoutParams.marginEnd = actorWidth
            }
            layoutParams.topMargin = (preIndex - 1) / spanCount * heightSinceWeight
        }
        view.layoutParams = layoutParams
        AppMethodBeat.o(90558) //LiveRemoteViewFactory.layoutActorStyleSeat
    }

    private fun computeColumn(index: Int, rowIndex: Int, spanCount: Int): Int {
        // rowIndex*spanCount is the last seat number in that 1-based row, so seat 4 in row 2 with
        // 3 columns gives 3-(6-4) = 1.
        val column = spanCount - (rowIndex * spanCount - index)
        return column
    }

    private fun computeRow(currentIndex: Int, spanCount: Int): Int {
        // Counts positions for seats 1 until currentIndex and starts a new row each time spanCount
        // is reached, giving (currentIndex - 1) / spanCount + 1 for positive spans; seat numbers
        // below 2 give row 1. Example: seat 4 with span 3 wraps once, so row 2, while seat 3 stays
        // in row 1.
        var row = 0
        var newRow = 0
        for (index in 1 until currentIndex) {
            ++row
            if (row == spanCount) {
                row = 0
                ++newRow
                continue
            } else if (row > spanCount) {
                row = 1
                ++newRow
                continue
            }
        }
        if (row + 1 > spanCount) {
            ++newRow
        }
        val rowIndex = newRow + 1
        return rowIndex
    }
}
