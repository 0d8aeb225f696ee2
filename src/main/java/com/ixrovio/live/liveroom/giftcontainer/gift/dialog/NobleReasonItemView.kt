/*
 * Provides one page for the noble reason pager: it inflates its own layout, shows an icon URL in
 * its source image and lays a cover image over it. The cover is chosen from the page index.
 * bindItem stores that index before refreshing the cover, so later setSelect or refreshForeground
 * calls reuse the stored index.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.fix.view.FixFrameLayout
import com.elralix.ui.widget.yppmageview.YppImageView

class NobleReasonItemView(context: Context, attributeSet: AttributeSet?) :
    FixFrameLayout(context, attributeSet) {

    private var position = 0

    init {
        AppMethodBeat.i(98980)
        LayoutInflater.from(context).inflate(R.layout.live_item_dialog_noble_reason, this)
        tag = "live_item_dialog_noble_reason"
        AppMethodBeat.o(98980)
    }

    /**
     * Indexes 0, 1 and 2 map to three distinct covers; any other index, such as 5 or -1, falls
     * back to the index-0 cover.
     */
    fun getCoverResId(position: Int): Int {
        return when (position) {
            0 -> R.drawable.live_noble_reason_cover_front_vip
            1 -> R.drawable.live_noble_reason_cover_front_honor
            2 -> R.drawable.live_noble_reason_cover_front_coming
            else -> R.drawable.live_noble_reason_cover_front_vip
        }
    }

    fun bindItem(index: Int, iconImg: String?, isSelect: Boolean) {
        AppMethodBeat.i(98974)
        // Stored first because refreshForeground picks the cover from this field rather than from
        // its own position argument.
        position = index
        findViewById<YppImageView>(R.id.nrItemSrc).loadString(iconImg)
        //设置前景
        refreshForeground(isSelect, position)
        AppMethodBeat.o(98974)
    }

    fun setSelect(isSelect: Boolean) {
        AppMethodBeat.i(98975)
        refreshForeground(isSelect, position)
        AppMethodBeat.o(98975)
    }

    fun refreshForeground(isSelect: Boolean, position: Int) {
        AppMethodBeat.i(98977)
        findViewById<YppImageView>(R.id.nrItemFg).loadResourceId(getCoverResId(this.position))
        AppMethodBeat.o(98977)
    }

}
