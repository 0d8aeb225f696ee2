/*
 * Shows a notice for a noble rank being opened or renewed. It inflates
 * chatroom_common_noble_ticket and fills it from a RoomTicketAttachment: the sender's nickname as
 * the title, and a two-colour line saying where it happened, whether the rank was renewed or
 * opened, and the noble name. setTicketAttachment only shows or hides the SVGA view, based on
 * ticketBg; callers reach that view through getSVGAImageView to work with the animation.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * @desc: 贵族开通/续费的通告View
 */
class CommonNobleTicketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        AppMethodBeat.i(14977)
        View.inflate(context, R.layout.chatroom_common_noble_ticket, this)
        AppMethodBeat.o(14977)
    }

    fun setTicketAttachment(ticket: RoomTicketAttachment) {
        AppMethodBeat.i(14975)
        findViewById<TextView>(R.id.noble_title).text = ticket.fromNickname
        val desc = SpanUtils()

        //在本房间-开通了-x贵族
        val ifAtRoomId = ticket.roomId == null || ChatRoomDriver.getInstance()?.getRoomId2() == ticket.roomId
        val roomName = if (ifAtRoomId) {
            if (ticket.roomId == null) {
                " "
            } else {
                " 在本房间"
            }
        } else {
            if (ticket.roomTitle != null && ticket.roomTitle!!.isNotEmpty()) {
                " 在" + ticket.roomTitle
            } else {
                " "
            }
        }
        // The place and verb are white, followed by a 4dp space, then the noble name with the 贵族
        // suffix in #FFFFE0CD. The verb depends on isNobleRenew().
        desc.append(roomName + chooseValue(ticket.isNobleRenew(), "续费了", "开通了")).setForegroundColor(Color.WHITE).appendSpace(LuxScreenUtil.dp2px(4f))
            .append(ticket.nobleName + "贵族").setForegroundColor(Color.parseColor("#FFFFE0CD"))
        findViewById<TextView>(R.id.noble_desc).text = desc.create()
        // The SVGA view's visibility follows whether ticketBg is non-null and non-empty.
        findViewById<SVGAImageView>(R.id.noble_svga).setViewVisible(ticket.ticketBg != null && ticket.ticketBg!!.isNotEmpty())
        AppMethodBeat.o(14975)
    }

    fun getSVGAImageView(): SVGAImageView {
        AppMethodBeat.i(14976)
        // The view is looked up again on each call rather than cached in a field.
        val findViewById = findViewById<SVGAImageView>(R.id.noble_svga)
        AppMethodBeat.o(14976)
        return findViewById
    }

}
