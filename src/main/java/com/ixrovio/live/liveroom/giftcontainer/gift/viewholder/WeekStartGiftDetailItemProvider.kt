/*
 * Binds the week-star gift banner item: convert fully binds the week-star depiction into a
 * WeekStarGiftDetailView and refreshes its rank, while convertPayloads refreshes only the rank on
 * payload 242. Both paths reach the depiction through giftDetailInfo.giftDepict.weekStarGiftDepict
 * and stop when any link of that chain is null. Height and background follow the same rules as the
 * named and noble items.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.WeekStarGiftDetailView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.lux.utils.dp2px

class WeekStartGiftDetailItemProvider : BaseItemProvider<Any, BaseViewHolder>() {
    override fun viewType(): Int {
        return 241

    }

    override fun layout(): Int {
        return R.layout.live_week_star_gift_detail_item
    }

    override fun convert(helper: BaseViewHolder?, data: Any?, position: Int) {
        bindWeekStarGift(helper!!, data as WeekStarGiftDetailBannerItemBean?, position)
    }

    override fun convertPayloads(helper: BaseViewHolder?, data: Any?, position: Int, payloads: MutableList<Any>?) {
        bindWeekStarGiftPayloads(helper!!, data as WeekStarGiftDetailBannerItemBean?, position, payloads!!)
    }

    fun bindWeekStarGift(
            helper: BaseViewHolder,
            data: WeekStarGiftDetailBannerItemBean?,
            position: Int) {
        //注意这里的刷新有可能giftDepict信息缺失
        val giftDetailInfo: GiftDetailInfo = data?.giftDetailInfo ?: return
        // The full bind needs the whole chain down to weekStarGiftDepict. If any link is null,
        // nothing below runs, including the height and background.
        val giftDepict = giftDetailInfo.giftDepict?.weekStarGiftDepict ?: return
        helper.itemView.layoutParams.height= GiftConstants.horizontalBannerHeight + dp2px(40 + 4f)
        // Copies giftIcon from giftDetailInfo onto the depiction before bind, so the view gets the
        // icon through that object.
        giftDepict.giftIcon = giftDetailInfo.giftIcon
        helper.itemView.findViewById<WeekStarGiftDetailView>(R.id.weekStartGift).bind(
                giftDepict,
                giftDetailInfo.giftId.toString()
        )
        // The full bind refreshes the rank without a reward count, whereas the payload path below
        // passes one.
        helper.itemView.findViewById<WeekStarGiftDetailView>(R.id.weekStartGift).refreshGiftRank(
                giftDepict
        )

        if (helper.itemView.context.isVertical()) {
            helper.itemView.easyBackground(
                    16f,
                    16f,
                    0f,
                    0f,
                    R.color.live_111119
            )
        } else {
            helper.itemView.easyBackgroundRadius(
                    0f,
                    R.color.transparent
            )
        }
    }

    fun bindWeekStarGiftPayloads(
            helper: BaseViewHolder,
            data: WeekStarGiftDetailBannerItemBean?,
            position: Int,
            payloads: MutableList<Any>) {
        // Base payload handling runs first, before the data null check.
        super.convertPayloads(helper, data, position, payloads)
        //注意这里的刷新有可能giftDepict信息缺失
        if (data == null) {
            return
        }
        val giftDetailInfo: GiftDetailInfo? = data.giftDetailInfo
        for (obj in payloads) {
            when (obj) {
                242 -> {
                    // A missing depiction returns from the whole method, not just this case, so
                    // any payloads later in the list are skipped.
                    if (giftDetailInfo?.giftDepict?.weekStarGiftDepict == null) {
                        return
                    }
                    // The !! assertions rely on the null check just above, which reads the same
                    // properties. The reward count falls back through intOrDefault(1).
                    helper.itemView.findViewById<WeekStarGiftDetailView>(R.id.weekStartGift)
                            .refreshGiftRank(
                                    giftDetailInfo.giftDepict!!.weekStarGiftDepict!!,
                                    data.rewardCount.intOrDefault(1)
                            )

                }
            }
        }

    }

    companion object
}
