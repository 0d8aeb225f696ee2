/*
 * Binds one online chatroom user to each row of the online list. Each row shows a 1-based rank
 * number in a custom font, an avatar with a round default placeholder, the nickname, label text,
 * an age and gender view, a role badge and a noble icon. convert hands every row to bindUser,
 * which skips null items. Badge and noble views are shown or hidden on every bind, so a reused row
 * never keeps the previous user's state.
 */
package com.elralix.chatroom.ui.onlinelist

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.NobleIconSmallView
import com.elralix.chatroom.widget.ViewUserAge
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils

class OnlineListAdapter(imageSelectModelOrHoldOnList: List<OnlineOrHoldOnListModel.ChatroomOnlineUser>) : BaseQuickAdapter<OnlineOrHoldOnListModel.ChatroomOnlineUser, BaseViewHolder>(R.layout.item_online_list, imageSelectModelOrHoldOnList) {

    override fun convert(holder: BaseViewHolder, item: OnlineOrHoldOnListModel.ChatroomOnlineUser?) = bindUser(holder, item)

    protected fun bindUser(helper: BaseViewHolder, user: OnlineOrHoldOnListModel.ChatroomOnlineUser?) {
        if (user == null) return

        // The font asset is loaded again each time a row is bound.
        val numFont = Typeface.createFromAsset(mContext.assets, "fonts/DINCondensed-Bold.otf")
        helper.getView<TextView>(R.id.txvIndex).let {
            it.typeface = numFont
        }
        // adapterPosition is zero-based, so position 4 shows "5".
        helper.setText(R.id.txvIndex, "${helper.adapterPosition + 1}")
        helper.getView<ImageView>(R.id.userAvatar).let {
            ImageLoader.loadUrlWithPlaceholder(user.avatar, it, R.drawable.chatroom_img_avatar_default_round)
        }
        helper.setText(R.id.txvNickname, user.nickname)
        helper.setText(R.id.tvLabelDesc, user.labelDesc)
        helper.setTextColor(R.id.txvNickname, ResourceUtils.getColor(R.color.black))

        helper.getView<ViewUserAge>(R.id.viewUserAge).let {
            // Gender and age reach the view as strings built by templates, together with the row
            // position.
            it.bindUserInfo("${user.gender}", "${user.age}", user.diamondVipIcon, helper.adapterPosition)
        }

        // Admins and hosts get a role badge
        val ivAuth = helper.getView<ImageView>(R.id.imgAuth)
        // TextUtils.equals tolerates a null tagDesc: it matches neither tag, so the badge is
        // hidden. Only the exact strings "admin" and "host" show it.
        if (TextUtils.equals(user.tagDesc, "admin") || TextUtils.equals(user.tagDesc, "host")) {
            ivAuth.visibility = View.VISIBLE
            if (TextUtils.equals(user.tagDesc, "admin")) {
                ivAuth.setImageResource(R.drawable.chatroom_audioroom_flag_manager)
            }
            if (TextUtils.equals(user.tagDesc, "host")) {
                ivAuth.setImageResource(R.drawable.chatroom_icon_host_radio)
            }
        } else {
            // GONE rather than INVISIBLE, so a row without a role leaves no gap where the badge
            // would be.
            ivAuth.visibility = View.GONE

        }

        val nobleIconSmallView = helper.getView<NobleIconSmallView>(R.id.noble_icon)
        val nobleInfoVO = user.nobleInfoVO
        if (nobleInfoVO != null) {
            nobleIconSmallView.bindNobleInfo(nobleInfoVO, helper.adapterPosition)
        }
        // Visibility follows the same null check as the bind above, so a reused row drops a stale
        // noble icon.
        nobleIconSmallView.setViewVisible(user.nobleInfoVO != null)
    }
}
