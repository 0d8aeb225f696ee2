/*
 * Binds a gift-set banner row with view type 247 by passing the bean's giftSetVO to the
 * LiveGiftSetView in the layout. convert delegates to bindSetDetail, which sizes the row before
 * binding. A missing bean, detail or set gives zero height.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSetDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.LiveGiftSetView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp

/**
 * 礼物活动位 礼物集
 */
class GiftSetDetailItemProvider : BaseItemProvider<GiftSetDetailBannerItemBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: GiftSetDetailBannerItemBean?, position: Int) {
        AppMethodBeat.i(100555);
        bindSetDetail(helper, data, position)
        AppMethodBeat.o(100555);
    }

    override fun viewType(): Int {
        return 247
    }

    override fun layout(): Int {
        return R.layout.live_gift_set_detail_item
    }

    fun bindSetDetail(helper: BaseViewHolder, data: GiftSetDetailBannerItemBean?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position), this, false, 6643, 0).isSupported) return
        AppMethodBeat.i(100554);
        // A null at any step of this chain gives null, so a missing bean, detail or set all take
        // the zero-height branch.
        val giftDetailInfo = data?.giftDetailInfo?.giftSetVO
        if (giftDetailInfo == null) {
            helper.itemView.layoutParams.height = 0
            AppMethodBeat.o(100554);
            return
        }
        // The height is fixed at the gift page height plus 52 dp before subscribeUI runs, and it
        // does not depend on the set view's visibility.
        helper.itemView.layoutParams.height = GiftConstants.getGiftPageHeight() + 52f.dp
        helper.itemView.findViewById<LiveGiftSetView>(R.id.giftSetView).subscribeUI(giftDetailInfo)
        AppMethodBeat.o(100554);
    }
}
