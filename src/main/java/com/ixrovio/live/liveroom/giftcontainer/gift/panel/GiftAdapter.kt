/*
 * Binds gift entries to the cells of a gift panel, drawing each cell's image, price or label, new
 * tag, count badge, selection effect, lock state, week-star banner and expiry text. A full bind
 * goes through convert to convertItem, which runs the bind steps in a fixed order. A partial
 * refresh arrives as integer payloads and reruns only the matching steps. Lists are submitted to
 * an asynchronous differ, and onListChanged swaps the adapter's data for the list it reports.
 * Selection lives in each item's select flag, which is copied into the background view's tag so
 * that attach and detach can resume or pause its animation.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.invisibleOrVisible
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.GiftDiffCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.ListChangedCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.RvAsyncDiffer
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.RvAsyncDifferConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftItemBackgroundView
import com.ixrovio.live.utils.TimeConvertUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.formatResString
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString

/**
 * Extends BaseQuickAdapter with the live_gift_item cell layout, and also acts as the differ's
 * list-change callback.
 */
internal open class GiftAdapter : BaseQuickAdapter<GiftDetailInfo, BaseViewHolder>(R.layout.live_gift_item), ListChangedCallback<GiftDetailInfo> {

    /**
     * Payload codes matched in applyPayloads; any other payload value is ignored there.
     */
    companion object {
        const val PAYLOAD_PARAM_IMG = 1
        /**
         * A price refresh also reloads the image unless the item is in free running.
         */
        const val PAYLOAD_PARAM_PRICE = 2
        const val PAYLOAD_PARAM_NUM = 3
    }

    /**
     * The two banner gradient colours, resolved once per adapter instance and shared by every
     * week-star cell.
     */
    private val gradientColors = intArrayOf(
        getResColor(R.color.live_FFE869),
        getResColor(R.color.live_FFDE50)
    )

    /**
     * This adapter is passed twice, once as the adapter and once as its ListChangedCallback, with
     * GiftDiffCallback supplying the comparison rules.
     */
    private var differ: RvAsyncDiffer<GiftDetailInfo>? = RvAsyncDiffer(this, RvAsyncDifferConfig.Builder(GiftDiffCallback()).build(), this)

    override fun convertPayloads(holder: BaseViewHolder, item: GiftDetailInfo?, payloads: MutableList<Any>) {
        applyPayloads(holder, item, payloads)
    }

    override fun convert(holder: BaseViewHolder, item: GiftDetailInfo) {
        convertItem(holder, item)
    }

    /**
     * Forwards the list and optional commit callback to the differ; the safe call makes this a
     * no-op if differ is null.
     */
    fun submitList(newList: List<GiftDetailInfo>?, commitCallback: Runnable? = null) {
        differ?.submitList(newList, commitCallback)
    }

    /**
     * Points the adapter's data at the differ's current list, so binding and updateSelection
     * indices read that list; a null list is assigned as it is.
     */
    override fun onListChanged(currentList: MutableList<GiftDetailInfo>?): Unit {
        mData = currentList
    }

    /**
     * Returns at once for unselected items, so the banner of an unselected week-star or named gift
     * stays in the reset state set by bindSelectState. A week-star gift takes its avatar and name
     * from its week-star description, while a named gift (isWeekStar false) takes them from
     * giftSponsor.
     */
    private fun applyWeekStarStyle(holder: BaseViewHolder, item: GiftDetailInfo) {
        if (!item.select) {
            return
        }
        val weekStarLayout = holder.itemView.findViewById<RelativeLayout>(R.id.clWeekStar)
        weekStarLayout.visibleOrGone(true)

        val avatar = if (item.isWeekStar) {
            item.giftDepict?.weekStarGiftDepict?.avatar
        } else {
            item.giftSponsor?.avatar
        }
        val name = if (item.isWeekStar) {
            item.giftDepict?.weekStarGiftDepict?.userName
        } else {
            item.giftSponsor?.userName
        }
        holder.itemView.findViewById<YppImageView>(R.id.ivWeekStarUser).loadString(avatar)
        val tvWeekStar = holder.itemView.findViewById<MarqueeRichView>(R.id.tvWeekStar)

        // A missing user name becomes an empty string before it is formatted with the gift name.
        val content = formatResString(R.string.live_week_star_desc, name.stringOrEmpty(), item.giftName)
        tvWeekStar.setText(content)
        val bg = createGradientBackground(100f, gradientColors)
        tvWeekStar.background = bg
        // Selecting the text is deferred with post, so it runs after the current binding has set
        // the text and background.
        tvWeekStar.post {
            tvWeekStar?.isSelected = true
        }

        val tvItemGiftPrice = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftPrice)
        // The 20dp bottom padding lifts the price above the banner, and the name view is hidden
        // while the banner shows.
        val padding = 20f.dp
        tvItemGiftPrice.setPadding(0, 0, 0, padding)

        val tvItemGiftName = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName)
        tvItemGiftName.visibleOrGone(false)

    }

    /**
     * Builds the rounded background used for the banner (radius 100) and the small badges (radius
     * 7); the radius is given in dp and converted to pixels.
     */
    private fun createGradientBackground(radius: Float, colorArray: IntArray): GradientDrawable {
        return LuxShapeBuilder()
            // 圆角
            .corners(255, radius.dpToPx())
            // 背景色
            .colors(colorArray)
            .build()
    }

    /**
     * Locked items show the lock icon in the name view and dim the name and price to 60% opacity.
     * Unlocked items clear that icon text and restore full opacity, so a recycled cell does not
     * keep a previous lock.
     */
    private fun bindLockState(holder: BaseViewHolder, item: GiftDetailInfo) {
        if (item.isLock) {
            holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName).iconFontContent = R.string.live_icfont_gift_lock
            holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName).alpha = 0.6f
            holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftPrice).alpha = 0.6f
        } else {
            holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName).iconFontTv.text = ""
            holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName).alpha = 1.0f
            holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftPrice).alpha = 1.0f
        }
    }

    /**
     * Runs after bindGiftExtra, so clearing ivItemGiftTag hides any tag image loaded there for
     * selected cells. Selected cells resume the background animation and scale the image to 1.12.
     * Unselected cells pause it, reset the scale, and undo every change made by
     * applyWeekStarStyle.
     */
    private fun bindSelectState(item: GiftDetailInfo, holder: BaseViewHolder) {
        if (item.select) {
            holder.itemView.findViewById<GiftItemBackgroundView>(R.id.itemBg).resume()
            holder.itemView.findViewById<YppImageView>(R.id.ivItemGiftTag).setImageDrawable(null)
            scaleGiftImage(holder, 1.12f)
        } else {
            holder.itemView.findViewById<GiftItemBackgroundView>(R.id.itemBg).pause()
            scaleGiftImage(holder, 1f)

            //未选中时隐藏周星布局
            val weekStarLayout = holder.itemView.findViewById<RelativeLayout>(R.id.clWeekStar)
            weekStarLayout.visibleOrGone(false)

            //未选中时钻石文字距离底部间距0
            val tvItemGiftPrice = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftPrice)
            tvItemGiftPrice.setPadding(0, 0, 0, 0)

            //未选中时礼物名显示
            val tvItemGiftName = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName)
            tvItemGiftName.visibleOrGone(true)
        }
    }

    /**
     * Gifts that are neither week-star nor named get the same reset as unselected cells, because a
     * recycled holder may still carry a banner from another item.
     */
    private fun bindWeekStarState(holder: BaseViewHolder, item: GiftDetailInfo) {
        if (item.isWeekStar || item.isNamedGift) {
            applyWeekStarStyle(holder, item)
        } else {
            val weekStarLayout = holder.itemView.findViewById<RelativeLayout>(R.id.clWeekStar)
            weekStarLayout.visibleOrGone(false)
            val tvItemGiftPrice = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftPrice)
            tvItemGiftPrice.setPadding(0, 0, 0, 0)

            val tvItemGiftName = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName)
            tvItemGiftName.visibleOrGone(true)
        }
    }

    /**
     * The order matters because steps share views. bindGiftName sets the name at 12sp,
     * bindLockState may put a lock icon on the same view, bindWeekStarState may hide it, and
     * bindPastDueTime may replace its text at 9sp for selected expiring gifts.
     */
    private fun convertItem(holder: BaseViewHolder, item: GiftDetailInfo) {
        // 礼物图片
        bindGiftImage(holder, item)
        // 礼物价格
        bindPrice(holder, item)

        // 礼物 new 标签
        bindNewGiftTag(holder, item)

        // 礼物名称
        bindGiftName(holder, item)
        // 礼物数量角标
        bindGiftExtra(holder, item)
        // 选中状态
        bindSelectState(item, holder)
        // 锁定状态
        bindLockState(holder, item)
        // 周星礼物的布局
        bindWeekStarState(holder, item)
        //显示过期时间
        bindPastDueTime(holder, item)
    }

    /**
     * The base handler runs first, then each payload in order; a repeated payload simply rebinds
     * again. The item may be null, so every helper called here accepts a nullable item.
     */
    private fun applyPayloads(holder: BaseViewHolder, item: GiftDetailInfo?, payloads: List<Any>) {
        super.convertPayloads(holder, item, payloads)
        for (payload in payloads) {
            when (payload) {
                // 图片
                PAYLOAD_PARAM_IMG -> bindGiftImage(holder, item)
                // 金额
                PAYLOAD_PARAM_PRICE -> {
                    bindPrice(holder, item)
                    // 非免费跑道时同时刷新图片
                    if (!item?.freeRunning.booleanOrFalse) {
                        bindGiftImage(holder, item)
                    }
                }
                // 数量
                PAYLOAD_PARAM_NUM -> bindGiftExtra(holder, item)
            }
        }
    }

    /**
     * Passing -1 means no row on that side. Each flagged row is notified without a payload, so it
     * gets a full convert. For example, (2, 5) clears row 2 and selects row 5; passing the same
     * index twice leaves that row selected.
     */
    fun updateSelection(lastSelectIndex: Int, currentSelectIndex: Int) {
        if (-1 != lastSelectIndex) {
            data.getOrNull(lastSelectIndex)?.select = false
            notifyItemChanged(lastSelectIndex)
        }
        if (-1 != currentSelectIndex) {
            data.getOrNull(currentSelectIndex)?.select = true
            notifyItemChanged(currentSelectIndex)
        }
    }

    /**
     * Pauses the animation and resets the scale while off screen; the tag is kept so that
     * attaching again can restore both.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.findViewById<GiftItemBackgroundView>(R.id.itemBg)?.pause()
        scaleGiftImage(holder, 1f)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The tag is written in bindGiftName from item.select; a missing or non-Boolean tag counts
        // as false.
        val isResumeAnim = holder.itemView.findViewById<GiftItemBackgroundView>(R.id.itemBg)?.tag?.let {
            it as? Boolean
        }.booleanOrFalse
        if (isResumeAnim) {
            holder.itemView.findViewById<GiftItemBackgroundView>(R.id.itemBg)?.resume()
            scaleGiftImage(holder, 1.12f)
        }
    }

    /**
     * Scales both axes equally; the safe calls skip cells that lack the image view.
     */
    private fun scaleGiftImage(holder: BaseViewHolder, scale: Float) {
        holder.itemView.findViewById<YppImageView>(R.id.ivItemGiftImg)?.scaleX = scale
        holder.itemView.findViewById<YppImageView>(R.id.ivItemGiftImg)?.scaleY = scale
    }

    /**
     * 礼物图片
     */
    private fun bindGiftImage(holder: BaseViewHolder, item: GiftDetailInfo?) {
        holder.itemView.findViewById<YppImageView>(R.id.ivItemGiftImg).loadString(item?.giftIcon)
    }

    /**
     * 礼物价格
     */
    private fun bindPrice(holder: BaseViewHolder, item: GiftDetailInfo?) {
        // Branches in priority order, where the first match wins: hidden-price trick, operation
        // gift, free gift, free fans gift, debris gift, isTwoRecket, and then a plain diamond
        // price. Only the first branch passes true to invisibleOrVisible, so every other branch
        // restores a view hidden by an earlier binding.
        val priceView = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftPrice)
        val trickExist = GiftTrickType.isPriceHidden(item?.trickType)


        if (trickExist) {
            priceView.invisibleOrVisible(true)
        } else {
            if (GiftTrickType.isOpGift(item?.trickType)) {
                // 有运营文案时展示文案，否则展示钻石价格
                val tip = item?.giftDepict?.opGiftDesc
                if (tip == null) {
                    priceView.apply {
                        invisibleOrVisible(false)
                        iconFontContent = R.string.live_icfont_diamond
                        contentText = item?.price.toString().stringOrEmpty()
                        iconFontTv.visibleOrGone(true)
                    }
                } else {
                    priceView.apply {
                        invisibleOrVisible(false)
                        contentText = item?.giftDepict?.opGiftDesc.stringOrEmpty()
                        iconFontTv.visibleOrGone(false)
                    }
                }
            } else {
                if (item?.isFreeGift.booleanOrFalse) {
                    priceView.apply {
                        invisibleOrVisible(false)
                        // A null countdown falls back to the fixed obtained text.
                        val freeText = item?.freeCountDown ?: "已获得"
                        contentText = freeText
                        iconFontTv.visibleOrGone(false)
                    }
                } else {
                    if (item?.isFreeFansGift.booleanOrFalse) {
                        priceView.apply {
                            invisibleOrVisible(false)
                            contentText = getResString(R.string.live_free_gift)
                            iconFontTv.visibleOrGone(false)
                        }
                    } else {
                        if (item?.isGiftDebris.booleanOrFalse) {
                            priceView.apply {
                                invisibleOrVisible(false)
                                contentText = getResString(R.string.live_composition_gift)
                                iconFontTv.visibleOrGone(false)
                            }
                        } else {
                            if (item?.isTwoRecket.booleanOrFalse) {
                                priceView.apply {
                                    invisibleOrVisible(false)
                                    // Clears the text and hides the icon, so no price shows for
                                    // this kind of gift.
                                    contentText = null
                                    iconFontTv.visibleOrGone(false)
                                }
                            } else {
                                priceView.apply {
                                    invisibleOrVisible(false)
                                    iconFontContent = R.string.live_icfont_diamond
                                    contentText = item?.price.toString().stringOrEmpty()
                                    iconFontTv.visibleOrGone(true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 礼物名称
     */
    private fun bindGiftName(holder: BaseViewHolder, item: GiftDetailInfo) {
        // The text size is reset to 12 on every bind because bindPastDueTime shrinks it to 9 for
        // selected expiring gifts.
        holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName).apply {
            contentTv.setTextSize(12f)
            contentText = item.giftName
        }

        // Stores the selection flag for onViewAttachedToWindow.
        holder.itemView.findViewById<GiftItemBackgroundView>(R.id.itemBg).tag = item.select
    }

    /**
     *  礼物 new 标签
     */
    private fun bindNewGiftTag(holder: BaseViewHolder, item: GiftDetailInfo) {
        val newGiftTagView = holder.itemView.findViewById<TextView>(R.id.tvItemNewGift)
        if (item.giftExtra?.isNew.booleanOrFalse) {
            newGiftTagView.visibleOrGone(true)
            newGiftTagView.background = createGradientBackground(7f, intArrayOf(getResColor(R.color.lux_c42)))
        } else {
            newGiftTagView.visibleOrGone(false)
        }
    }

    /**
     * Open so subclasses can supply another count; the default reads giftExtra.count, with null
     * becoming 0.
     */
    open fun bindGiftExtra(holder: BaseViewHolder, item: GiftDetailInfo?) {
        bindGiftCount(item?.giftExtra?.count.intOrZero, holder, item)
    }

    /**
     * A positive count shows the badge with that number, so a count of 3 shows "3". Zero or a
     * negative count hides the badge and loads the item's tagImg into the tag view instead.
     */
    fun bindGiftCount(giftCount: Int, holder: BaseViewHolder, item: GiftDetailInfo?) {
        if (giftCount > 0) {
            val tvItemGiftCount = holder.itemView.findViewById<TextView>(R.id.tvItemGiftCount)
            tvItemGiftCount.visibleOrGone(true)
            tvItemGiftCount.text = giftCount.toString()
            tvItemGiftCount.background = createGradientBackground(7f, intArrayOf(getResColor(R.color.lux_c42)))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvItemGiftCount).visibleOrGone(false)
            holder.itemView.findViewById<YppImageView>(R.id.ivItemGiftTag).loadString(item?.tagImg)
        }
    }

    /**
     * 显示礼物过期时间
     */
    private fun bindPastDueTime(holder: BaseViewHolder, item: GiftDetailInfo) {
        // expirationTime is the absolute deadline and pastDueTime the remaining time; zero or a
        // negative remaining time hides the badge and leaves the name alone.
        val noSelectTextView = holder.itemView.findViewById<TextView>(R.id.tvItemGiftPastDueTime)
        val selectTextView = holder.itemView.findViewById<IconFontDrawableView>(R.id.tvItemGiftName)
        val timeout = item.expirationTime
        val surplusTime = item.pastDueTime

        if (surplusTime <= 0) {
            noSelectTextView.visibleOrGone(false)
            return
        }
        // Selected cells show the absolute deadline in the name view, with wording that depends on
        // privilegeUnLock.
        if (item.select) {
            noSelectTextView.visibleOrGone(false)
            selectTextView.contentTv.setTextSize(9f)
            // For example, a deadline in the current year shows month, day and time, and a
            // deadline in any other year shows the full date without time.
            val formatStr = if (TimeConvertUtil.isSameYear(timeout)) "MM.dd HH:mm" else "yyyy-MM-dd"
            val textOut = TimeConvertUtil.formatDate(formatStr, timeout)
            val privilegeTimeOutText = if (item.privilegeUnLock()) {
                formatResString(R.string.live_privilege_gift, textOut)
            } else {
                formatResString(R.string.live_gift_past_due_time, textOut)
            }
            selectTextView.contentText = privilegeTimeOutText
        } else {
            // The limit is 365*24*60*60*1000 = 31,536,000,000 ms, about one year. The Int product
            // 31,536,000 fits, and multiplying by 1000L widens it to Long. Two days remaining
            // shows the badge, while 400 days hides it.
            if (surplusTime <= 365 * 24 * 60 * 60 * 1000L) {
                noSelectTextView.visibleOrGone(true)
                val formatTimeStr = TimeConvertUtil.getSurplusTime(surplusTime)
                noSelectTextView.text = formatTimeStr
                noSelectTextView.background = createGradientBackground(7f, intArrayOf(getResColor(R.color.live_E654586D)))
            } else {
                noSelectTextView.visibleOrGone(false)
            }
        }
    }
}
