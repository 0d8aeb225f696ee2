/*
 * Binds each GameInfo in the game grid to an item view, putting the game's name in the label and
 * loading its image into the icon.
 */
package com.elralix.chatroom.main.game

import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.loadImageSized
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.sona.plugin.entity.GameInfo
import com.velvatra.util.base.ScreenUtil

class GameListAdapter(data: List<GameInfo>?) : BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.chatroom_item_game_list, data) {
    override fun convert(holder: BaseViewHolder, info: GameInfo) {
        holder.itemView.findViewById<TextView>(R.id.game_name).text = info.name
        val iconView = holder.itemView.findViewById<ImageView>(R.id.game_icon)
        // Passes 12dp, converted to pixels for this screen, and a default drawable to
        // loadImageSized.
        iconView.loadImageSized(info.imgUrl, ScreenUtil.dp2px(holder.context, 12F), R.drawable.chatroom_bg_chatroom_img_default)
    }
}
