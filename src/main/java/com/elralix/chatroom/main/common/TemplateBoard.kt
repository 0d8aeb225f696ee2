/*
 * Builds the template area of a chat room and chooses which boards fill it. setup adds a vertical
 * LinearLayout to the root, filling it except for a top margin (status bar plus a fixed dp offset)
 * and a bottom margin the height of the bottom bar. getGroupView returns that layout, so setup
 * must run first or the lateinit field throws. boards() reads the room config from the container,
 * maps its template id to one seat board class and returns that class first, followed by four
 * fixed boards.
 */
package com.elralix.chatroom.main.common

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.main.middle.MiddleZoneBoard
import com.elralix.chatroom.main.program.ProgramListBoard
import com.elralix.chatroom.main.seat.SeatBoard
import com.elralix.chatroom.main.seat.TpFiveSeatBoard
import com.elralix.chatroom.main.seat.TpFourSeatBoard
import com.elralix.chatroom.main.seat.TpIntimateGroupSeatBoard
import com.elralix.chatroom.main.seat.TpOneSeatBoard
import com.elralix.chatroom.main.seat.TpSixSeatBoard
import com.elralix.chatroom.main.seat.TpThreeSeatBoard
import com.elralix.chatroom.main.seat.TpTwoMicSeatBoard
import com.elralix.chatroom.main.seat.TpTwoSeatBoard
import com.elralix.chatroom.main.upseat.UpSeatBoard
import com.elralix.chatroom.model.NRoomTemplate
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.GroupBoard
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class TemplateBoard(container: Container) : GroupBoard(container) {

    /**
     * Assigned only in setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var templateLayout: LinearLayout

    override fun setup(root: ViewGroup) {

        templateLayout = LinearLayout(context)
        templateLayout.orientation = LinearLayout.VERTICAL
        // Fills the root in both directions; the margins set below carve out the top area and the
        // bottom bar.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // Gang-up play rooms reserve a taller top area, 110 instead of 73 beyond the value from
        // ScreenUtil.getStatusBarHeight, so the template starts lower.
        if (driver?.isGangUpPlay == true) {
            params.topMargin = (ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(110F))
        } else {
            params.topMargin = (ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(73F))
        }
        // Keeps the template from running under the bottom bar.
        params.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.chatroom_bottom_bar_height)
        root.addView(templateLayout, params)
    }

    override fun getGroupView(): ViewGroup {
        return templateLayout
    }

    override fun boards(): MutableList<Class<out Board>> {
        // The !! throws a NullPointerException if the container holds no CRoomConfigModel.
        val config = acquire(CRoomConfigModel::class.java)
        val template = NRoomTemplate.fromTemplateId(config!!.templateId)

        // Each listed template gets its own seat board; any other template value falls back to the
        // plain SeatBoard.
        val seatBoard: Class<out Board> = when (template) {
            NRoomTemplate.ONE_EIGHT -> TpOneSeatBoard::class.java
            NRoomTemplate.TWO_EIGHT -> TpTwoSeatBoard::class.java
            NRoomTemplate.ONE_FOUR -> TpFourSeatBoard::class.java
            NRoomTemplate.TWO_FOUR -> TpFiveSeatBoard::class.java
            NRoomTemplate.ONE_TWO -> TpThreeSeatBoard::class.java
            NRoomTemplate.ONE_ONE -> TpIntimateGroupSeatBoard::class.java
            NRoomTemplate.TWO_ZERO -> TpTwoMicSeatBoard::class.java
            NRoomTemplate.THREE_THREE -> TpSixSeatBoard::class.java
            else -> SeatBoard::class.java
        }
        // A new list is built on each call, always holding five classes with the seat board in
        // first position.
        return mutableListOf(seatBoard, ProgramListBoard::class.java, MiddleZoneBoard::class.java, InterceptorBoard::class.java, UpSeatBoard::class.java)
    }
}
