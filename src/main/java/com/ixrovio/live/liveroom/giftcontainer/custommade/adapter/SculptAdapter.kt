/*
 * Binds each CustomizationTabInfo to the sculpt item layout, mirroring AvatarAdapter: icon, name,
 * price, and a selection background chosen by the select flag.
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

class SculptAdapter : BaseQuickAdapter<CustomizationTabInfo, BaseViewHolder>(R.layout.live_customization_gift_sculpt_item) {
    override fun convert(helper: BaseViewHolder, item: CustomizationTabInfo?) {
        AppMethodBeat.i(94550)
        // Binding goes through bindSculptItem so its PatchDispatcher check applies to every row.
        bindSculptItem(helper, item)
        AppMethodBeat.o(94550)
    }

    fun bindSculptItem(helper: BaseViewHolder, item: CustomizationTabInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 5902, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94548)
        // A null item leaves the recycled views showing their previous content.
        item?.run {
            helper.getView<YppImageView>(R.id.ivSculpt).loadString(item.icon)
            helper.getView<TextView>(R.id.tvSculpt).text = item.name
            helper.getView<TextView>(R.id.tvSculptPrice).text = item.price.toString()
            // Here ivSculpt holds the icon and ivBackground the selection state, the reverse of
            // ivSculpt's role in the avatar item; both adapters share the same two drawables.
            helper.getView<YppImageView>(R.id.ivBackground).run {
                // 是否选中
                if (item.select) {
                    setImageResource(R.drawable.live_customization_gift_sculpt_select_bg);
                } else {
                    setImageResource(R.drawable.live_customization_gift_sculpt_un_select_bg);
                }
            }
        }
        AppMethodBeat.o(94548)
    }

}
