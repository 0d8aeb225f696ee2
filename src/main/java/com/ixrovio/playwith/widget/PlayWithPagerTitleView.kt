/*
 * Tab title for a MagicIndicator common navigator that draws the selected tab in fake bold and the
 * others in normal weight. In both callbacks PatchDispatcher is asked first; if its result is
 * supported, the method returns at once and skips both super and the paint change.
 */
package com.ixrovio.playwith.widget

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class PlayWithPagerTitleView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SimplePagerTitleView(context, attrs, defStyleAttr) {

    override fun onDeselected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf(index, totalCount), this, false, 558, 1)
                .isSupported) {
            return
        }

        AppMethodBeat.i(45764);
        super.onDeselected(index, totalCount)
        // Fake bold thickens strokes on the existing paint, so switching weight needs no new
        // typeface.
        paint.isFakeBoldText = false
        AppMethodBeat.o(45764);
    }

    override fun onSelected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf(index, totalCount), this, false, 558, 0)
                .isSupported) {
            return
        }

        AppMethodBeat.i(45762);
        super.onSelected(index, totalCount)
        paint.isFakeBoldText = true
        AppMethodBeat.o(45762);
    }
}
