/*
 * Shows a list of strings as images: convert hands each row's holder and string to loadBoxImage,
 * which loads the string into the row's ivBoxImg view.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class BoxImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_box_gift_img) {
    fun loadBoxImage(helper: BaseViewHolder?, item: String?) {
        // When the dispatcher reports the call as supported, the method returns here and loads
        // nothing.
        if (PatchDispatcher.dispatch(arrayOf(helper, item), this, false, 6240, 0).isSupported) {
            return
        }
        AppMethodBeat.i(97106)
        // If either argument is null, the load is skipped and the view is not touched.
        if (helper != null && item != null) {
            (helper.getView(R.id.ivBoxImg) as YppImageView).loadString(item)
        }
        AppMethodBeat.o(97106)
    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        AppMethodBeat.i(97107)
        loadBoxImage(holder, item)
        AppMethodBeat.o(97107)
    }
}
