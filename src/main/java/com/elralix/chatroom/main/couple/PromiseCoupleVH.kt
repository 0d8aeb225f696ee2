/*
 * Binds a CoupleItem's invitation into a list row, filling in the nickname, invite description and
 * avatar. It also registers tvOpenPromiseCp as a child-click target, so the owning adapter's
 * item-child click listener receives taps on it.
 */
package com.elralix.chatroom.main.couple

import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.loadAvatar
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

class PromiseCoupleVH : ItemViewDelegate<MultiItemEntity> {

    companion object {
        @JvmStatic
        fun create(): PromiseCoupleVH {
            AppMethodBeat.i(11768)
            val result = PromiseCoupleVH()
            AppMethodBeat.o(11768)
            return result
        }
    }


    override fun convert(holder: BaseViewHolder, itemEntity: MultiItemEntity, position: Int) {
        AppMethodBeat.i(11770)
        // Any entity that is not a CoupleItem throws ClassCastException here, so this delegate
        // only works for CoupleItem rows.
        bindCouple(holder, itemEntity as CoupleItem, position)
        AppMethodBeat.o(11770)
    }

    override fun getLayoutId() = R.layout.chatroom_item_invite_make_couple2

    fun bindCouple(holder: BaseViewHolder, couple: CoupleItem, position: Int) {
        AppMethodBeat.i(11769)
        holder.setText(R.id.tvName, couple.attachment.nickname)
                .setText(R.id.tvContent, couple.attachment.inviteDesc)
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        ivAvatar.loadAvatar(couple.attachment.avatar)
        // Without this registration, taps on tvOpenPromiseCp would not reach the adapter's
        // OnItemChildClickListener.
        holder.addOnClickListener(R.id.tvOpenPromiseCp)
        AppMethodBeat.o(11769)
    }
}
