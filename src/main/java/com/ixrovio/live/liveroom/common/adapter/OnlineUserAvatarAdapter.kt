/*
 * Shows each avatar URL string as a circular, center-cropped image in a row of online users.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class OnlineUserAvatarAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_item_online_count, data) {

    override fun convert(holder: BaseViewHolder, avatar: String) {
        AppMethodBeat.i(31883)
        AppMethodBeat.i(31882)
        holder.itemView.let { itemView ->
            val ivAvatar = itemView.findViewById<YppImageView>(R.id.ivOnlineAvatar)
            // The safe calls skip binding if the layout has no ivOnlineAvatar view.
            // setCircleType(1) is applied before the string is loaded.
            ivAvatar?.setCircleType(1)?.loadString(avatar)
            ivAvatar?.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        AppMethodBeat.o(31882)
        AppMethodBeat.o(31883)
    }
}
