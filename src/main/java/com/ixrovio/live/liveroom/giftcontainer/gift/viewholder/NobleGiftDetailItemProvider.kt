/*
 * Binds the noble-gift banner item: convert casts the item to NobleGIftItemBean, and bindNobleGift
 * passes its giftDetailInfo to a NobleGiftDetailView. It then sizes the item and picks a
 * background by orientation.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.NobleGIftItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.NobleGiftDetailView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.lux.utils.dp2px

class NobleGiftDetailItemProvider : BaseItemProvider<Any, BaseViewHolder>() {

    override fun viewType(): Int {
        return 248

    }

    override fun layout(): Int {
        return R.layout.live_noble_gift_detail_item
    }

    override fun convert(helper: BaseViewHolder?, data: Any?, position: Int) {
        bindNobleGift(helper!!, data as NobleGIftItemBean?, position)
    }

    fun bindNobleGift(
        helper: BaseViewHolder,
        data: NobleGIftItemBean?,
        position: Int) {
        //注意这里的刷新有可能giftDetailInfo信息缺失
        val giftDetailInfo = data?.giftDetailInfo ?: return

        helper.itemView.layoutParams.height= GiftConstants.horizontalBannerHeight + dp2px(40 + 4f)
        helper.itemView.findViewById<NobleGiftDetailView>(R.id.nobleGiftDetail).bindGift(
                giftDetailInfo
        )
        // In vertical orientation the item gets the live_111119 background with values 16f, 16f,
        // 0f, 0f. Otherwise it gets a zero-radius transparent background, so either branch
        // overwrites the background a reused view had before.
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
}
