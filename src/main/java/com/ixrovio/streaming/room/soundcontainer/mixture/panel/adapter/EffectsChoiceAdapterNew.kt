/*
 * Binds Ambient entries into grid cells that show the name and a rounded image, with the entry's
 * selected flag choosing which image URL loads.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.Ambient
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * The base adapter is typed to Any although the constructor takes a List of Ambient, so convert
 * casts each item back; a non-Ambient item would throw ClassCastException.
 */
class EffectsChoiceAdapterNew(data: List<Ambient>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.stm_item_effects_choice_new, data) {

    public override fun convert(helper: BaseViewHolder, item: Any) {
        AppMethodBeat.i(98425)
        convertAmbient(helper, item as Ambient)
        AppMethodBeat.o(98425)
    }

    fun convertAmbient(helper: BaseViewHolder, item: Ambient) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(helper, item), this, false, 3001, 0).isSupported) return
        AppMethodBeat.i(98424)
        helper.itemView.findViewById<TextView>(R.id.name).text = item.name
        // Selected entries load selectedImg and the others load img, both with an 8 dp corner
        // radius, so toggling isSelect and refreshing swaps the picture.
        if (item.isSelect) {
            helper.itemView.findViewById<YppImageView>(R.id.image).setRadius(LuxScreenUtil.dp2px(8f)).loadString(item.selectedImg)
        } else {
            helper.itemView.findViewById<YppImageView>(R.id.image).setRadius(LuxScreenUtil.dp2px(8f)).loadString(item.img)
        }
        AppMethodBeat.o(98424)
    }

}
