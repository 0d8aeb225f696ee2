/*
 * Renders one gift cell: the price, the image, either a count or a corner tag, the lock styling,
 * the new badge, and a name line that can turn into an expiry countdown. bindData reads a
 * GiftDetailInfo and writes these sub-views on every call. The price helpers pick the icon and
 * text, and formatCountdown turns the time left into the largest fitting unit, rounded up with
 * ceilDiv and the companion's millisecond constants.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.velvatra.lux.utils.visible
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.utils.LiveDrawableHelper
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * The cell inflates its layout into itself, so findViewById looks up the child views directly.
 */
class GiftPageCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.live_gift_cell_layout, this)
    }

    /**
     * Some views are written only on certain paths. The price view is skipped when trickType is 4,
     * and the tag image is loaded only when no count is shown.
     */
    fun bindData(item: GiftDetailInfo, isTimeLessGiftShow: Boolean = false) {

        if (item.trickType != 4) {
            //设置礼物价格
            findViewById<TextView>(R.id.tvCellGiftPrice).apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(getPriceIconRes(item), 0, 0, 0)
                text = getPriceText(item)
            }
        }

        //设置背景
        val selected = item.select
        // The highlight appears only when select is true; false or null removes the background.
        setBackground(if (selected == true) LiveDrawableHelper.createSelectedBackground() else null)
        //设置图标
        ImageLoader.loadImage(item.giftImg, findViewById<ImageView>(R.id.ivCellImg))

        //设置礼物数量或角标
        val count = item.giftExtra?.count ?: 0
        //时间礼物，已使用多次后，显示为剩余的多少次
        val showCount =
            if (isTimeLessGiftShow && (item.giftType == 2 || item.giftType == 3) && (count - item.drawCount) >= 0) {
                count - item.drawCount
            } else count

        // A positive count takes the corner spot; at zero the count is hidden and the tag image is
        // loaded instead.
        if (showCount > 0) {
            findViewById<TextView>(R.id.tvCellCount).apply {
                visibility = View.VISIBLE
                text = showCount.toString()
            }

        } else {
            findViewById<TextView>(R.id.tvCellCount).apply {
                visibility = View.GONE
            }

            //设置角标
            val tagImg = item.tagImg
            ImageLoader.loadImage(tagImg, findViewById<ImageView>(R.id.ivCellTag))
        }

        // A locked cell dims the image to half alpha, shows the lock icon and uses muted text
        // colours; the else branch restores all of these for reused cells.
        if (item.isLock) {
            //未解锁，需要设置其他样式
            findViewById<TextView>(R.id.tvCellLock).apply {
                visibility = View.VISIBLE
            }

            findViewById<ImageView>(R.id.ivCellImg).apply {
                alpha = 0.5f
            }

            //设置icon
            IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvCellLock))
            //设置价格文字颜色
            findViewById<TextView>(R.id.tvCellGiftPrice).setTextColor(ResourceUtil.getColor(R.color.lux_c4))
            //设置名称文字颜色
            findViewById<TextView>(R.id.tvCellName).setTextColor(ResourceUtil.getColor(R.color.lux_c5))

            // The lock icon's start margin is 20dp when the gift is marked new and 4dp otherwise.
            findViewById<TextView>(R.id.tvCellLock).apply {
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    marginStart =
                        LuxScreenUtil.dp2px(if (item.giftExtra?.isNew == true) 20f else 4f)
                }
            }
        } else {
            //恢复图标透明度
            findViewById<ImageView>(R.id.ivCellImg).apply {
                alpha = 1f
            }

            //隐藏锁icon
            findViewById<TextView>(R.id.tvCellLock).apply {
                visibility = View.GONE
            }

            //设置价格文字颜色
            findViewById<TextView>(R.id.tvCellGiftPrice).setTextColor(ResourceUtil.getColor(R.color.path_like_color))
            //设置名称文字颜色
            findViewById<TextView>(R.id.tvCellName).setTextColor(ResourceUtil.getColor(R.color.lux_c12))
        }

        //设置新礼物
        findViewById<ImageView>(R.id.ivNewGift).apply {
            visible(item.giftExtra?.isNew == true)
        }

        findViewById<TextView>(R.id.tvCellName).apply {
            val expireTime = item.giftExtra?.expireTime ?: 0L
            // A missing expireTime becomes 0, so timeGap is negative and the plain name in white
            // is used.
            val timeGap = expireTime - System.currentTimeMillis()

            // More than 180 days left shows the plain name. Under 2 days always shows a countdown.
            // From 2 to 180 days, the countdown appears only while the cell is selected, for
            // example 3.5 days shows 4 days.
            if (timeGap > 0) {
                //有有效期
                if (timeGap > 180 * ONE_DAY_MS) {
                    //超过180天，就显示正常名称
                    setTextAndColor(this, item.giftName, Color.WHITE)
                } else if (timeGap < 2 * 24 * 60 * 60 * 1000) {
                    //2天内，显示倒计时
                    setTextAndColor(
                        this,
                        formatCountdown(
                            timeGap,
                            item.giftName
                        ),
                        ResourceUtil.getColor(R.color.lux_c42)
                    )
                } else {
                    //2-180天，看礼物是不是被点击了
                    if (item.select == true) {
                        //被点击就显示倒计时
                        setTextAndColor(
                            this,
                            formatCountdown(
                                timeGap,
                                item.giftName
                            ),
                            ResourceUtil.getColor(R.color.lux_c42)
                        )
                    } else {
                        //显示礼物名称
                        setTextAndColor(this, item.giftName, Color.WHITE)
                    }
                }
            } else {
                setTextAndColor(this, item.giftName, Color.WHITE)
            }
        }
    }

    private fun setTextAndColor(textView: TextView, text: String?, color: Int) {
        textView.setTextColor(color)
        textView.text = text
    }

    private fun getPriceIconRes(data: GiftDetailInfo): Int {
        // Resource id 0 means no drawable, so free gifts show no diamond icon.
        return if (data.giftExtra?.isFree == true) 0 else R.drawable.live_diamond_small_live
    }

    private fun getPriceText(item: GiftDetailInfo): String {
        // Precedence: a non-empty freeCountDown first, then the free flag, then an exclusive fan
        // gift (both of these show the free-gift string), and otherwise the numeric price.
        return if (!TextUtils.isEmpty(item.freeCountDown)) item.freeCountDown
            ?: "" else if (item.giftExtra?.isFree == true) ResourceUtil.getString(R.string.live_free_gift) else if (item.giftFans?.isExclusiveGift == true) ResourceUtil.getString(
            R.string.live_free_gift
        ) else "${item.price}"
    }

    /**
     * The units are checked from largest to smallest. Example: 90 minutes falls in the hour range,
     * and ceilDiv(5,400,000, 3,600,000) gives 2 hours. A gap under one second, or over 180 days,
     * returns the default name.
     */
    private fun formatCountdown(timeGap: Long, default: String?): String? = when {
        timeGap >= ONE_DAY_MS * 2 -> {
            if (timeGap <= 180 * ONE_DAY_MS) {
                "剩余${ceilDiv(timeGap, ONE_DAY_MS)}天"
            } else default
        }

        timeGap in ONE_HOUR_MS until ONE_DAY_MS * 2 -> {
            "剩余${ceilDiv(timeGap, ONE_HOUR_MS)}小时"
        }

        timeGap in ONE_MINUTE_MS until ONE_HOUR_MS -> {
            "剩余${ceilDiv(timeGap, ONE_MINUTE_MS)}分钟"
        }

        timeGap in ONE_SECOND_MS until ONE_MINUTE_MS -> {
            "剩余${ceilDiv(timeGap, ONE_SECOND_MS)}秒"
        }

        else -> default
    }

    /** 向上取整的除法 */
    private fun ceilDiv(value: Long, unit: Long): Long = (value + unit - 1) / unit

    /**
     * These are millisecond units shared by the expiry checks in bindData and by formatCountdown.
     */
    companion object {
        private const val ONE_SECOND_MS = 1000L
        private const val ONE_MINUTE_MS = ONE_SECOND_MS * 60
        private const val ONE_HOUR_MS = ONE_MINUTE_MS * 60
        private const val ONE_DAY_MS = ONE_HOUR_MS * 24
    }
}
