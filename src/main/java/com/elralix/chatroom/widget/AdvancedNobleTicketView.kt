/*
 * Shows a noble-membership ticket: who opened or renewed which noble level, and in which room. The
 * layout is inflated once at construction. setTicketAttachment then fills the avatar, the name,
 * the room label and a styled action line from a RoomTicketAttachment. getSVGAImageView hands the
 * animation view to the caller.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.lux.utils.LuxScreenUtil

class AdvancedNobleTicketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.chatroom_advanced_noble_ticket, this)
    }

    fun setTicketAttachment(ticket: RoomTicketAttachment) {
        ImageLoader.loadUrl(ticket.avatar, findViewById<ImageView>(R.id.avatar))
        findViewById<TextView>(R.id.user_name).text = ticket.fromNickname

        // A ticket from the room the driver currently reports gets a fixed current-room label. A
        // null roomId, or a blank title for another room, yields an empty label.
        val room = if (ticket.roomId == null)
            ""
        else if (ticket.roomId == ChatRoomDriver.instance?.getRoomId2())
            "在 本房间"
        else if (TextUtils.isEmpty(ticket.roomTitle))
            ""
        else
            "在 ${ticket.roomTitle}"

        findViewById<TextView>(R.id.room_name).text = room

        val nobleClick = SpanUtils()
        // The 4dp leading gap is added only when a room label is shown, so the action text does
        // not start with a gap when the label is empty.
        if (!TextUtils.isEmpty(room)) {
            nobleClick.appendSpace(LuxScreenUtil.dp2px(4f))
        }

        // Only an explicit true counts as a renewal; false or null shows the opening wording.
        nobleClick.append(if (ticket.isNobleRenew() == true) "续费了" else "开通了")
            .setForegroundColor(Color.WHITE)
            .appendSpace(LuxScreenUtil.dp2px(4f))
            .append("${ticket.nobleName}贵族")
            .setForegroundColor(Color.parseColor("#FFFFF385"))

        findViewById<TextView>(R.id.open_noble).text = nobleClick.create()
    }

    fun getSVGAImageView() = findViewById<SVGAImageView>(R.id.noble_svga)
}
