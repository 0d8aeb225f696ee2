/*
 * Binds HomeProgrammeModel cards and reacts when cards appear. onViewAttachedToWindow hands each
 * attached holder to setSoundImage, which looks up the item by adapterPosition. For type 1 it
 * shows an APNG sound animation, otherwise it clears the icon, and in both cases it sends a
 * YppTracker event with the programme id. convert separately loads the rounded cover and sets the
 * online count, title and nickname.
 */
package com.elralix.chatroom.home.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.model.HomeProgrammeModel
import com.elralix.chatroom.kotlin.setApngImage
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

class ChatRoomHomeSubscriptionAdapter : ChatRoomHomeBaseAdapter(R.layout.chatroom_home_subscription_item) {

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(8996)
        // Runs on every attach, so a card that is scrolled out and back in is animated and tracked
        // again.
        setSoundImage(holder)
        AppMethodBeat.o(8996)
    }

    /*
    * 条目显示时，给语音添加动画并埋点
    * */
    override fun setSoundImage(holder: BaseViewHolder) {
        AppMethodBeat.i(8995)
        // adapterPosition may be -1 or beyond the data after a change; this check guards both
        // bounds.
        if (holder.adapterPosition >= 0 && mData.size > holder.adapterPosition) {
            (mData[holder.adapterPosition] as? HomeProgrammeModel)
                ?.let {
                    holder.getView<ImageView>(com.elralix.chatroom.R.id.ivSound)?.apply {
                        if (it.type == 1) {
                            setApngImage(com.elralix.chatroom.R.raw.chatroom_apng_room_card_sound)
                        } else {
                            // Clearing is needed because holders are recycled; a card that showed
                            // the animation before would otherwise keep it.
                            setImageDrawable(null)
                        }
                    }
                    hashMapOf(
                        "tabType" to "喜欢",
                        "programId" to it.programmeId.toString()
                    ).run {
                        YppTracker.trackClickWithParams(
                            "ElementId-4G93A26E",
                            "PageId-D4B2E7EB",
                            this
                        )
                    }
                }
        }
        AppMethodBeat.o(8995)
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AppMethodBeat.i(8997)
        var baseViewHolder = super.createBaseViewHolder(view)
        // Uses the same width rule as the other tiles: 1080 px minus dp2px(65f) = 195 gives 295 px
        // square covers.
        val w = (LuxScreenUtil.getScreenWidth(mContext) - LuxScreenUtil.dp2px(65f)) / 3

        baseViewHolder
            ?.getView<ImageView>(R.id.image)
            ?.layoutParams
            ?.apply {
                width = w
                height = w
            }
        AppMethodBeat.o(8997)
        return baseViewHolder
    }

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        AppMethodBeat.i(8998)
        if (item is HomeProgrammeModel) {
            holder?.getView<ImageView>(R.id.image)?.let {
                ImageLoader.loadCenterCroppedRounded(
                    it,
                    item.cover,
                    LuxScreenUtil.dp2px(8f),
                    R.drawable.chatroom_home_default_image
                )
            }
            // Only type 1 shows onlineCount. Other types set an empty string so a recycled holder
            // does not keep an earlier count.
            holder?.setText(R.id.tvNum, if (item.type == 1) "${item.onlineCount}" else "")
                ?.setText(R.id.tvTitle, item.title)
                ?.setText(R.id.tvName, item.nickname)
        }
        AppMethodBeat.o(8998)
    }

}
