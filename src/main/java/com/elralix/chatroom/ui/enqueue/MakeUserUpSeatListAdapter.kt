/*
 * Binds rows of the invite-to-seat list: each online user shows a 1-based position number, avatar,
 * nickname, gender and age badge, and a role badge. The role comes from the current ChatRoomDriver
 * instance, and taps on the invite button are reported through the adapter's child click listener
 * rather than handled here.
 */
package com.elralix.chatroom.ui.enqueue

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.ViewUserAge
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils

/**
 * describe 邀请用户上麦列表
 */
class MakeUserUpSeatListAdapter(imageSelectModelList: MutableList<OnlineOrHoldOnListModel.ChatroomOnlineUser>)
    : BaseQuickAdapter<OnlineOrHoldOnListModel.ChatroomOnlineUser, BaseViewHolder>(R.layout.item_make_user_up_seat_list, imageSelectModelList) {

    /**
     * The item is nullable; a null item leaves the row's views as they were from their previous
     * bind.
     */
    override fun convert(helper: BaseViewHolder, item: OnlineOrHoldOnListModel.ChatroomOnlineUser?) {
        AppMethodBeat.i(13743)
        convertUser(helper, item)
        AppMethodBeat.o(13743)
    }

    protected fun convertUser(helper: BaseViewHolder, model: OnlineOrHoldOnListModel.ChatroomOnlineUser?) {
        AppMethodBeat.i(13742)
        model?.let {
            //indexView
            val tf = Typeface.createFromAsset(mContext.assets, "fonts/DINCondensed-Bold.otf")
            val indexView = helper.getView(R.id.txvIndex) as TextView
            indexView.typeface = tf
            // adapterPosition is 0-based, so the first row shows 1.
            helper.setText(R.id.txvIndex, (helper.adapterPosition + 1).toString())

            //avatarView
            val avatarView = helper.getView(R.id.userAvatar) as ImageView
            ImageLoader.loadImage(it.avatar, avatarView)

            helper.setText(R.id.txvNickname, it.nickname)
            // The nickname colour is fixed to black on every bind.
            helper.setTextColor(R.id.txvNickname, ResourceUtils.getColor(R.color.black))
            val userAgeView: ViewUserAge = helper.getView(R.id.viewUserAge) as ViewUserAge
            userAgeView.bindUserInfo("${model.gender}", "${model.age}", model.diamondVipIcon,helper.adapterPosition)

            // imgAuth is hidden first and shown again only for an admin or host, so a recycled row
            // does not keep a badge from an earlier user.
            val imgAuth = helper.getView(R.id.imgAuth) as ImageView
            imgAuth.visibility = View.GONE
            // With no driver instance the comparison is false, so the badge stays hidden.
            if (ChatRoomDriver.getInstance()?.isAdmin(model.uid) == true) {
                imgAuth.visibility = View.VISIBLE
                imgAuth.setImageResource(R.drawable.chatroom_audioroom_flag_manager)
            }
            // Checked after the admin test, so a user who is both admin and host ends up with the
            // host icon.
            if (ChatRoomDriver.getInstance()?.getRoleByUid(model.uid) == RoomRole.HOST) {
                imgAuth.visibility = View.VISIBLE
                imgAuth.setImageResource(R.drawable.chatroom_icon_host_radio)
            }

            // Registers the invite button for item child clicks; the hosting screen decides what a
            // click does.
            helper.addOnClickListener(R.id.tvMakeUserUpSeat)
        }
        AppMethodBeat.o(13742)
    }
}
