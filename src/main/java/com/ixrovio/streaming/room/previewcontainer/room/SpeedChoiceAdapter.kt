/*
 * Binds each QualityChoice to a stm_item_speed_choice row, writing its label and remark into the
 * item TextView and colouring the text by the choice's isChoice flag.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.graphics.Color
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.QualityChoice
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class SpeedChoiceAdapter(dataList: List<QualityChoice>) : BaseQuickAdapter<QualityChoice, BaseViewHolder>(
    R.layout.stm_item_speed_choice,
    dataList
) {
    init {
        AppMethodBeat.i(96672);
        AppMethodBeat.o(96672);
    }
    fun convertNullable(helper: BaseViewHolder?, item: QualityChoice?) {
        AppMethodBeat.i(96670);
        // The !! casts throw NullPointerException on a null helper or item before convert is
        // reached.
        convert(helper!!,item!!)
        AppMethodBeat.o(96670);
    }

    override fun convert(helper: BaseViewHolder, item: QualityChoice) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 2704, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96668);
        val isChoice = item.isChoice
        if(isChoice){
            // When mContext or its resources is null, colour 0 is used, which is fully transparent.
            helper.itemView.findViewById<TextView>(R.id.item).setTextColor(mContext?.resources?.getColor(R.color.lux_c40) ?:0)
        }else{
            // Unselected rows use a fixed colour literal rather than a resource, so mContext is
            // not needed on this branch.
            helper.itemView.findViewById<TextView>(R.id.item).setTextColor(Color.parseColor("#262626"))
        }
        // A choice labelled HD with remark 720p shows as HD(720p), with no space before the
        // bracket.
        helper.itemView.findViewById<TextView>(R.id.item).text = item.label + "(" + item.remark + ")"
        AppMethodBeat.o(96668);
    }

}
