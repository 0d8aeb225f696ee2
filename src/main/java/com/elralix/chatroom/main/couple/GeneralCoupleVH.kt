/*
 * Item delegate that fills the couple-invite row with the inviter's nickname, invite text and
 * avatar, and registers the reject and accept buttons as click targets.
 */
package com.elralix.chatroom.main.couple

import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.loadAvatar
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

class GeneralCoupleVH : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId(): Int = R.layout.chatroom_item_invite_make_couple
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        // Unchecked cast: any item that is not a CoupleItem throws ClassCastException.
        bind(holder, item as CoupleItem, position)
    }

    fun bind(holder: BaseViewHolder, item: CoupleItem, position: Int) {
        holder.setText(R.id.tvName, item.attachment.nickname)
                .setText(R.id.tvContent, item.attachment.inviteDesc)
        holder.getView<ImageView>(R.id.ivAvatar).loadAvatar(item.attachment.avatar)
        // Only registers both buttons for click dispatch; no click handling happens in this class.
        holder.addOnClickListener(R.id.btnReject)
                .addOnClickListener(R.id.btnAccept)
    }

    companion object {
        @JvmStatic
        fun create() = GeneralCoupleVH()
    }
}
