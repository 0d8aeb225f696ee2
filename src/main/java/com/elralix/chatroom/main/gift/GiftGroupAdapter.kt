/*
 * Binds each PresentNumberConfig as a row with its number, depict text and tag image, and
 * highlights rows whose number equals the selected one. setSelectedPosition records the chosen
 * index, copies that item's number and redraws the old and new rows.
 */
package com.elralix.chatroom.main.gift

import android.view.ViewGroup
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.present.PresentNumberConfig
import com.elralix.chatroom.kotlin.loadImage
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils

class GiftGroupAdapter(data: MutableList<PresentNumberConfig>?) :
        BaseQuickAdapter<PresentNumberConfig, BaseViewHolder>(R.layout.item_gift_group, data) {

    private var position: Int = 0
    /**
     * Starts at 1, so before any selection the row with number 1 is highlighted.
     */
    private var number: Int = 1

    override fun convert(helper: BaseViewHolder, item: PresentNumberConfig) {
        AppMethodBeat.i(12165);
        helper.setText(R.id.txvCount,item.number.toString())
        helper.setText(R.id.txvGroupName,item.depict)

        val root = helper.getView(R.id.clContent) as ViewGroup

        // Highlight the item whose number is currently selected
        if(item.number == number){
            root.background = ResourceUtils.getDrawable(R.drawable.chatroom_shpae_gift_number_popup)
        }else{
            // The background is cleared here because a recycled holder may still carry the
            // highlight.
            root.background = null
        }
        (helper.getView(R.id.ivNumberTag) as ImageView).loadImage(item.tagImg, 0)
        AppMethodBeat.o(12165);
    }

    fun setSelectedPosition(position: Int){
        AppMethodBeat.i(12167);
        val oldPosition = this.position
        this.position = position
        // position must be a valid index into data, or this throws. Moving from 0 to 2 redraws
        // rows 0 and 2 and highlights rows whose number equals data[2].number.
        number = data[this.position].number
        notifyItemChanged(oldPosition)
        notifyItemChanged(this.position)
        AppMethodBeat.o(12167);
    }
}
