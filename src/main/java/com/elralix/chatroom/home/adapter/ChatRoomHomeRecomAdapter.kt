/*
 * Binds RecommendVO room cards. createBaseViewHolder makes each cover image a square one third of
 * the screen width left after dp2px(65f). convert loads the cover and the tag image center-cropped
 * with 8dp rounding, then fills the user count, room tag, title and host name texts.
 */
package com.elralix.chatroom.home.adapter

import android.view.View
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.model.RecommendVO
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class ChatRoomHomeRecomAdapter : ChatRoomHomeBaseAdapter(R.layout.chatroom_home_recom_item) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AppMethodBeat.i(8992)
        var baseViewHolder = super.createBaseViewHolder(view)
        // Uses the same sizing as the host tiles: a 1080 px screen with dp2px(65f) = 195 gives 295
        // px square covers.
        val w = (LuxScreenUtil.getScreenWidth(mContext) - LuxScreenUtil.dp2px(65f)) / 3

        baseViewHolder
            ?.getView<ImageView>(R.id.image)
            ?.layoutParams
            ?.apply {
                width = w
                height = w
            }
        AppMethodBeat.o(8992)
        return baseViewHolder
    }

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        AppMethodBeat.i(8993)
        if (item is RecommendVO) {
            holder?.getView<ImageView>(R.id.image)?.let {
                ImageLoader.loadCenterCroppedRounded(
                    it,
                    item.roomCover,
                    LuxScreenUtil.dp2px(8f),
                    R.drawable.chatroom_home_default_image
                )
            }
            // The tag view uses transparent_drawable as its placeholder, unlike the cover, which
            // uses the default home image.
            holder?.getView<ImageView>(R.id.tag)?.let {
                ImageLoader.loadCenterCroppedRounded(
                    it,
                    item.tagImage,
                    LuxScreenUtil.dp2px(8f),
                    R.drawable.transparent_drawable
                )
            }
            holder?.setText(R.id.tvNum, item.userCount)
                ?.setText(R.id.tvRoomTag, item.roomTag)
                ?.setText(R.id.tvTitle, item.roomTitle)
                ?.setText(R.id.tvDesc, item.hostName)
        }
        AppMethodBeat.o(8993)
    }

}
