/*
 * Shows a super noble ticket banner. The constructor inflates the layout and sets a bundled bold
 * font on the number text once. setTicketAttachment fills the avatar, nickname, status label and
 * number from a RoomTicketAttachment. getSVGAImageView hands the layout's SVGA view to callers.
 * Views are looked up by id on each call and are not cached.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.imgload.ImageLoader

class SuperNobleTicketView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(15318)
        View.inflate(context, R.layout.chatroom_super_noble_ticket, this)
        // createFromAsset throws if the font file is missing from the assets, so construction
        // would fail.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        findViewById<TextView>(R.id.noble_num).typeface = typeface
        AppMethodBeat.o(15318)
    }

    fun setTicketAttachment(ticket: RoomTicketAttachment) {
        AppMethodBeat.i(15316)
        ImageLoader.loadUrl(ticket.avatar, findViewById<ImageView>(R.id.avatar))
        findViewById<TextView>(R.id.user_name).text = ticket.fromNickname
        // isNobleRenew decides which of the two fixed labels is shown.
        findViewById<TextView>(R.id.location).text = chooseValue(ticket.isNobleRenew(), "成功保级", "成功夺得")
        // A number of 7 is shown as "No.7". Zero or a negative number hides the number view
        // instead, so an earlier ticket's number is not left on screen.
        if (ticket.superNobleNo > 0) {
            findViewById<TextView>(R.id.noble_num).setViewVisible(true)
            findViewById<TextView>(R.id.noble_num).text = "No." + ticket.superNobleNo
        } else {
            findViewById<TextView>(R.id.noble_num).setViewGone(true)
        }

        AppMethodBeat.o(15316)
    }

    fun getSVGAImageView(): SVGAImageView {
        AppMethodBeat.i(15317)
        val view = findViewById<SVGAImageView>(R.id.noble_svga)
        AppMethodBeat.o(15317)
        return view
    }
}
