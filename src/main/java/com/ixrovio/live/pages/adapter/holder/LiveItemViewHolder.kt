/*
 * Binds one live-room entry from a home feed list into a recycled row view. The adapter calls
 * convert, which casts the entity to HomeItemInfo and hands it to bindItem. bindItem fills the
 * cover, labels, accompany status, mark icon, tag, frame, name, heat value and red-packet badge
 * from its roomInfo. Rows are reused, so every optional view is set visible or hidden on each
 * bind, and nothing from the previous item stays on screen. A tap on the category label goes to
 * openCategory, which opens the category list and sends a click event chosen by the categoryId
 * given at construction.
 */
package com.ixrovio.live.pages.adapter.holder

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RedPacketBaseInfoBean
import com.ixrovio.live.pages.api.bean.res.HomeItemInfo
import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo
import com.mivomex.common.util.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import java.text.DecimalFormat

/**
 * categoryId is fixed for each delegate instance. Its only use is to pick which click event
 * openCategory sends: 1, 2 and 3 each send their own event, and any other value sends none.
 */
class LiveItemViewHolder(val categoryId: Int) : ItemViewDelegate<MultiItemEntity> {

    override fun getLayoutId() = R.layout.live_bixin_item_home_layout

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        bindItem(holder, entity as HomeItemInfo?, position)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {

        // If the item or its roomInfo is null, nothing is bound and the row keeps the views left
        // by its previous bind. Inside this block, `it` is the HomeRoomInfo.
        item?.roomInfo?.let {

            val ivCover = holder.getView<ImageView>(R.id.ivAvatar)
            val ivTag = holder.getView<ImageView>(R.id.ivTag)
            val ivLabel = holder.getView<ImageView>(R.id.ivLabel)
            val tvName = holder.getView<TextView>(R.id.tvUsername)
            val tvHotValue = holder.getView<TextView>(R.id.tvWatchCount)
            val tvRoomTitle = holder.getView<TextView>(R.id.tvRoomTitle)  // 直播间标题
            val yearLabel = holder.getView<ImageView>(R.id.ivYearLabel)
            val ivRedPacket = holder.getView<ImageView>(R.id.ivPacket)  // 直播间红包状态

            val tvHotIcon = holder.getView<TextView>(R.id.tvHeatIconFont)
            val tvCustomLable = holder.getView<TextView>(R.id.tv_custom_lable)
            val tvCategoryLable = holder.getView<TextView>(R.id.tv_category_lable)
            val arrowLable = holder.getView<TextView>(R.id.category_arrow)
            val ivVoiceLable = holder.getView<ImageView>(R.id.ivVoiceLable)

            val tvAccmpanyInfo = holder.getView<TextView>(R.id.tv_accompany_info)
            val ivAccompanyStatus = holder.getView<ImageView>(R.id.ivAccompanyStatus)
            val rlVoiceLable = holder.getView<RelativeLayout>(R.id.voice_lable_layout)
            IconFontUtils.applyIconFontRes(tvHotIcon, R.string.live_hot_icon_small)
            ivCover?.run {
                // The theme color fills the cover view behind the image while it loads, with
                // "#FFFFFFFF" passed as the fallback.
                setBackgroundColor(LiveColorHelper.parseColorSafely(it.themeColor, "#FFFFFFFF"))
            }
            loadCover(it.coverImgSmall, ivCover!!)
            tvHotValue?.let { DinFontUtils.setDinFont(it) }
            tvHotValue?.includeFontPadding = false
            tvCustomLable?.includeFontPadding = false
            tvName?.includeFontPadding = false

            // A label counts as present only if it is non-null and not blank, so whitespace-only
            // text keeps it hidden.
            val isShowPartCategory = !it.categoryName.isNullOrBlank() //分类
            val isShowPartCustom = !it.customLabel.isNullOrBlank() //自定义标签

            // All three label views are hidden and the click listener is cleared first, so a
            // recycled row can't keep the previous item's labels or category tap. The when then
            // turns on only what this item needs. With neither label, all three stay hidden.
            tvCustomLable?.visibility = GONE
            tvCategoryLable?.visibility = GONE
            arrowLable?.visibility = GONE
            tvCategoryLable?.setOnClickListener(null)
            when {
                //分类标签和自定义文字标签都显示
                isShowPartCategory && isShowPartCustom -> {
                    tvCustomLable?.visibility = VISIBLE
                    tvCategoryLable?.visibility = VISIBLE
                    arrowLable?.visibility = VISIBLE
                    tvCategoryLable?.text = it.categoryName
                    tvCustomLable?.text = it.customLabel
                    IconFontUtils.applyIconFontRes(arrowLable, R.string.live_category_arrow_forward)
                    // The listener captures this item's room info, so a tap opens this row's
                    // category even after later rebinds of other rows.
                    tvCategoryLable?.setOnClickListener { _ -> openCategory(it) }
                }
                //只显示分类标签
                isShowPartCategory -> {
                    tvCategoryLable?.visibility = VISIBLE
                    arrowLable?.visibility = VISIBLE
                    tvCategoryLable?.text = it.categoryName
                    IconFontUtils.applyIconFontRes(arrowLable, R.string.live_category_arrow_forward)
                    tvCategoryLable?.setOnClickListener { _ -> openCategory(it) }
                }
                //只显示自定义标签
                isShowPartCustom -> {
                    tvCustomLable?.visibility = VISIBLE
                    tvCustomLable?.text = it.customLabel
                }
            }
            // A null accompanyInfo gives a null desc, which TextUtils.isEmpty treats as empty, so
            // the text and the status dot are both hidden.
            if(!TextUtils.isEmpty(it.accompanyInfo?.desc)) {
                tvAccmpanyInfo?.visibility = VISIBLE
                ivAccompanyStatus?.visibility = VISIBLE
                tvAccmpanyInfo?.text = it.accompanyInfo?.desc
                tvAccmpanyInfo?.setTextColor(LiveColorHelper.getColorOrDefault(it.accompanyInfo?.descColor))
                // The same 5 dp value is both the side and the corner radius, so the status dot is
                // drawn fully rounded.
                val size = ScreenUtil.dp2px(5f)
                ivAccompanyStatus?.background = createRoundedBackground(size, LiveColorHelper.getColorOrDefault(it.accompanyInfo?.dotsColor))
            }else {
                tvAccmpanyInfo?.visibility = GONE
                ivAccompanyStatus?.visibility = GONE
            }
            if (TextUtils.isEmpty(it.markIcon)) {
                rlVoiceLable?.visibility = GONE
            } else {
                // The mark icon sits on a translucent black background with a 24 dp corner radius,
                // and the icon is loaded as an animated APNG.
                rlVoiceLable?.background = createRoundedBackground(ScreenUtil.dp2px(24f), LiveColorHelper.getColorOrDefault("#66000000"))
                rlVoiceLable?.visibility = VISIBLE
                val markIcon = it.markIcon
                ImageLoader.loadApngImage(markIcon, ivVoiceLable!!)
            }

            if (TextUtils.isEmpty(it.tagImg)) {
                ivTag!!.visibility = GONE
            } else {
                ivTag!!.visibility = VISIBLE
                ImageLoader.loadImageDefault(it.tagImg, ivTag)
            }

            if (TextUtils.isEmpty(it.coverFrame)) {
                yearLabel!!.visibility = GONE
            } else {
                yearLabel!!.visibility = VISIBLE
                ImageLoader.loadImageDefault(it.coverFrame, yearLabel)
            }
            // A null nickname becomes an empty string, so a recycled row never shows the previous
            // anchor's name.
            tvName?.text = if (it.anchorNickName == null) "" else it.anchorNickName

            tvHotValue?.text = formatHotValue(it.hotValue)

            tvRoomTitle?.text = it.title
            tvRoomTitle?.includeFontPadding = false

            val redpacketInfo: RedPacketBaseInfoBean? = it.redpacketInfo
            // endTime is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. The check runs only at bind time, so a shown badge stays until the row
            // is bound again. The APNG is decoded from the raw resource on each bind.
            if (redpacketInfo != null && redpacketInfo.endTime > System.currentTimeMillis()) {
                val drawable = APNGDrawable.fromResource(ivRedPacket?.context, R.raw.live_home_redbag)
                ivRedPacket?.visibility = VISIBLE
                ivRedPacket?.setImageDrawable(drawable)
            } else {
                ivRedPacket?.visibility = GONE
                // The drawable is also cleared when hidden, so a recycled row does not keep the
                // previous item's animation.
                ivRedPacket?.setImageDrawable(null)
            }
        }
    }

    /**
     * Starts a Glide load with a 200 ms cross-fade. Any exception thrown while building the
     * request is caught and dropped, so the rest of bindItem still runs.
     */
    private fun loadCover(imageUrl: String?, imageView: ImageView) {
        try {
            GlideApp.with(imageView.context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(imageView)
        } catch (t: Exception) {
        }
    }

    /**
     * null gives "0" and values below 10000 print as is. From 10000 up, the value is divided by
     * 10000, formatted with "#.0" and suffixed with "W". Examples: 9999 gives "9999", 15000 gives
     * 1.5 and "1.5W", and 123456 gives 12.3456 and "12.3W".
     */
    private fun formatHotValue(hotValue: Long?): String {
        if (hotValue == null) {
            return "0"
        } else {
            var formatText: String
            if (hotValue >= 10000) {
                formatText = DecimalFormat("#.0").format(hotValue.toDouble() / 10000)
                formatText += "W"
            } else {
                formatText = hotValue.toString()
            }
            return formatText
        }
    }

    /**
     * size is used both as the corner radius and as the intrinsic width and height. For the 5 dp
     * dot this gives a fully rounded shape. For the mark-icon layout, the view bounds replace the
     * intrinsic size and only the 24 dp radius matters.
     */
    fun createRoundedBackground(size: Int, color: Int): GradientDrawable? {
        val shape = GradientDrawable()
        shape.setColor(color) // 设置颜色
        shape.cornerRadius = size.toFloat() // 设置圆角半径
        shape.setSize(size, size)
        return shape
    }

    fun openCategory(itemData: HomeRoomInfo) {
        // A null or blank liveCategoryId skips the whole block. return@let leaves only the let, so
        // neither navigation nor tracking happens.
        itemData.liveCategoryId?.let {
            if (itemData.liveCategoryId.isNullOrBlank()) {
                return@let
            }
            // Routes through ARouter to the category list page, passing the id and name as string
            // extras. The name may be null.
            ARouter.getInstance()
                    .build("/live/categoryLiveList")
                    .withString("liveCategoryId", itemData.liveCategoryId)
                    .withString("liveCategoryName", itemData.categoryName)
                    .navigation()
            // Navigation happens first, then one click event is sent based on categoryId. Values
            // other than 1, 2 and 3 match no branch and send nothing.
            when(categoryId) {
                1 -> YppTracker.trackClick("ElementId-F7C74BDE", "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d",
                        "anchor_id", itemData.anchorId)
                2 -> YppTracker.trackClick("ElementId-C72HA365", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d",
                        "anchor_id", itemData.anchorId)
                3 -> YppTracker.trackClick("ElementId-8H5B79H8", "PageId-D6G9DE3F",
                        "anchor_id", itemData.anchorId)
            }
        }
    }

    companion object {
        /**
         * The default categoryId of 0 gives a delegate whose category taps navigate but send no
         * click event.
         */
        fun create(categoryId: Int = 0): LiveItemViewHolder? = LiveItemViewHolder(categoryId)
    }

}
