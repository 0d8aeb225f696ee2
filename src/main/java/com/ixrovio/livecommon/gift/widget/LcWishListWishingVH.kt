/*
 * Binds one wish-list entry into a row: it loads the gift image, shows the received amount over
 * the expected count in the DIN font, and sizes a progress bar to a share of a 30dp width. The
 * layout id names the row, and convert fills it for each item.
 */
package com.ixrovio.livecommon.gift.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.livecommon_wishlist_wishing_item.view.*

class LcWishListWishingVH : ItemViewDelegate<MsgWishListItem> {
    override fun getLayoutId(): Int {
        return R.layout.livecommon_wishlist_wishing_item
    }

    override
    fun convert(holder: BaseViewHolder, item: MsgWishListItem?, position: Int) {
        // When the dispatcher reports the call as handled, the method returns before any binding
        // or tracing starts.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 7809, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34741)
        // A null item leaves the row's views as they were; the trace exit is still paired with its
        // entry before returning.
        if (item == null) {
            AppMethodBeat.o(34741)
            return
        }
        holder.itemView.ivAvatar.loadString(item.giftImg)

        with(DinFontUtils) {
            applyDinFont(holder.itemView.tvReceiveGift)
            applyDinFont(holder.itemView.tvTargetGift)
        }
        holder.itemView.tvReceiveGift.text = item.amount.toString()
        holder.itemView.tvTargetGift.text = "/${item.expectCount}"

        //进度条
        if (item.expectCount != null && item.expectCount != 0) {

            // At or above the target, the bar is capped at the full 30dp width.
            if (intOrZero(item.amount) >= intOrZero(item.expectCount)) {
                holder.itemView.pbNowProgress.layoutParams.width = LuxScreenUtil.dpToPx(30f)
            } else {
                // Multiplying before dividing keeps integer math from truncating to zero; with
                // 30dp as 90px, amount 3 of 10 gives 90*3/10 = 27px.
                val width = LuxScreenUtil.dpToPx(30f) * intOrZero(item.amount) / intOrZero(item.expectCount)
                holder.itemView.pbNowProgress.layoutParams.width = width
            }
        }
        AppMethodBeat.o(34741)
    }
}
