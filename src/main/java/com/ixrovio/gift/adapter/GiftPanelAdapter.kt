/*
 * Shows gift cells in a list, each a quarter of the screen wide, and passes the darkStyle flag
 * given at construction to every cell. The base adapter calls convert for each row, and convert
 * hands off to bindGiftCell, which sizes the row, hides it for a null item and otherwise binds the
 * item to its GiftCellView.
 */
package com.ixrovio.gift.adapter

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.gift.R
import com.ixrovio.gift.data.model.GiftCellData
import com.ixrovio.gift.weight.GiftCellView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class GiftPanelAdapter(darkStyle: Boolean, data: MutableList<GiftCellData>
) : BaseQuickAdapter<GiftCellData, BaseViewHolder>(R.layout.gift_item_panel, data) {

    val darkStyle = darkStyle

    fun bindGiftCell(helper: BaseViewHolder, item: GiftCellData?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 11007, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61036);
        val rootView = helper.itemView;
        // four cells per screen width
        rootView.layoutParams.width = ScreenUtil.getScreenWidth() / 4
        // Width is set even for a null item, so a 1080 px screen gives 270 px, and integer
        // division drops any remainder.
        if (item == null) {
            rootView.visibility = View.GONE
            AppMethodBeat.o(61036);
            return
        }
        // This resets visibility so that a holder hidden by an earlier null bind shows again.
        rootView.visibility = View.VISIBLE
        val giftCellView = helper.getView<GiftCellView>(R.id.cellGift);
        giftCellView.bindData(item, darkStyle)
        AppMethodBeat.o(61036);
    }

    override fun convert(helper: BaseViewHolder, item: GiftCellData?) {
        AppMethodBeat.i(61037);
        bindGiftCell(helper, item)
        AppMethodBeat.o(61037);
    }


}
