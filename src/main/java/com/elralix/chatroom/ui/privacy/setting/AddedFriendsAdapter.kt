/*
 * Fills each list row with a friend's rounded avatar and nickname, and registers the remove label
 * and the avatar as clickable child views.
 */
package com.elralix.chatroom.ui.privacy.setting

import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.ui.privacy.FriendModel
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class AddedFriendsAdapter: BaseQuickAdapter<FriendModel, BaseViewHolder>(R.layout.chatroom_privacy_added_friends_item) {

    override fun convert(holder: BaseViewHolder, model: FriendModel) {
        with(holder.itemView) {
            // The corner radius is 18 dp converted to pixels, and the round default avatar
            // drawable is passed along.
            ImageLoader.loadCenterCroppedRounded(findViewById<ImageView>(R.id.ivAvatar), model.avatar, LuxScreenUtil.dpToPx(18f), R.drawable.chatroom_img_avatar_default_round)
            findViewById<TextView>(R.id.tvNickname).text = model.nickname

            // Clicks on these two views are reported by view id, so the click handler must check
            // which one was tapped.
            holder.addOnClickListener(R.id.tvRemove)
            holder.addOnClickListener(R.id.ivAvatar)
        }
    }
}
