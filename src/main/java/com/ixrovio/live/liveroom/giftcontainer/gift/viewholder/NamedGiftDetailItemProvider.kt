/*
 * Binds the named-gift banner item: convert fully binds the sponsor and rank into a
 * NamedGiftDetailView, and convertPayloads does partial refreshes. A full bind needs both
 * giftDetailInfo and its giftSponsor, and otherwise returns early with the view untouched. The
 * partial path acts only on the Int payload 242, updating the rank with a reward count. Callers
 * must post exactly that payload to refresh the rank without a full rebind.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.NamedGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.NamedGiftDetailView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.lux.utils.dp2px

class NamedGiftDetailItemProvider  : BaseItemProvider<Any, BaseViewHolder>() {

    override fun viewType(): Int {
        return 3856

    }

    override fun layout(): Int {
        return R.layout.live_named_gift_detail_item
    }


    override fun convert(helper: BaseViewHolder?, data: Any?, position: Int) {
        bindNamedGift(helper!!, data as NamedGiftDetailBannerItemBean?, position)
    }

    override fun convertPayloads(helper: BaseViewHolder?, data: Any?, position: Int, payloads: MutableList<Any>?) {
        bindNamedGiftPayloads(helper!!, data as NamedGiftDetailBannerItemBean?, position, payloads!!)
    }

    fun bindNamedGift(
        helper: BaseViewHolder,
        data: NamedGiftDetailBannerItemBean?,
        position: Int) {
        //注意这里的刷新有可能sponsor信息缺失
        val giftDetailInfo: GiftDetailInfo = data?.giftDetailInfo ?: return
        // Unlike the level-up item, a missing sponsor does not hide the item; its previous size,
        // content and visibility stay as they were.
        val giftSponsor = giftDetailInfo.giftSponsor ?: return

        // The height is the shared horizontal banner height plus dp2px(44f), the same sum the
        // noble and week-star items use.
        helper.itemView.layoutParams.height= GiftConstants.horizontalBannerHeight + dp2px(40 + 4f)
        // Copies the icon onto the sponsor before bindGift so the view can read it from the
        // sponsor. This changes the bean held by the list.
        giftSponsor.giftIcon = giftDetailInfo.giftIcon
        helper.itemView.findViewById<NamedGiftDetailView>(R.id.weekStartGift).bindGift(

            giftSponsor,
            giftDetailInfo.giftId.toString()
        )
        // The full bind updates the rank without a reward count, while the payload path passes
        // one.
        helper.itemView.findViewById<NamedGiftDetailView>(R.id.weekStartGift).updateGiftRank(
            giftDetailInfo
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

    fun bindNamedGiftPayloads(
        helper: BaseViewHolder,
        data: NamedGiftDetailBannerItemBean?,
        position: Int,
        payloads: MutableList<Any>) {
        super.convertPayloads(helper, data, position, payloads)
        if (data == null) {
            return
        }
        // Each payload equal to 242 triggers one rank update, so duplicates update repeatedly and
        // any other payload is ignored. The reward count goes through intOrDefault(1).
        for (obj in payloads) {
            when (obj) {
                242 -> {
                    helper.itemView.findViewById<NamedGiftDetailView>(R.id.weekStartGift)
                        .updateGiftRank(
                            data.giftDetailInfo,
                            data.rewardCount.intOrDefault(1)
                        )

                }
            }
        }

    }

    companion object
}
