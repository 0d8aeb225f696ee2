/*
 * Binds items of a nine-seat grid. Each bind runs the base convert; for a non-null item it then
 * routes the item view's element clicks to seatClickListener and sets the view's height from the
 * screen height.
 */
package com.ixrovio.livecommon.link.widget

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp

class LiveLinkMultiNineSeatAdapter : LiveLinkMultiSeatBaseAdapter() {

    /**
     * Read at click time, so assigning it after binding still reaches bound items; it receives the
     * clicked element value and the seat number.
     */
    var seatClickListener: ((Int, Int) -> Unit)? = null


    fun bindNineSeatItem(holder: BaseViewHolder, item: LinkMultiSeatModel?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 8060, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41594);
        super.convert(holder, item)
        // A null item keeps the base binding but gets no click handler or height change.
        if (item == null) {
            AppMethodBeat.o(41594);
            return
        }
        holder.itemView.findViewById<LiveLinkMultiNineSeatItemView>(R.id.viewSeatItem)
                .onElementClickListener = {
            AppMethodBeat.i(41589);
            seatClickListener?.invoke(it, item.seatNumber.intOrZero())
            AppMethodBeat.o(41589);
        }
        (holder.itemView.findViewById<LiveLinkMultiNineSeatItemView>(R.id.viewSeatItem)?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            // A third of nine tenths of the screen height less 4f.dp; on a 1920 px screen that is
            // (1728 − 4f.dp)/3, truncated.
            height = (((LuxScreenUtil.screenHeight.toFloat() * 9 / 10) - 4f.dp) / 3).toInt()
        }
        AppMethodBeat.o(41594);
    }

    override fun convert(holder: BaseViewHolder, item: LinkMultiSeatModel?) {
        AppMethodBeat.i(41597);
        bindNineSeatItem(holder!!, item as LinkMultiSeatModel?)
        AppMethodBeat.o(41597);
    }

}
