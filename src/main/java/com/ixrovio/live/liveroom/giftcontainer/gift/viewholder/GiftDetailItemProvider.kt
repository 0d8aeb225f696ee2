/*
 * Binds a GiftDetailBannerItemBean into the GiftDetailView of an adapter row with view type 242,
 * and sizes the row. convert passes straight to bindDetail, which hands the bean's giftDetailInfo
 * and the constructor's navigation listener to the view. The row is then sized from the view's own
 * visibility: the gift page height plus 64 dp when visible, and 0 when hidden or when there is no
 * data.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import androidx.core.view.isVisible

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftDetailView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp

/**
 * 礼物活动位item布局
 */
class GiftDetailItemProvider(
    private val navigationListener: GiftDetailView.NavigationListener
     ) : BaseItemProvider<GiftDetailBannerItemBean, BaseViewHolder>() {

    override fun viewType(): Int {
        return 242
    }

    override fun layout(): Int {
        return R.layout.live_gift_detail_stub_new
    }

    override fun convert(helper: BaseViewHolder, data: GiftDetailBannerItemBean?, position: Int) {
        AppMethodBeat.i(100552);
        bindDetail(helper, data, position)
        AppMethodBeat.o(100552)
    }

    fun bindDetail(helper: BaseViewHolder, data: GiftDetailBannerItemBean?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position), this, false, 6642, 0).isSupported) return
        AppMethodBeat.i(100551);
        // Null data collapses the row to zero height rather than removing it, so its position in
        // the list is kept.
        if (data == null) {
            helper.itemView.layoutParams.height = 0
            AppMethodBeat.o(100551);
            return
        }
        val giftDetailInfo = data.giftDetailInfo
        helper.itemView.findViewById<GiftDetailView>(R.id.giftActDetailView).bindGiftInfo(giftDetailInfo)
        helper.itemView.findViewById<GiftDetailView>(R.id.giftActDetailView).navigationListener = navigationListener
        // Visibility is checked after bindGiftInfo, so whatever the view decides while binding
        // also decides whether the row takes space.
        if (helper.itemView.findViewById<GiftDetailView>(R.id.giftActDetailView).isVisible) {
            helper.itemView.layoutParams.height = GiftConstants.getGiftPageHeight() + 64f.dp
        } else {
            helper.itemView.layoutParams.height = 0
        }
        AppMethodBeat.o(100551);
    }


}
