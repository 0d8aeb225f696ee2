/*
 * Binds one home-feed row of the up-score layout. convert passes each item to the open bindItem.
 * bindItem first runs bindRoomDetails, which fills the cover, year label, anchor label, red packet
 * and location. It then sets the 3:4 ratio and the avatar, gender, game and diamond-price views.
 * Both binding methods read from item.homeSimpleRoomInfo.liveRoomInfoVO and stop early when it is
 * null. Each method pairs AppMethodBeat.i with AppMethodBeat.o under the same number, and its
 * early null return also calls o.
 */
package com.ixrovio.lux.live.holder

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.Option
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeRedPacketInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 大神打分区域
 */
open class LiveUpScoreViewHolder : ItemViewDelegate<HomeItemInfo> {

    /**
     * This is the delegate entry point for every bound row. All binding work is in bindItem, which
     * is open so a subclass can replace it.
     */
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo, position: Int) {
        AppMethodBeat.i(78653);
        bindItem(holder, item, position);
        AppMethodBeat.o(78653);
    }

    /**
     * 封面宽高比
     */
    val dimensionRatio = "3:4"

    open fun bindItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // 补丁分发，已被补丁处理时直接返回
        if (PatchDispatcher.dispatch(
                arrayOf(
                    holder,
                    item,
                    position
                ), this, false, 11738, 0
            ).isSupported
        ) {
            return
        }
        // The i call comes after the patch check, so a patched call returns without starting the
        // i/o pair.
        AppMethodBeat.i(78652);
        // Room details are bound before anything else. bindRoomDetails does its own null check, so
        // a null item or room info makes it return without binding.
        bindRoomDetails(holder, item)
        // 封面与视频区域比例设为 3:4
        val liveLayoutParams = holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover).layoutParams
        // The safe cast leaves the ratio untouched when the view's params are not ConstraintLayout
        // params. The same ratio string is applied to the cover image and to the video frame
        // below.
        val easeViewConstraintLayoutParams = liveLayoutParams as? ConstraintLayout.LayoutParams
        easeViewConstraintLayoutParams?.dimensionRatio = dimensionRatio // 大图
        val coverLayoutParams = holder.itemView.findViewById<FrameLayout>(R.id.llVideoCover).layoutParams
        val coverViewConstraintLayoutParams = coverLayoutParams as? ConstraintLayout.LayoutParams
        coverViewConstraintLayoutParams?.dimensionRatio = dimensionRatio // 大图
        val liveRoomInfoVO = item?.homeSimpleRoomInfo?.liveRoomInfoVO
        // The ratios are still applied when room info is missing. Everything after this point
        // needs it, and those views are left as they were.
        if (liveRoomInfoVO == null) {
            AppMethodBeat.o(78652);
            return
        }
        holder.itemView.findViewById<YppImageView>(R.id.userAvatar)?.loadString(liveRoomInfoVO.liveRoomAnchorInfoVO?.anchorAvatar)
        // 0 loads the female icon and 1 the male icon. Any other value, including null, clears
        // userSex.
        val genderPic = when (liveRoomInfoVO.liveRoomAnchorInfoVO?.gender) {
            0 -> R.drawable.llux_icon_female
            1 -> R.drawable.llux_icon_male
            else -> null
        }
        genderPic?.let {
            holder.itemView.findViewById<YppImageView>(R.id.userSex)?.loadResourceId(it)
        }
        if (genderPic == null) holder.itemView.findViewById<YppImageView>(R.id.userSex)?.setImageDrawable(null)
        holder.itemView.findViewById<YppImageView>(R.id.gameImage)?.loadString(liveRoomInfoVO.anchorGameIntroInfoVO?.liveGameImageUrl)
        holder.itemView.findViewById<TextView>(R.id.gameName)?.text = liveRoomInfoVO.anchorGameIntroInfoVO?.gameRank
        val gameStyleList = liveRoomInfoVO.anchorGameIntroInfoVO?.playStyleList
        // Only the first two play styles are shown. For example, [A, B, C] shows A and B with the
        // divider visible, and C is dropped. A single style fills gameStyleA only. A null or empty
        // list blanks both texts, and both of these cases hide the divider.
        if (gameStyleList.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.gameStyleA).text = ""
            holder.itemView.findViewById<YppImageView>(R.id.gameStyleDivider).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.gameStyleB).text = ""
        } else if (gameStyleList.size == 1) {
            holder.itemView.findViewById<TextView>(R.id.gameStyleA).text = gameStyleList[0]
            holder.itemView.findViewById<YppImageView>(R.id.gameStyleDivider).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.gameStyleB).text = ""
        } else {
            holder.itemView.findViewById<TextView>(R.id.gameStyleA).text = gameStyleList[0]
            holder.itemView.findViewById<YppImageView>(R.id.gameStyleDivider).visibility = View.VISIBLE
            // The divider drawable is reloaded on every bind that shows two styles.
            holder.itemView.findViewById<YppImageView>(R.id.gameStyleDivider).loadResourceId(R.drawable.llux_up_score_vertical_divider)
            holder.itemView.findViewById<TextView>(R.id.gameStyleB).text = gameStyleList[1]
        }
        // Both fonts are applied on every bind, before the branch that decides whether these views
        // are visible.
        DinFontUtils.applyDinFont(holder.itemView.findViewById<TextView>(R.id.tvDiamond))
        IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView>(R.id.ivDiamond))
        // Type 2 shows originalPrice alone. Type 3 shows discountPrice, with originalPrice struck
        // through in tvBiggerDiamond. Any other value, including a null gift info, hides all three
        // price views.
        when (liveRoomInfoVO.anchorCarryGiftInfoVO?.carryGiftPriceShowType) {
            2 -> {
                // 普通钻石样式
                holder.itemView.findViewById<TextView>(R.id.ivDiamond).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDiamond).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDiamond)?.text = liveRoomInfoVO.anchorCarryGiftInfoVO?.originalPrice
                // tvBiggerDiamond is hidden here, but any strike-through flag set by an earlier
                // type-3 bind stays on its paint.
                holder.itemView.findViewById<TextView>(R.id.tvBiggerDiamond)?.visibility = View.GONE
            }
            3 -> {
                // 折扣价样式
                holder.itemView.findViewById<TextView>(R.id.ivDiamond).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDiamond).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDiamond)?.text = liveRoomInfoVO.anchorCarryGiftInfoVO?.discountPrice
                holder.itemView.findViewById<TextView>(R.id.tvBiggerDiamond)?.visibility = View.VISIBLE
                // The strike-through flag is added to the paint's existing flags.
                holder.itemView.findViewById<TextView>(R.id.tvBiggerDiamond)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                holder.itemView.findViewById<TextView>(R.id.tvBiggerDiamond)?.text = liveRoomInfoVO.anchorCarryGiftInfoVO?.originalPrice
            }
            else -> {
                // 不用显示钻石
                holder.itemView.findViewById<TextView>(R.id.ivDiamond).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvDiamond).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvBiggerDiamond)?.visibility = View.GONE
            }
        }

        AppMethodBeat.o(78652);
    }

    /**
     * 绑定房间信息
     */
    fun bindRoomDetails(holder: BaseViewHolder, item: HomeItemInfo?) {
        // 补丁分发，已被补丁处理时直接返回
        if (PatchDispatcher.dispatch(
                arrayOf(
                    holder,
                    item
                ), this, false, 11738, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(78657);
        val liveRoomInfoVO = item?.homeSimpleRoomInfo?.liveRoomInfoVO
        if (liveRoomInfoVO == null) {
            AppMethodBeat.o(78657);
            return
        }
        // The parsed theme color is set as the cover's background before the image request is
        // reset and loaded.
        val liveCoverColorParsed: Int = HomeSimpleRoomInfoExtension.parseColorOrDefault(liveRoomInfoVO.liveRoomCoverInfoVO?.themeColor)

        holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)?.setBackgroundColor(liveCoverColorParsed)
        // 先重置加载参数再加载新图片
        holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)?.resetRequestOptions()
        // 零位没有封面图
        if (!liveRoomInfoVO.isZeroPosition) {
            // setPlaceholderDrawable returns the view for chaining. The placeholder is cleared, so
            // only the background color sits behind the cover while it loads. Zero-position rooms
            // skip both loads and keep whatever the views already held.
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCover)?.setPlaceholderDrawable(null)
                ?.loadString(liveRoomInfoVO.liveRoomCoverInfoVO?.coverImgUrlOfVertical)
            holder.itemView.findViewById<YppImageView>(R.id.ivYearLabel)
                ?.loadString(liveRoomInfoVO.liveRoomCoverInfoVO?.coverFrameOfVertical)
        }
        // 主播标签
        val ivAnchorLabel = holder.itemView.findViewById<YppImageView>(R.id.ivAnchorLabel)
        // Only the first tag with positionType "PERSONAL" is used. With no match or a null list,
        // null is passed to loadString.
        val anchorLabel = liveRoomInfoVO.tagInfoList?.firstOrNull { it.positionType == "PERSONAL" }
        ivAnchorLabel?.loadString(anchorLabel?.tagImgUrl)
        // The visibility check reads the vertical frame URL even for zero-position rooms, whose
        // frame is not loaded above. For those rooms the label can therefore be hidden while no
        // frame is displayed.
        if (TextUtils.isEmpty(liveRoomInfoVO.liveRoomCoverInfoVO?.coverFrameOfVertical)) {
            ivAnchorLabel?.visibility = View.VISIBLE
        } else {
            // 有封面边框时隐藏主播标签
            ivAnchorLabel?.visibility = View.GONE
        }
        // 如果红包过了时间就不显示
        val redPacket: HomeRedPacketInfo? = liveRoomInfoVO.liveRoomRedPacketInfoVO
        // endTime is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds. A packet whose endTime equals the current time is hidden. The test runs
        // only at bind time, so a shown packet stays visible after expiry until the row is bound
        // again.
        if (redPacket != null && redPacket.endTime > System.currentTimeMillis()) {
            holder.itemView.findViewById<YppImageView>(R.id.ivPacket)?.visibility = View.VISIBLE
            // The current time is the value given to the "onlyUseFile" option, so each bind passes
            // a different option value. ARGB decoding is switched on before the raw resource is
            // loaded.
            holder.itemView.findViewById<YppImageView>(R.id.ivPacket)
                ?.setDecodeArgb(true)
                ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                ?.loadResourceId(R.raw.llux_home_redbag)
        } else {
            holder.itemView.findViewById<YppImageView>(R.id.ivPacket)?.visibility = View.GONE
            // Clearing the drawable keeps a reused row from still showing the previous packet
            // image while it is hidden.
            holder.itemView.findViewById<YppImageView>(R.id.ivPacket)?.setImageDrawable(null)
        }
        // 地区
        if (TextUtils.isEmpty(liveRoomInfoVO.liveRoomAnchorInfoVO?.city)) {
            // An empty or null city hides the whole bottom-right group. The icon font and city
            // text are only set when the group is shown.
            holder.itemView.findViewById<ConstraintLayout>(R.id.clRightBottom)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clRightBottom)?.visibility = View.VISIBLE
            IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView?>(R.id.ivLocation))
            holder.itemView.findViewById<TextView>(R.id.tvLocation)?.text = liveRoomInfoVO.liveRoomAnchorInfoVO?.city
        }
        AppMethodBeat.o(78657);
    }

    /**
     * This layout holds every view id looked up by the two binding methods.
     */
    override fun getLayoutId(): Int {
        return R.layout.llux_up_score_view_item
    }


}
