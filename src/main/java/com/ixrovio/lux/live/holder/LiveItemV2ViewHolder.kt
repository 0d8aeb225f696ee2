/*
 * Binds one live-room HomeItemInfo entry to a home feed card, filling a cover, labels, heat count,
 * red-packet badge and anchor row inside holder.itemView. convert hands off to bindItem, which
 * runs bindRoomInfo, then applyCoverRatio with aspectRatio, then bindAnchorInfo. Every method
 * first asks PatchDispatcher, returns at once when it reports the call as supported, and otherwise
 * wraps its work in AppMethodBeat.i and AppMethodBeat.o with one shared number. Views are looked
 * up by id on each bind, and most branches set both the shown and hidden states, so a reused card
 * does not keep the previous item's labels or animations.
 */
package com.ixrovio.lux.live.holder

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.load.Option
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.view.CrashCatchYppImageView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.visibleIf

open class LiveItemV2ViewHolder : ItemViewDelegate<HomeItemInfo> {

    @JvmField
    val aspectRatio = "3:4"

    /**
     * Layout inflated for every card of this type; all view ids below are looked up inside it.
     */
    override fun getLayoutId(): Int {
        return R.layout.llux_home_live_item_v2
    }

    /**
     * Only hands off to bindItem inside the AppMethodBeat pair, so subclasses change the binding
     * by overriding bindItem rather than this method.
     */
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(78629);
        bindItem(holder, item as HomeItemInfo?, position)
        AppMethodBeat.o(78629);
    }

    
    /**
     * Open so a subclass can add steps or change their order; the three calls here write to
     * separate views, so their order does not change the result.
     */
    open fun bindItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 11737, 0).isSupported) {
            return
        }
        AppMethodBeat.i(78627);
        bindRoomInfo(holder, item)
        applyCoverRatio(holder, aspectRatio)
        bindAnchorInfo(holder, item)

        AppMethodBeat.o(78627);
    }

    

    /**
     * Fills the cover and everything drawn over it from homeSimpleRoomInfo.liveRoomInfoVO.
     */
    fun bindRoomInfo(holder: BaseViewHolder, item: HomeItemInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 11737, 1).isSupported) {
            return
        }
        AppMethodBeat.i(78632);
        // When the item, homeSimpleRoomInfo or liveRoomInfoVO is null, the method closes its
        // AppMethodBeat pair and returns without touching any view, so the card keeps whatever it
        // last showed.
        val roomInfo = item?.homeSimpleRoomInfo?.liveRoomInfoVO ?: run {
            AppMethodBeat.o(78632)
            return@bindRoomInfo
        }
        val extVO = roomInfo.liveRoomCoverInfoVO
        // The theme color becomes the cover's background; the helper supplies its own default when
        // themeColor is null or cannot be parsed.
        val coverColor = HomeSimpleRoomInfoExtension.parseColorOrDefault(extVO?.themeColor)

        holder.itemView.findViewById<CrashCatchYppImageView>(R.id.ivLiveCover)?.let {
            it.setBackgroundColor(coverColor)
            // Request options are reset and the placeholder cleared before loading the vertical
            // cover URL, so settings from an earlier bind do not carry into this load.
            it.resetRequestOptions()
            it.setPlaceholderDrawable(null)?.loadString(extVO?.coverImgUrlOfVertical)
        }

        holder.itemView.findViewById<YppImageView>(R.id.ivYearLabel)
            ?.loadString(extVO?.coverFrameOfVertical)


        holder.itemView.findViewById<ConstraintLayout>(R.id.clRightBottom)
            ?.visibility = View.VISIBLE

        holder.itemView.findViewById<TextView>(R.id.tvLiveTitle)?.text = roomInfo.title
        holder.itemView.findViewById<View>(R.id.layBottom)?.setBackgroundResource(R.drawable.llux_shape_item_bg)
        
        holder.itemView.findViewById<TextView>(R.id.tvUpScoreLabel)?.setBackgroundResource(R.drawable.llux_shape_item_upscore_bg)

        // The let runs even when no PERSONAL tag is found, so the anchor label is then loaded with
        // a null URL instead of keeping the old image.
        roomInfo.tagInfoList?.firstOrNull { it.positionType == "PERSONAL" }
            .let { holder.itemView.findViewById<YppImageView>(R.id.ivAnchorLabel)?.loadString(it?.tagImgUrl) }

        // Only the first CONTENT tag counts, and a non-empty image URL on it takes the slot over
        // the TITLE text. For example, tags [CONTENT with an empty URL, TITLE named Hot] hide
        // ivContentLabel and show Hot in tvUpScoreLabel.
        val contentLabel = roomInfo.tagInfoList?.firstOrNull { it.positionType == "CONTENT" }
        holder.itemView.findViewById<YppImageView>(R.id.ivContentLabel)?.loadString(contentLabel?.tagImgUrl)
        val isContentLabel = contentLabel?.tagImgUrl?.isNotEmpty()

        if (isContentLabel.booleanOrFalse()) {
            holder.itemView.findViewById<YppImageView>(R.id.ivContentLabel).visibleOrGone(true)
            holder.itemView.findViewById<TextView>(R.id.tvUpScoreLabel).visibleOrGone(false)
        } else {
            holder.itemView.findViewById<YppImageView>(R.id.ivContentLabel).visibleOrGone(false)
            // The TITLE label appears only when its tagName is non-empty; otherwise its text is
            // set to empty and the view is gone.
            val label = roomInfo.tagInfoList?.firstOrNull { it.positionType == "TITLE" }
            holder.itemView.findViewById<TextView>(R.id.tvUpScoreLabel)
                ?.text = label?.tagName.stringOrEmpty()
            holder.itemView.findViewById<TextView>(R.id.tvUpScoreLabel)
                .visibleOrGone((label?.tagName?.isNotEmpty()).booleanOrFalse())
        }

        // The anchor label shows only when there is no vertical cover frame, so the frame and the
        // label never appear together.
        val imgLabel = if (TextUtils.isEmpty(extVO?.coverFrameOfVertical)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<YppImageView>(R.id.ivAnchorLabel)?.visibility = imgLabel


        val packetInfo = roomInfo.liveRoomRedPacketInfoVO
        // endTime is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds; a packet whose end time is now or in the past is treated like no packet.
        if (packetInfo != null && packetInfo.endTime > System.currentTimeMillis()) {
            holder.itemView.findViewById<YppImageView>(R.id.ivPacket)?.run {
                visibility = View.VISIBLE
                setDecodeArgb(true)
                    ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                    ?.loadResourceId(R.raw.llux_home_redbag)
            }
        } else {
            // Clearing the drawable as well as hiding the view stops a reused card from keeping
            // the red-packet animation.
            holder.itemView.findViewById<YppImageView>(R.id.ivPacket)?.run {
                visibility = View.GONE
                setImageDrawable(null)
            }
        }
        // Non-video rooms show the xe7af glyph at 10dp and always play the bundled audio animation
        // in ivCoverImg.
        if (!roomInfo.isVideo()) {
            IconFontUtils.applyIconFontRes(holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont), R.string.llux_xe7af)
            holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
            holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.visibleIf(true)
            holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.run {
                setDecodeArgb(true)
                    ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                    ?.loadResourceId(R.raw.llux_audio_live_play)
            }

        } else {
            // Video rooms use the xe6b8 glyph at 12dp; ivCoverImg is cleared and hidden first,
            // then shown again only when the anchor's game image URL is non-empty.
            IconFontUtils.applyIconFontRes(holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont), R.string.llux_xe6b8)
            holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)

            holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.setImageDrawable(null)
            holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.visibleIf(false)
            val isCoverImg = roomInfo.anchorGameIntroInfoVO?.gameImageUrl?.isNotEmpty()
            if (isCoverImg.booleanOrFalse()) {
                holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.loadString(roomInfo.anchorGameIntroInfoVO?.gameImageUrl)
                holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.visibleIf(true)

            } else {
                holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.setImageDrawable(null)
                holder.itemView.findViewById<YppImageView>(R.id.ivCoverImg)?.visibleIf(false)
            }
        }
        // The DIN font is applied and the font padding removed on every bind, then the hot value
        // is formatted by formatLiveCount.
        holder.itemView.findViewById<TextView>(R.id.tvWatchCount)?.run {
            DinFontUtils.applyDinFont(this)
            this.setIncludeFontPadding(false)
        }
        holder.itemView.findViewById<TextView>(R.id.tvWatchCount)
            ?.text = HomeSimpleRoomInfoExtension.formatLiveCount(roomInfo.hotValue)

        // liveType 1 or 3 shows tvGreen and tvLiveCallback and hides the heat icon and count; any
        // other value does the reverse. This runs after the heat views are set up, so these
        // visibilities are the final ones.
        val showLiveButtonAre = roomInfo.liveType == 3
                || roomInfo.liveType == 1
        if (showLiveButtonAre) {
            holder.itemView.findViewById<TextView>(R.id.tvGreen)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvLiveCallback)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvWatchCount)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvGreen)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvLiveCallback)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvHeatIconFont)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvWatchCount)?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(78632);
    }

    
    /**
     * Fills the anchor row: avatar, nickname, then either a gift price or the city.
     */
    fun bindAnchorInfo(holder: BaseViewHolder, item: HomeItemInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 11737, 2).isSupported) {
            return
        }
        AppMethodBeat.i(78634);
        // Same early exit as bindRoomInfo: a missing liveRoomInfoVO leaves every anchor view
        // untouched.
        val roomInfo = item?.homeSimpleRoomInfo?.liveRoomInfoVO ?: run {
            AppMethodBeat.o(78634)
            return@bindAnchorInfo
        }
        holder.itemView.findViewById<YppImageView>(R.id.smallUserAvatar)
            ?.run {
                setDecodeArgb(true)
                    ?.loadString(roomInfo.liveRoomAnchorInfoVO?.anchorAvatar)
            }
        holder.itemView.findViewById<TextView>(R.id.tvUsername)?.text =
            roomInfo.liveRoomAnchorInfoVO?.anchorNickName
        DinFontUtils.applyDinFont(holder.itemView.findViewById<TextView>(R.id.tvLiveDiamond))
        IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView>(R.id.ivLiveDiamond))
        // Show type 2 shows originalPrice and 3 shows discountPrice; null or any other value hides
        // the price group.
        when (roomInfo.anchorCarryGiftInfoVO?.carryGiftPriceShowType) {
            2 -> {
                holder.itemView.findViewById<Group>(R.id.layDiamond).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvLiveDiamond)
                    ?.text = roomInfo.anchorCarryGiftInfoVO?.originalPrice
            }
            3 -> {
                holder.itemView.findViewById<Group>(R.id.layDiamond)
                    .visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvLiveDiamond)
                    ?.text = roomInfo.anchorCarryGiftInfoVO?.discountPrice
            }
            else -> {
                holder.itemView.findViewById<Group>(R.id.layDiamond).visibility = View.GONE
            }
        }
        // The cast yields null when the name view is not laid out in a ConstraintLayout, and the
        // endToStart changes below are then skipped.
        val tvUsernameLp = holder.itemView.findViewById<TextView>(R.id.tvUsername).layoutParams as? ConstraintLayout.LayoutParams
        // This reads the visibility set by the when above, so the price branch must run first. The
        // gift price and the location are never shown together, and the name's end is tied to
        // whichever of the two views applies.
        if (holder.itemView.findViewById<Group>(R.id.layDiamond).visibility != View.VISIBLE) {
            if (TextUtils.isEmpty(roomInfo.liveRoomAnchorInfoVO?.city)) {
                holder.itemView.findViewById<Group>(R.id.layLocation)?.visibility = View.GONE
            } else {
                holder.itemView.findViewById<Group>(R.id.layLocation)?.visibility = View.VISIBLE
                IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView>(R.id.ivLocation))
                holder.itemView.findViewById<TextView>(R.id.tvLocation)
                    ?.text = roomInfo.liveRoomAnchorInfoVO?.city
            }
            // The name is tied to ivLocation even when the city is empty and the location group is
            // gone.
            tvUsernameLp?.endToStart = R.id.ivLocation
        } else {
            tvUsernameLp?.endToStart = R.id.ivLiveDiamond
            holder.itemView.findViewById<Group>(R.id.layLocation)?.visibility = View.GONE
        }
        
        AppMethodBeat.o(78634);
    }

    
    /**
     * Loads the rectangle cover frame and cover image. It does nothing when item or
     * homeSimpleRoomInfo is null, and passes null URLs when liveRoomInfoVO is missing.
     */
    fun bindCoverImages(holder: BaseViewHolder, item: HomeItemInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 11737, 5).isSupported) {
            return
        }
        AppMethodBeat.i(78639);
        item?.homeSimpleRoomInfo?.let { infoVO ->
            holder.itemView.findViewById<YppImageView>(R.id.ivYearLabel)?.run {
                loadString(infoVO.liveRoomInfoVO?.liveRoomCoverInfoVO?.coverFrameOfRectangle)
            }
            holder.itemView.findViewById<CrashCatchYppImageView>(R.id.ivLiveCover)
                .run {
                    loadString(infoVO.liveRoomInfoVO?.liveRoomCoverInfoVO?.coverImageUrlOfRectangle)
                }
        }
        
        AppMethodBeat.o(78639);
    }

    
    /**
     * Single-argument setTextSize uses sp units, unlike the dp size set on the heat icon in
     * bindRoomInfo.
     */
    fun applyTextSizes(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11737, 3).isSupported) {
            return
        }
        AppMethodBeat.i(78635);
        holder.itemView.findViewById<TextView>(R.id.tvLiveTitle)?.setTextSize(12F)
        holder.itemView.findViewById<TextView>(R.id.tvUsername)?.setTextSize(10F)
        holder.itemView.findViewById<TextView>(R.id.tvLocation)?.setTextSize(10F)
        
        AppMethodBeat.o(78635);
    }

    
    /**
     * Changes the existing layout params in place, adding a 4dp start margin to the avatar and a
     * 4dp end margin to the location text, each converted to pixels by LuxScreenUtil.
     */
    fun applyAvatarMargins(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11737, 4).isSupported) {
            return
        }
        AppMethodBeat.i(78637);
        holder.itemView.findViewById<YppImageView>(R.id.smallUserAvatar)?.run {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMarginStart(LuxScreenUtil.dpToPx(4f))
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tvLocation)?.run {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMarginEnd(LuxScreenUtil.dpToPx(4f))
            }
        }
    
        AppMethodBeat.o(78637);
    }

    
    /**
     * Gives the same ratio to the cover image and to the video container so the two stay the same
     * shape. ConstraintLayout applies a ratio only to a side sized by its constraints, and views
     * without ConstraintLayout params are skipped by the safe cast.
     */
    fun applyCoverRatio(holder: BaseViewHolder, coverRation: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, coverRation), this, false, 11737, 6).isSupported) {
            return
        }
        AppMethodBeat.i(78642);
        holder.itemView.findViewById<CrashCatchYppImageView>(R.id.ivLiveCover)
            .layoutParams
            ?.apply { (this as? ConstraintLayout.LayoutParams)?.dimensionRatio = coverRation }
        holder.itemView.findViewById<FrameLayout>(R.id.llVideoCover)
            .layoutParams
            ?.apply { (this as? ConstraintLayout.LayoutParams)?.dimensionRatio = coverRation }
        
        AppMethodBeat.o(78642);
    }
}
