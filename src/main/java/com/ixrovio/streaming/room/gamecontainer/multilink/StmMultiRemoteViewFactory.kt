/*
 * Positions one remote seat view in a multi-link session, choosing an actor layout or an even grid
 * from the MultiLinkData service and sizing everything from the screen width. bindSeat routes to
 * layoutActorSeat or layoutGridSeat, which compute sizes and offsets and pass them to
 * applySeatLayout, layoutSingleSeat or applyGridCell. In preview those helpers edit the view's
 * existing FrameLayout params; otherwise they replace them with new ConstraintLayout params pinned
 * to the parent. resetLayout returns a preview view to full size.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp

internal class StmMultiRemoteViewFactory {

    fun bindSeat(view: View, index: Int, preview: Boolean = false) {
        // Each method returns at once when PatchDispatcher reports the call as supported; the
        // AppMethodBeat i/o pair with the same number brackets the body, and every early return
        // calls o first.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view, index, preview), this, false, 2347, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94320)
        val multiData = acquireService(MultiLinkData::class.java)
        // A missing service reads as false here, so the grid path runs, which then returns without
        // touching the view.
        if (multiData?.isActorStyle.booleanOrFalse) {
            layoutActorSeat(index, view, preview)
        } else {
            layoutGridSeat(index, view, preview)
        }
        AppMethodBeat.o(94320)
    }

    fun layoutActorSeat(index: Int, view: View, preview: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index, view, preview), this, false, 2347, 3).isSupported) {
            return
        }
        AppMethodBeat.i(94325)
        val screenWidth = LuxScreenUtil.getScreenWidth()
        val multiData = acquireService(MultiLinkData::class.java)
                ?: run {
                    AppMethodBeat.o(94325)
                    return
                }
        // Without nine-grid there is one seat per row, three divisions, 80% of the width and scale
        // 0.75; with nine-grid there are two per row, four divisions, 90% and 0.9.
        val seatCountPerRow = if (multiData.isNineGridLinking) 2 else 1
        val divisionCount = if (multiData.isNineGridLinking) 4 else 3
        val widthPercent = if (multiData.isNineGridLinking) 0.9f else 0.8f
        val scaleFactor = if (multiData.isNineGridLinking) 0.9f else 0.75f
        val linkWidth = (screenWidth * widthPercent).toInt()
        // On a 1080 px screen without nine-grid, linkWidth is 864, rectSize 288 and rectSizeScale
        // 384.0; with nine-grid they are 972, 243 and 270.0. rectSize is used as the row height
        // and rectSizeScale as the seat width.
        val rectSize = linkWidth / divisionCount
        val rectSizeScale = rectSize / scaleFactor

        when {
            // 主播嘉宾
            index == multiData.actorSeatNumber -> {
                // The actor seat gets the width left over after the guest columns and the full
                // link height, e.g. 1080 - 384 = 696 by 864, or 1080 - 2 * 270 = 540 by 972 in
                // nine-grid; these values are passed as width and height.
                val right: Int = (screenWidth - rectSizeScale * seatCountPerRow).toInt()
                val bottom: Int = linkWidth
                layoutSingleSeat(preview, view, right, bottom)
            }
            else -> {
                // Guests after the actor seat move down by one so guest numbering has no gap; with
                // actorSeatNumber 1, index 3 becomes dValue 2.
                val dValue = if (index > multiData.actorSeatNumber) {
                    index - 1
                } else {
                    index
                }
                // Integer division groups guests into rows from dValue 1. In nine-grid, dValue 1
                // and 2 share top 0 and dValue 3 gets 243. dValue 1 leaves a remainder, so it sits
                // one seat width (270) in from the end, and dValue 2 sits flush at the end. With
                // one seat per row every guest is flush at the end.
                val top = (dValue - 1) / seatCountPerRow * rectSize
                val end = if (dValue % seatCountPerRow != 0) rectSizeScale.toInt() else 0f.dp
                applySeatLayout(preview, view, rectSizeScale, rectSize, top, end)
            }
        }
        AppMethodBeat.o(94325)
    }

    fun applySeatLayout(
        preview: Boolean,
        view: View,
        width: Float,
        height: Int,
        top: Int,
        end: Int,
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(preview, view, width, height, top, end), this, false, 2347, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94327)
        // Preview edits the existing FrameLayout params in place and adds the chat bottom space to
        // the top; params of any other type leave the view unchanged.
        if (preview) {
            val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
                    ?: run {
                        AppMethodBeat.o(94327)
                        return
                    }
            layoutParams.width = width.toInt()
            layoutParams.height = height
            layoutParams.gravity = Gravity.TOP or Gravity.END
            layoutParams.marginEnd = end
            layoutParams.marginStart = 0
            layoutParams.topMargin = top + LiveSpace.getChatBottomSpace()
            view.layoutParams = layoutParams
        } else {

            // New ConstraintLayout params replace the old ones, so the parent must be a
            // ConstraintLayout. The view is pinned to the parent's top and end, start is cleared
            // and no chat offset is added.
            val layoutParams = ConstraintLayout.LayoutParams(width.toInt(), height)

            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.marginEnd = end
            layoutParams.topMargin = top
            view.layoutParams = layoutParams
        }
        AppMethodBeat.o(94327)
    }


    fun layoutGridSeat(index: Int, view: View, preview: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index, view, preview), this, false, 2347, 6).isSupported) {
            return
        }
        AppMethodBeat.i(94329)
        val multiData = acquireService(MultiLinkData::class.java)
                ?: run {
                    AppMethodBeat.o(94329)
                    return
                }
        val seatCountPerRow = if (multiData.isNineGridLinking) 3 else 2
        val divisionCount = if (multiData.isNineGridLinking) 3 else 2
        val widthPercent = if (multiData.isNineGridLinking) 0.9f else 0.75f
        val screenWidth = LuxScreenUtil.getScreenWidth()
        // On a 1080 px screen a cell is 540 by 405 without nine-grid and 360 by 324 with it.
        val eachWidth = screenWidth / seatCountPerRow
        val eachHeight = (screenWidth * widthPercent / divisionCount).toInt()
        // Seats count from 1 in row-major order. Offsets are the zero-based column and row times
        // the cell size; nine-grid index 5 is row 2, column 2, which gives 360, 324.
        val dRow = computeRow(index, seatCountPerRow)
        val dCol = computeColumn(index, dRow, seatCountPerRow)
        applyGridCell(preview, view, (dCol - 1) * eachWidth, (dRow - 1) * eachHeight, eachWidth, eachHeight)
        AppMethodBeat.o(94329)
    }

    fun computeColumn(index: Int, rowIndex: Int, columnCount: Int): Int {
        // Gives the 1-based column from the row: with three columns, index 5 in row 2 gives 6 - 5
        // = 1, so the column is 3 - 1 = 2.
        val dCol = rowIndex * columnCount - index
        return columnCount - dCol
    }

    fun computeRow(index: Int, columnCount: Int): Int {

        // Steps over the index - 1 earlier seats and starts a new row each time the column count
        // is reached, so the result is index / columnCount rounded up. Index 3 with two columns
        // gives row 2, and an index of 1 or less gives row 1.
        var currentRow = 0
        var currentColumn = 0

        for (i in 1 until index) {

            currentColumn += 1

            if (currentColumn == columnCount) {

                currentRow += 1
                currentColumn = 0

            } else if (currentColumn > columnCount) { // 如果column大于列数，默认重置到第一列
                currentRow += 1
                currentColumn = 1
            }
        }
        //下一个位置超出列数时换到下一行
        if ((currentColumn + 1) > columnCount) {
            currentRow += 1
        }
        return currentRow + 1
    }

    internal fun layoutSingleSeat(preview: Boolean, view: View, width: Int, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(preview, view, width, height), this, false, 2347, 5).isSupported) {
            return
        }
        AppMethodBeat.i(94328)
        // The actor seat anchors top-start with no side margins; in preview only the chat bottom
        // space is kept as the top margin.
        if (preview) {
            val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
                    ?: run {
                        AppMethodBeat.o(94328)
                        return
                    }
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.gravity = Gravity.TOP or Gravity.START
            layoutParams.topMargin = LiveSpace.getChatBottomSpace()
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            view.layoutParams = layoutParams
        } else {
            // Newly created params start with zero margins. The view is pinned to the parent's top
            // and start, and end is cleared.
            val layoutParams = ConstraintLayout.LayoutParams(width, height)

            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            view.layoutParams = layoutParams
        }
        AppMethodBeat.o(94328)
    }

    fun applyGridCell(
        preview: Boolean,
        view: View,
        start: Int,
        top: Int,
        width: Int,
        height: Int,
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(preview, view, start, top, width, height), this, false, 2347, 7).isSupported) {
            return
        }
        AppMethodBeat.i(94330)
        if (preview) {
            val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
                    ?: run {
                        AppMethodBeat.o(94330)
                        return
                    }
            // Cells are placed only by start and top margins from the top-start corner; preview
            // adds the chat bottom space to the top.
            layoutParams.gravity = Gravity.TOP or Gravity.START
            layoutParams.marginStart = start
            layoutParams.topMargin = top + LiveSpace.getChatBottomSpace()
            layoutParams.marginEnd = 0
            layoutParams.width = width
            layoutParams.height = height
            view.layoutParams = layoutParams
        } else {
            val layoutParams = ConstraintLayout.LayoutParams(width, height)

            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET


            layoutParams.marginStart = start
            layoutParams.topMargin = top

            view.layoutParams = layoutParams
        }
        AppMethodBeat.o(94330)
    }

    fun resetLayout(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2347, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94323)
        // Only FrameLayout params are restored, and null or other params leave the view as it is.
        // The view fills its parent again with no margins.
        val layoutParams = (view.layoutParams) as? FrameLayout.LayoutParams
        layoutParams?.apply {
            topMargin = 0
            marginStart = 0
            marginEnd = 0
            gravity = Gravity.TOP or Gravity.START
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = this
        }
        AppMethodBeat.o(94323)
    }
}
