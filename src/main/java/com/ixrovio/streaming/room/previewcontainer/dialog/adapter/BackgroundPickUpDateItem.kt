/*
 * Binds the upload entry tile used as view type 1 in BackgroundPickAdapter. The layout supplies
 * its look, and the tile reads no per-item data.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

class BackgroundPickUpDateItem : ItemViewDelegate<BackChoice> {

    override fun getLayoutId(): Int =
        R.layout.stm_back_choice_up_img_item

    /**
     * data and position are ignored; only the add label's icon font is applied.
     */
    override fun convert(holder: BaseViewHolder, data: BackChoice?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, data, position), this, false, 2571, 0).isSupported) {
            return
        }
        AppMethodBeat.i(95830);
        IconFontUtils.applyIconFont(holder.getView<TextView>(R.id.tvAdd))
        AppMethodBeat.o(95830);
    }

}
