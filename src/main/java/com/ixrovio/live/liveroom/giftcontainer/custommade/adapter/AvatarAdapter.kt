/*
 * Binds each CustomizationTabInfo to the avatar item layout: icon, name, price, and a background
 * drawable picked by the item's select flag.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.adapter

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class AvatarAdapter : BaseQuickAdapter<CustomizationTabInfo, BaseViewHolder>(R.layout.live_customization_gift_avatar_item) {
    override fun convert(helper: BaseViewHolder, item: CustomizationTabInfo?) {
        AppMethodBeat.i(94512)
        // Binding goes through bindAvatarItem so its PatchDispatcher check applies to every bound
        // row.
        bindAvatarItem(helper, item)
        AppMethodBeat.o(94512)
    }

    fun bindAvatarItem(helper: BaseViewHolder, item: CustomizationTabInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 5898, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94511)
        // A null item leaves the holder's views showing whatever they were last bound to.
        item?.run {
            helper.getView<YppImageView>(R.id.ivAvatar).loadString(item.icon)
            helper.getView<TextView>(R.id.tvName).text = item.name
            // Price is shown through toString with no formatting or unit.
            helper.getView<TextView>(R.id.tvAvatarPrice).text = item.price.toString()
            // In this layout ivSculpt carries the selection background, using the same two
            // drawables as the sculpt list.
            helper.getView<YppImageView>(R.id.ivSculpt).run {
                // 是否选中
                if (item.select) {
                    setImageResource(R.drawable.live_customization_gift_sculpt_select_bg);
                } else {
                    setImageResource(R.drawable.live_customization_gift_sculpt_un_select_bg);
                }
            }
        }
        AppMethodBeat.o(94511)
    }
}
