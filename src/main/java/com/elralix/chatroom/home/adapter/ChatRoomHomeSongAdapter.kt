/*
 * Binds SongRecommendVO tiles on top of ChatRoomHomeHostAdapter, keeping its view sizing and
 * createGradientDrawable. It repeats the host binding for the avatar, name, description and
 * colors. It also adds an ivTag icon from item.icon and sets tvDesc's visibility through
 * setViewVisible, based on whether that icon is null or empty.
 */
package com.elralix.chatroom.home.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.extension.withAlpha
import com.elralix.chatroom.home.model.SongRecommendVO
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder

class ChatRoomHomeSongAdapter(@LayoutRes resId: Int) : ChatRoomHomeHostAdapter(resId) {

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        AppMethodBeat.i(8994)

        // Items that are not SongRecommendVO are not bound at all, and the parent's
        // HostRecommendVO binding is never reached because super.convert is not called.
        if (item is SongRecommendVO) {
            holder?.getView<ImageView>(R.id.image)?.let {
                ImageLoader.loadWithPlaceholderArgb(item.hostAvatar, it, R.drawable.chatroom_home_avatar_default)
            }
            holder?.setText(R.id.tvName, item.hostName)
                ?.setText(R.id.tvDesc, item.title)
            holder?.getView<ImageView>(R.id.ivTag)?.let {
                ImageLoader.loadWithPlaceholder(item.icon, it, R.drawable.transparent_drawable)
            }
            // Follows the same rule as the parent: only a six-character avatarColor is used,
            // otherwise #999999.
            val needColor = Color.parseColor(
                if ((item.avatarColor?.length ?: 0) == 6) "#${item.avatarColor}" else "#999999"
            )
            holder?.getView<TextView>(R.id.tvDesc)?.setViewVisible(item.icon.isNullOrEmpty())
            holder?.getView<View>(R.id.mask)
                ?.apply {
                    if ((item.avatarColor?.length ?: 0) > 0) {
                        background = createGradientDrawable(needColor)
                    } else {
                        background = createGradientDrawable(needColor)
                    }
                }
            holder?.getView<View>(R.id.bottomView)?.background =
                ColorDrawable(needColor.withAlpha(255))
        }
        AppMethodBeat.o(8994)
    }

}
