/*
 * Binds a HomeItemInfo to a live room card as a list item delegate; subclasses supply only the
 * layout id. convert takes the room info from HomeSimpleRoomInfo and fills the cover background
 * and image, title, heat count, red packet animation and tag labels. It then hands off to
 * updateLiveTypeViews, which chooses between the heat views and the tvGreen/tvLiveCallback pair by
 * live type. Visibility of the red packet, anchor label and live-type views is set on both
 * branches, so a recycled card does not keep the previous room's visibility.
 */
package com.ixrovio.lux.live.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bumptech.glide.load.Option
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.mivomex.common.util.fix.view.FixYppImageView
import com.mivomex.common.view.CrashCatchYppImageView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

import java.text.DecimalFormat

abstract class BaseLiveItemViewHolder : ItemViewDelegate<HomeItemInfo>{

    private val firstLiveType = 1
    private val secondLiveType = 3
    open val aspectRatio = "3:4"

    protected abstract fun getItemLayoutId(): Int

    /**
     * Returns early when the item or its room info is null, which leaves the card as it was
     * previously bound.
     */
    override fun convert(holder: BaseViewHolder, home: HomeItemInfo?, position: Int) {
        if (home == null) return
        val simpleRoomInfo = home.homeSimpleRoomInfo ?: return
        val containerView = holder.itemView
        val liveRoomInfo = simpleRoomInfo.liveRoomInfoVO
        val themeColor = liveRoomInfo?.liveRoomCoverInfoVO?.themeColor
        // The theme color fills the cover's background, so it shows behind or in place of the
        // cover image. A missing or unparseable color gives white.
        containerView.findViewById<CrashCatchYppImageView>(R.id.ivLiveCover).setBackgroundColor(parseThemeColor(themeColor))
        val ivLiveCover = containerView.findViewById<CrashCatchYppImageView>(R.id.ivLiveCover)
        ivLiveCover?.resetRequestOptions()

        /* 非零位时加载竖版封面和边框 */
        if (liveRoomInfo != null && !liveRoomInfo.isZeroPosition) {
            // The vertical cover and its frame are loaded only for rooms whose isZeroPosition is
            // false.
            ivLiveCover?.setPlaceholderDrawable(null)?.loadString(liveRoomInfo.liveRoomCoverInfoVO?.coverImgUrlOfVertical)
            containerView.findViewById<FixYppImageView>(R.id.ivYearLabel)?.loadString(liveRoomInfo.liveRoomCoverInfoVO?.coverFrameOfVertical)
        }

        /** 设置标题 */
        val tvLiveTitle = containerView.findViewById<TextView>(R.id.tvLiveTitle)
        tvLiveTitle.text = liveRoomInfo?.title

        /** 设置火焰图标 */
        val ivHeatIconFont = containerView.findViewById<TextView>(R.id.tvHeatIconFont)
        IconFontUtils.applyIconFontRes(ivHeatIconFont, R.string.llux_xe6b8)

        /** 房间热度 */
        val tvWatchCount = containerView.findViewById<TextView>(R.id.tvWatchCount)
        tvWatchCount?.let { DinFontUtils.setDinFont(it) }
        tvWatchCount?.includeFontPadding = false
        tvWatchCount?.text = formatCount(liveRoomInfo?.hotValue)

        /** 房间红包 */
        val packetView = containerView.findViewById<FixYppImageView>(R.id.ivPacket)
        val redPacketInfo = liveRoomInfo?.liveRoomRedPacketInfoVO
        // The red packet animation shows only while endTime is later than the current time.
        // Otherwise the view is hidden and its drawable cleared, so a recycled card does not keep
        // the previous room's packet.
        if (redPacketInfo != null && redPacketInfo.endTime > System.currentTimeMillis()) {
            packetView?.visibility = View.VISIBLE
            packetView?.setDecodeArgb(true)
                ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                ?.loadResourceId(R.raw.llux_home_redbag)
        } else {
            packetView?.visibility = View.GONE
            packetView?.setImageDrawable(null)
        }

        /** 主播、直播内容标签 */
        val anchorTagInfo = liveRoomInfo?.tagInfoList?.firstOrNull { it.positionType == "PERSONAL" }
        val contentTagInfo = liveRoomInfo?.tagInfoList?.firstOrNull { it.positionType == "CONTENT" }
        containerView.findViewById<YppImageView>(R.id.ivAnchorLabel).loadString(anchorTagInfo?.tagImgUrl)
        containerView.findViewById<YppImageView>(R.id.ivContentLabel).loadString(contentTagInfo?.tagImgUrl)

        val isVerticalCover = liveRoomInfo?.liveRoomCoverInfoVO?.coverFrameOfVertical
        // The anchor label shows only when the room has no vertical cover frame, the same frame
        // that is loaded into ivYearLabel above.
        if (TextUtils.isEmpty(isVerticalCover)) {
            containerView.findViewById<YppImageView>(R.id.ivAnchorLabel).visibility = View.VISIBLE
        } else {
            containerView.findViewById<YppImageView>(R.id.ivAnchorLabel).visibility = View.GONE
        }

        updateLiveTypeViews(simpleRoomInfo,holder,ivHeatIconFont,tvWatchCount)


    }

    /**
     * Counts of 10000 and up are shown in units of ten thousand with one decimal and a W suffix,
     * so 15300 gives 1.53, formatted as "1.5W". Smaller counts print as they are, and null prints
     * "0".
     */
    private fun formatCount(liveCount: Long?) : String{
        if (liveCount == null) return "0"
        return if (liveCount >= 10000) {
            "${DecimalFormat("#.0").format(liveCount.toDouble() / 10000)}W"
        } else {
            "$liveCount"
        }
    }

    /**
     * Live types 1 and 3 show tvGreen and tvLiveCallback and hide the heat icon and count. Every
     * other type, including a null type, does the reverse.
     */
    private fun updateLiveTypeViews(
            roomInfo: HomeSimpleRoomInfo,
            holder: BaseViewHolder,
            ivHeatIconFont: TextView,
            tvWatchCount: TextView,
    ) {
        val liveType = roomInfo.liveRoomInfoVO?.liveType
        val containerView = holder.itemView

        // 这两种直播类型显示 tvGreen 与 tvLiveCallback，隐藏热度
        if (liveType == firstLiveType || liveType == secondLiveType) {
            containerView.findViewById<TextView>(R.id.tvGreen).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvLiveCallback).visibility = View.VISIBLE
            ivHeatIconFont.visibility = View.GONE
            tvWatchCount.visibility = View.GONE
            return
        }

        containerView.findViewById<TextView>(R.id.tvGreen).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.tvLiveCallback).visibility = View.GONE
        ivHeatIconFont.visibility = View.VISIBLE
        tvWatchCount.visibility = View.VISIBLE
    }


    /**
     * Falls back to opaque white. Only strings starting with "#" are parsed; a malformed one such
     * as "#12" makes Color.parseColor throw, which is caught so that white is kept.
     */
    private fun parseThemeColor(color: String?): Int {
        var parseColor = Color.parseColor("#FFFFFFFF")
        if (color.isNullOrEmpty()) {
            return parseColor
        }
        try {
            if (color.startsWith("#")) {
                parseColor = Color.parseColor(color)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return parseColor
    }

    /**
     * The delegate's layout comes from the subclass's getItemLayoutId.
     */
    override fun getLayoutId() = getItemLayoutId()

}
