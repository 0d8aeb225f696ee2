/*
 * Binds each teammate entry to a row of the follow dialog's list: an avatar, the name, a follow
 * button whose text, colour and background show whether the entry is followed, a gender and age
 * badge, and two optional VIP icons. Only the button is registered for child clicks, so the dialog
 * that owns the adapter decides what a tap does.
 */
package com.elralix.chatroom.ui.gangup

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GangUpFriendInfoModel
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.ChatRoomBxGenderAgeView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp

/**
 * 加好友
 */
class GangUpOverFollowAdapter(data: ArrayList<GangUpFriendInfoModel>) : BaseQuickAdapter<GangUpFriendInfoModel, BaseViewHolder>(R.layout.chatroom_item_gang_up_over_follow, data) {

    override fun convert(helper: BaseViewHolder, item: GangUpFriendInfoModel) {
        ImageLoader.loadRoundedCorners(item.avatar, 8.dp, helper.getView(R.id.ivAvatar) as ImageView)
        helper.setText(R.id.tvName, item.nickname)
        // Registers the button as a child-click target, so the dialog's item-child listener
        // receives its taps along with the row position.
        helper.addOnClickListener(R.id.tvFollow)
        if (item.hasFollowed()) {
            helper.setText(R.id.tvFollow, "已关注")
            helper.setTextColor(R.id.tvFollow, Color.parseColor("#FF999999"))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.chatroom_bg_gang_up_followed)
        } else {
            helper.setText(R.id.tvFollow, "关注")
            helper.setTextColor(R.id.tvFollow, Color.WHITE)
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.chatroom_bg_gang_up_follow)
        }
        val genderAgeView = helper.getView(R.id.genderAgeView) as ChatRoomBxGenderAgeView
        // A missing gender falls back to the string "0" and a missing age to 0, so the badge gets
        // a value in both cases.
        genderAgeView.applyGenderAge(item.gender?.toString() ?: "0", item.age ?: 0)

        // The visibility of each VIP view depends on whether its icon string is empty, and a
        // non-empty string is also loaded as the image. Rows are recycled, so both branches must
        // set visibility.
        if (TextUtils.isEmpty(item.diamondVipIcon)) {
            helper.setGone(R.id.ivVipLevel, false)
        } else {
            helper.setGone(R.id.ivVipLevel, true)
            (helper.getView(R.id.ivVipLevel) as YppImageView).load(item.diamondVipIcon)
        }

        if (TextUtils.isEmpty(item.svipIcon)) {
            helper.setGone(R.id.ivSVip, false)
        } else {
            helper.setGone(R.id.ivSVip, true)
            (helper.getView(R.id.ivSVip) as YppImageView).load(item.svipIcon)
        }
    }
}
