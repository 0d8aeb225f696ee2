/*
 * Shows one incoming link invite in a centered dialog built in code: an avatar, a name line and
 * four buttons that report the user's choice to a ChoiceListener. The invite can be set before or
 * after the views exist. setInviteMessage binds it at once if the views are present, and initView
 * binds again later, so either order fills the avatar and name. A button click does nothing unless
 * an invite with an inviteId is held. clearInviteMessage drops the invite and dismisses the
 * dialog.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.baselive.im.msg.LinkInviteMessage
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 主播连线被邀请弹窗：展示邀请方，接受 / 拒绝 / 全部拒绝 / 拉黑
 */
class LinkBeInviteDialog : BaseDialogFragment() {

    /**
     * Callbacks for the four buttons. Accept and reject receive the current message's inviteId.
     */
    interface ChoiceListener {
        fun onAccept(id: String)
        fun onReject(inviteId: String)
        fun onRejectAll()
        fun onBlackList(fromUid: String, inviteId: String)
    }

    companion object {
        fun newInstance(): LinkBeInviteDialog = LinkBeInviteDialog()
    }

    private var choiceListener: ChoiceListener? = null
    private var inviteMessage: LinkInviteMessage? = null
    /**
     * Stored so that initView can apply the reject-all visibility when it was set before the views
     * existed.
     */
    private var canBeInvited = true
    private var ivAvatar: YppImageView? = null
    private var tvName: TextView? = null
    private var tvRejectAll: TextView? = null

    fun setChoiceListener(listener: ChoiceListener?) {
        choiceListener = listener
    }

    fun setInviteMessage(message: LinkInviteMessage) {
        inviteMessage = message
        // Has no effect before onCreateView, because the views are still null; initView binds the
        // message later.
        bindMessage()
    }

    /** false 时不再展示"全部拒绝"（已关闭接受邀请） */
    fun setCanBeInvited(canBeInvited: Boolean) {
        this.canBeInvited = canBeInvited
        // Before the views are created, tvRejectAll is null and only the flag is kept.
        tvRejectAll?.visibility = if (canBeInvited) View.VISIBLE else View.GONE
    }

    /**
     * Null before any invite is set and after clearInviteMessage.
     */
    fun getInviteId(): String? = inviteMessage?.inviteId

    fun clearInviteMessage() {
        inviteMessage = null
        dismissAllowingStateLoss()
    }

    override fun getGravity(): Int = Gravity.CENTER

    /**
     * Touching outside does not close the dialog, so the invite has to be answered with a button.
     */
    override fun canceledOnTouchOutside(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = LuxScreenUtil.dp2px(16f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
        }
        val size = LuxScreenUtil.dp2px(56f)
        ivAvatar = YppImageView(context).also { root.addView(it, LinearLayout.LayoutParams(size, size)) }
        tvName = TextView(context).also { root.addView(it) }
        root.addView(button(context, "接受") { id -> choiceListener?.onAccept(id) })
        root.addView(button(context, "拒绝") { id -> choiceListener?.onReject(id) })
        // The reject-all callback ignores the inviteId, but like the other buttons it only fires
        // while an invite is held.
        tvRejectAll = button(context, "全部拒绝") { choiceListener?.onRejectAll() }.also { root.addView(it) }
        // Blacklisting passes the inviter's uid, or an empty string when the uid is null, together
        // with the inviteId.
        root.addView(button(context, "拉黑") { id ->
            choiceListener?.onBlackList(inviteMessage?.uid.orEmpty(), id)
        })
        return root
    }

    override fun initView() {
        setCanBeInvited(canBeInvited)
        bindMessage()
    }

    private fun bindMessage() {
        val message = inviteMessage ?: return
        ivAvatar?.setCircleType(1)?.loadString(message.otherAvatar)
        // A null name is shown as empty, so only the suffix text appears.
        tvName?.text = "${message.otherUserName.orEmpty()} 邀请你连线"
    }

    private fun button(context: android.content.Context, text: String, click: (String) -> Unit): TextView =
        TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            val padding = LuxScreenUtil.dp2px(10f)
            setPadding(padding, padding, padding, padding)
            // inviteId is read when the button is clicked, not when it is built. A later
            // setInviteMessage therefore changes what the same button sends, and with no invite
            // the click does nothing.
            setOnClickListener { inviteMessage?.inviteId?.let(click) }
        }
}
