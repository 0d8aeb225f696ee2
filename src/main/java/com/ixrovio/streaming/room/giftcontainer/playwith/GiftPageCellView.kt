/*
 * A RelativeLayout cell that fills itself from stm_gift_cell_layout when constructed. Through
 * @JvmOverloads it can be created from code or from XML.
 */
package com.ixrovio.streaming.room.giftcontainer.playwith

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R

class GiftPageCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(94773)
        // Passing this as the root attaches the inflated views directly as children of this cell.
        View.inflate(context, R.layout.stm_gift_cell_layout, this)
        AppMethodBeat.o(94773)
    }

    companion object {
        /**
         * Holds only the tracing calls; it sets no state.
         */
        init {
            AppMethodBeat.i(94778)
            AppMethodBeat.o(94778)
        }
    }
}
