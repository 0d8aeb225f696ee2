/*
 * Fills rows of the select-intimate-user layout from a mutable list of online chat room users,
 * showing each user's avatar and nickname.
 */
package com.elralix.chatroom.ui.intimateroom

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class OnlineUserAdapter(data: MutableList<OnlineOrHoldOnListModel.ChatroomOnlineUser>) :
        BaseQuickAdapter<OnlineOrHoldOnListModel.ChatroomOnlineUser, BaseViewHolder>(R.layout.chatroom_item_select_intimate_user, data) {

    /**
     * BaseQuickAdapter calls this once per bound row with the item at that position, so the same
     * view holder is reused for different users.
     */
    override fun convert(helper: BaseViewHolder, item: OnlineOrHoldOnListModel.ChatroomOnlineUser) {
        AppMethodBeat.i(14019)
        // The default round avatar drawable is passed as the placeholder for the avatar image
        // view.
        ImageLoader.loadUrlWithPlaceholder(item.avatar, helper.getView(R.id.ivAvatar), R.drawable.chatroom_img_avatar_default_round)
        helper.setText(R.id.tvNickname, item.nickname)
        AppMethodBeat.o(14019)
    }

    init {
        AppMethodBeat.i(14021)
        AppMethodBeat.o(14021)
    }
}
