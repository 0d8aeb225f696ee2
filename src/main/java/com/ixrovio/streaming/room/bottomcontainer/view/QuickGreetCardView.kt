/*
 * A card inside the room's bottom container greets users who have just entered, showing one or two
 * avatars, a title line and a send button. bindMessage fills the views from a QuickGreetMessage
 * and then calls layoutTagAndTitle to split the width between the tag and the title. The bound
 * message and listener are kept in fields, so the close and send clicks report to whatever was
 * bound last. hideCard hides the card, and the next successful bind shows it again.
 */
package com.ixrovio.streaming.room.bottomcontainer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.QuickGreetMessage
import com.ixrovio.streaming.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.colorOf
import kotlinx.android.synthetic.main.stm_layout_quick_greet.*
import kotlin.jvm.JvmOverloads

class QuickGreetCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var clickListener: OnClickQuickGreetListener? = null
    /**
     * Held only so the send click can pass it back; it stays null until a non-null message is
     * bound.
     */
    private var message: QuickGreetMessage? = null

    init {
        // The layout is inflated into this view itself, so the synthetic view references below
        // resolve against it.
        inflate(context, R.layout.stm_layout_quick_greet, this)
        ivQuickGreetClose.setOnClickListener {
            clickListener?.onHide()
        }
        tvQuickGreetSend.setOnClickListener {
            clickListener?.onSend(message)
        }
        val colors = intArrayOf(colorOf(R.color.live_5283FF), colorOf(R.color.lux_c67))
        tvQuickGreetSend.gradientsBackground(LuxScreenUtil.dp2px(15f).toFloat(), colors)
        easyBackgroundRadius(12f, R.color.white)
    }

    fun bindMessage(message: QuickGreetMessage?, clickListener: OnClickQuickGreetListener?) {
        // A null message returns early, keeping the previous listener, message and view contents.
        if (message == null) return
        this@QuickGreetCardView.clickListener = clickListener
        this@QuickGreetCardView.message = message
        // The listener and message are already stored here, so a message without a user list still
        // receives clicks but does not make the card visible.
        if (message.userList == null) return
        visibleOrGone(this, true)
        // For an empty list userSize is 0, so neither branch runs and the texts from the previous
        // bind remain.
        val userSize = message.userList?.size.intOrZero
        if (userSize == 1) {
            tvQuickGreetTag.visibility = View.VISIBLE
            ivQuickGreetAvatarSingle.visibility = View.VISIBLE
            ivQuickGreetAvatarFir.visibility = View.GONE
            ivQuickGreetAvatarSec.visibility = View.GONE
            val bean = message.userList?.get(0)
            ivQuickGreetAvatarSingle.loadString(bean?.avatar.stringOrEmpty)
            tvQuickGreetTag.text = bean?.tagString
            tvQuickGreetTitle.text = bean?.userName.stringOrEmpty
            tvQuickGreetDesc.text = "来到了直播间"
        } else if (userSize > 1) {
            tvQuickGreetTag.visibility = View.GONE
            ivQuickGreetAvatarSingle.visibility = View.GONE
            ivQuickGreetAvatarFir.visibility = View.VISIBLE
            ivQuickGreetAvatarSec.visibility = View.VISIBLE
            ivQuickGreetAvatarFir.loadString(message.userList?.get(0)?.avatar.stringOrEmpty)
            ivQuickGreetAvatarSec.loadString(message.userList?.get(1)?.avatar.stringOrEmpty)
            tvQuickGreetTitle.text = message.getMultiUserName()
            // The tag is cleared so that the combined string passed on below is just the names.
            tvQuickGreetTag.text = ""
            tvQuickGreetDesc.text = "等${userSize}人来到了直播间"
        }
        tvQuickGreetSend.text = message.buttonText.stringOrEmpty
        // The combined title and tag text is only measured in the single-user path.
        layoutTagAndTitle(userSize, "${tvQuickGreetTitle.text}${tvQuickGreetTag.text}")
    }

    fun layoutTagAndTitle(userSize: Int, title: String) {
        // When more than one user is shown, no measurement is done: the tag wraps its content and
        // the title gets width 0 right away.
        if (userSize != 1) {
            val tagLp = tvQuickGreetTag.layoutParams
            val titleLp = tvQuickGreetTitle.layoutParams
            tagLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            titleLp.width = 0
            tvQuickGreetTag.layoutParams = tagLp
            tvQuickGreetTitle.layoutParams = titleLp
            return
        }
        // Once laid out, let the title fill the remaining space only when its text is wider than the container
        layQuickGreetTitle.post {
            val tw = tvQuickGreetTitle.paint.measureText(title)
            val tagLp = tvQuickGreetTag.layoutParams
            val titleLp = tvQuickGreetTitle.layoutParams
            // For example, 300px of text in a 250px container gives the title width 0; otherwise
            // the title wraps and the tag gets width 0.
            if (tw > layQuickGreetTitle.width) {
                tagLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                titleLp.width = 0
            } else {
                tagLp.width = 0
                titleLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            tvQuickGreetTag.layoutParams = tagLp
            tvQuickGreetTitle.layoutParams = titleLp
        }
    }

    fun hideCard() {
        visibleOrGone(this, false)
    }

    /**
     * onSend receives the message stored by the last successful bindMessage.
     */
    interface OnClickQuickGreetListener {
        fun onSend(message: QuickGreetMessage?)
        fun onHide()
    }
}
