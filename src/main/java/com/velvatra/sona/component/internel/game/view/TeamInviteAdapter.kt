/*
 * Fills each invite-list row with a member's avatar, name, optional tip badge, join-status label
 * and invite button, and passes invite taps to whoever set inviteListener. convert hands each row
 * to bindMember, which sets the button's text, visibility and enabled state from joinStatus first
 * and inviteStatus second. Taps pass through FastClickLimitUtil before the listener receives the
 * member and its position.
 */
package com.velvatra.sona.component.internel.game.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.velvatra.sona.component.internel.game.FastClickLimitUtil
import com.velvatra.sona.component.internel.game.R
import com.velvatra.sona.component.internel.game.data.TeamInviteMember
import com.velvatra.sona.component.internel.game.helper.ImageLoader

class TeamInviteAdapter(data: List<TeamInviteMember>?) : BaseQuickAdapter<TeamInviteMember, BaseViewHolder>(R.layout.sona_game_team_invite_item_layout, data) {

    /**
     * Set by the owning screen and read at tap time; while null, taps do nothing beyond the
     * fast-click check.
     */
    var inviteListener: ((TeamInviteMember, Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: TeamInviteMember) {
        helper.bindMember(item)
    }

    /**
     * Each branch sets visibility and enabled state explicitly, because a recycled holder would
     * otherwise keep the previous row's state.
     */
    private fun BaseViewHolder.bindMember(item: TeamInviteMember) {
        AppMethodBeat.i(73073);
        ImageLoader.loadCircleImage(item.avatar ?: "", getView(R.id.ivAvatar), 1f, -1,
                R.drawable.sona_icon_avatar_default)

        setText(R.id.tvName, item.nickname)
        if (!TextUtils.isEmpty(item.otherStatus)) {
            setText(R.id.ivTip, item.otherStatus)
            getView<QMUIRoundButton>(R.id.ivTip).visibility = View.VISIBLE
        } else {
            getView<QMUIRoundButton>(R.id.ivTip).visibility = View.GONE
        }
        // A joinStatus of 1 hides the invite button. Any other value shows it, disabled when
        // inviteStatus is 1 and enabled otherwise; for example, joinStatus 0 with inviteStatus 1
        // gives a visible, disabled button.
        if (item.joinStatus == 1) {
            setText(R.id.tvStatus, "已加入")
            getView<TextView>(R.id.tvStatus).isEnabled = true
            getView<TextView>(R.id.ivInvite).visibility = View.GONE
        } else {
            setText(R.id.tvStatus, "未加入")
            getView<TextView>(R.id.tvStatus).isEnabled = false
            if (item.inviteStatus == 1) {
                setText(R.id.ivInvite, "已邀请")
                getView<TextView>(R.id.ivInvite).visibility = View.VISIBLE
                getView<TextView>(R.id.ivInvite).isEnabled = false
            } else {
                setText(R.id.ivInvite, "邀请")
                getView<TextView>(R.id.ivInvite).visibility = View.VISIBLE
                getView<TextView>(R.id.ivInvite).isEnabled = true
            }
        }
        // Each bind replaces the listener, so the captured item always matches the row;
        // adapterPosition is read when the tap happens, not at bind time.
        getView<TextView>(R.id.ivInvite).setOnClickListener {
            AppMethodBeat.i(73066);
            if (FastClickLimitUtil.isFastClick()) {
                // The closing o call must come before the early return to keep the i/o pair with
                // the same number balanced.
                AppMethodBeat.o(73066);
                return@setOnClickListener
            }
            inviteListener?.invoke(item, adapterPosition)
            AppMethodBeat.o(73066);
        }

        AppMethodBeat.o(73073);
    }
}
