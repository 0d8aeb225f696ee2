/*
 * Binds a room from a HomeItemInfo into the live_item_community layout as an item delegate. It
 * fixes the card size, then fills the title, anchor avatar and nickname, tag label, red packet
 * badge and cover image. Card size is worked out once for each delegate instance, from half the
 * screen width.
 */
package com.ixrovio.live.pages.community

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixrovio.live.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.util.base.ScreenUtil

internal class CommunityLieViewHolder : ItemViewDelegate<HomeItemInfo> {

    private val cardWidth: Int = ScreenUtil.getScreenWidth() / 2

    /**
     * Division runs before multiplication. For a 540px width: 540 / 16 = 33, times 9 gives 297,
     * while 540 * 9 / 16 would give 303.
     */
    private val cardHeight: Int = cardWidth / 16 * 9

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo, position: Int) {
        // Handing the item to bindItem lets a null item still bind. All texts become null and the
        // red packet badge is hidden.
        bindItem(holder, entity as HomeItemInfo, position)
    }

    fun bindItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        val game: HomeSimpleRoomInfo? = item?.homeSimpleRoomInfo
        val card = holder.itemView.findViewById<CardView>(R.id.cardView)
        val layoutParams = card.layoutParams
        layoutParams.height = cardHeight
        layoutParams.width = cardWidth
        ImageLoaderNew.displayResource(
                R.raw.live_community_state_icon,
                holder.itemView.findViewById<ImageView>(R.id.ivTag))
        holder.itemView.findViewById<TextView>(R.id.tvRoomTitle).text = game?.liveRoomInfoVO?.title
        holder.itemView.findViewById<YppImageView>(R.id.ivUserAvatar).apply {
            setBackgroundColor(Color.parseColor("#F6F7F9"))
            loadString(game?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorAvatar)
        }
        holder.itemView.findViewById<TextView>(R.id.tvUsername).text = game?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorNickName
        val tagName: String? = game?.liveRoomInfoVO?.liveRoomTagInfoVO?.tagName
        holder.itemView.findViewById<TextView>(R.id.tvCommunityLabel).apply {
            text = tagName
            // The label shows only when the tag name is neither null nor empty.
            holder.setVisible(R.id.tvCommunityLabel, !TextUtils.isEmpty(tagName))
        }
        val imgRoomCover = holder.itemView.findViewById<ImageView>(R.id.ivPacket)
        val liveRoomRedPacketInfoVO = game?.liveRoomInfoVO?.liveRoomRedPacketInfoVO
        val timeMillis = System.currentTimeMillis()
        // The badge shows only while the red packet's endTime is later than the current time in
        // milliseconds.
        if (liveRoomRedPacketInfoVO != null && liveRoomRedPacketInfoVO.endTime > timeMillis) {
            imgRoomCover?.visibility = View.VISIBLE
            ImageLoaderNew.displayResource(R.raw.live_home_redbag, imgRoomCover)
        } else {
            imgRoomCover?.visibility = View.GONE
            // Clearing the drawable stops a recycled holder from showing a badge image left over
            // from an earlier room.
            imgRoomCover?.setImageDrawable(null)
        }

        val roomCover = holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)
        // This background color sits behind the cover while the image loads, or when the URL is
        // null.
        roomCover.setBackgroundColor(Color.parseColor("#F6F7F9"))
        var liveCoverUrl = game?.liveRoomInfoVO?.liveRoomCoverInfoVO?.coverImageUrlOfRectangle
        roomCover
                .setFade(true)
                ?.setFadeTime(200)
                ?.loadString(liveCoverUrl)

    }

    override fun getLayoutId(): Int {
        return R.layout.live_item_community
    }
}
