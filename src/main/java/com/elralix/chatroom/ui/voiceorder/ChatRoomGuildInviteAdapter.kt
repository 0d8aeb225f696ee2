/*
 * Binds each invitation to a list row: avatar, time, guild name with member counts, a fixed hint,
 * and either the accept and refuse buttons or a status label chosen by status. Because row views
 * are recycled, each bind resets alpha and visibility before applying the status, and registers
 * both buttons so the activity's child-click listener receives their taps.
 */
package com.elralix.chatroom.ui.voiceorder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.InvitationQueryListModel
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class ChatRoomGuildInviteAdapter(data: MutableList<InvitationQueryListModel.InvitationQueryInfo>?) : BaseQuickAdapter<InvitationQueryListModel.InvitationQueryInfo, BaseViewHolder>(R.layout.chatroom_item_invitation_query, data) {

    override fun convert(helper: BaseViewHolder?, item: InvitationQueryListModel.InvitationQueryInfo?) {
        helper ?: return
        item ?: return
        // Reset because a recycled view may still be dimmed from a status-4 row.
        helper.itemView.alpha = 1f
        ImageLoader.loadImage(item.unionImg, helper.getView<ImageView>(R.id.ivAvatar))
        val tvName: TextView = helper.getView(R.id.tvName)
        val tvStatus: TextView = helper.getView(R.id.tvStatus)
        val layoutControl: ViewGroup = helper.getView(R.id.layoutControl)
        helper.getView<TextView>(R.id.tvInvitationTime).text = item.invitationTime
        // For example, memberValid 12 and memberLimit 50 give the name followed by "（12/50）" in
        // full-width parentheses.
        tvName.text = "${item.unionName}（${item.memberValid}/${item.memberLimit}）"
        helper.getView<TextView>(R.id.tvInvitationHint).text = "邀请你加入公会"
        // Defaults are buttons hidden and label shown; only status 1 swaps them, and other
        // statuses just set the label text.
        layoutControl.setViewGone(true)
        tvStatus.setViewGone(false)
        when (item.status) {
            1 -> {
                tvStatus.setViewGone(true)
                layoutControl.setViewGone(false)
            }
            2 -> {
                tvStatus.text = "已拒绝"
            }
            3 -> {
                tvStatus.text = "已同意"
            }
            4 -> {
                // Status 4 also dims the whole row to 60% opacity.
                helper.itemView.alpha = 0.6f
                tvStatus.text = "已失效"
            }
        }
        helper.addOnClickListener(R.id.tvRefuse)
        helper.addOnClickListener(R.id.tvAgree)
    }

}
