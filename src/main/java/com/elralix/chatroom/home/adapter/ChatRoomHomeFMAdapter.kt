/*
 * Binds FM recommendation rows in the home list. An FMRecommendVO item gets a rounded cover,
 * title, introduction, host name, user count and rounded host avatar, and any other item type
 * leaves the row untouched. The sound badge comes from the base adapter.
 */
package com.elralix.chatroom.home.adapter

import android.widget.ImageView
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.model.FMRecommendVO
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class ChatRoomHomeFMAdapter : ChatRoomHomeBaseAdapter(R.layout.chatroom_home_fm_item) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        if (item is FMRecommendVO) {
            helper?.getView<ImageView?>(R.id.image)?.let {
                // The cover uses 8 dp corners and the avatar 10 dp, and each has its own default
                // drawable.
                ImageLoader.loadCenterCroppedRounded(it, item.fmCover, LuxScreenUtil.dp2px(8f), R.drawable.chatroom_home_default_image)
            }
            helper?.setText(R.id.tvTitle, item.fmTitle)?.setText(R.id.tvDesc, item.introduction)?.setText(R.id.tvName, item.hostName)?.setText(R.id.tvNum, item.userCount)
            helper?.getView<ImageView?>(R.id.ivAvatar)?.let {
                ImageLoader.loadCenterCroppedRounded(it, item.hostAvatar, LuxScreenUtil.dp2px(10f), R.drawable.chatroom_home_common_avatar)
            }
        }
    }
}
