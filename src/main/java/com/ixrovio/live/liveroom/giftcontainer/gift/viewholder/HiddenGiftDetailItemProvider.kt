/*
 * Binds the hidden-gift row of the gift detail page: dark rounded backgrounds, a left-to-right
 * gradient shadow, an icon font label, a nested gift list and a jump button. The provider holds
 * one HiddenGiftDetailAdapter, created on the first bind and reused for every later bind, so every
 * row it binds fills the same adapter. Each bind replaces the list data and sets fresh click
 * handlers for the jump button and the gift items.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.HiddenGiftDetailAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.HiddenGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.lux.utils.dp
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 详情页的隐藏礼物
 */
class HiddenGiftDetailItemProvider : BaseItemProvider<Any, BaseViewHolder>() {
    /**
     * Created lazily in bindHiddenGift and kept for the provider's lifetime.
     */
    private var adapter: HiddenGiftDetailAdapter? = null
    override fun convert(helper: BaseViewHolder, data: Any?, position: Int) {
        // The cast lets null through to the collapse branch, but throws if the row data is some
        // other non-null type.
        bindHiddenGift(helper, data as HiddenGiftDetailBannerItemBean?, position)
    }

    override fun layout(): Int = R.layout.live_gift_detail_stub_hidden

    override fun viewType(): Int = 0xf9

    fun bindHiddenGift(helper: BaseViewHolder, data: HiddenGiftDetailBannerItemBean?, position: Int) {
        if (data == null) {
            // Zero height hides the row while keeping it in the list when there is no data.
            helper.itemView.layoutParams.height = 0
            return
        }
        helper.itemView.layoutParams.height = GiftConstants.topHeight() + 44f.dp
        helper.itemView.findViewById<View>(R.id.hiddenBg).easyBackgroundRadius(16f, R.color.live_111119)
        helper.itemView.findViewById<LinearLayout>(R.id.hiddenJump).easyBackgroundRadius(12f, R.color.live_2B2A46)
        // The first color is drawn at the left edge of the shadow view and the second at the
        // right.
        val colors = intArrayOf(
                ResourceUtil.getColor(R.color.live_00111119),
                ResourceUtil.getColor(R.color.live_111119)
        )
        helper.itemView.findViewById<View>(R.id.hiddenRightShadow).gradientsBackground(
                0f, colors, GradientDrawable.Orientation.LEFT_RIGHT)

        IconFontUtils.applyIconFont(helper.itemView.findViewById<TextView>(R.id.hiddenIconFont))

        if(adapter == null){
            adapter = HiddenGiftDetailAdapter()
        }
        // The adapter is attached only if the list has none yet, so rebinding a recycled row keeps
        // its existing adapter.
        if(helper.itemView.findViewById<RecyclerView>(R.id.hiddenRecyclerView).adapter == null){
            helper.itemView.findViewById<RecyclerView>(R.id.hiddenRecyclerView).adapter = adapter
        }
        // Replaces the whole list; a null giftInfo passes a null list.
        adapter?.setNewData(data.giftInfo?.giftList)

        helper.itemView.findViewById<LinearLayout>(R.id.hiddenJump).setOnClickListener {
            // With a null giftInfo the jump scheme passed is null.
            RouterUtils.navigate(data.giftInfo?.jumpScheme)
        }

        adapter?.setClickListener {
            // A null item or null lock counts as unlocked, so no toast is shown; the toast says to
            // collect all regular gifts to unlock the hidden gift.
            if (it?.lock.booleanOrFalse) {
                LuxToast.show("集齐全部普通礼物，解锁隐藏礼物")
            }
        }
    }

}
