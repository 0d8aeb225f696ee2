/*
 * Renders the SudGameTitle header row that flattenGames inserts before the SUD games, using view
 * type 243 and the stm_link_sud_game_title_item layout.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.SudGameTitle
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher

class StmSudGameTitleItemProvider : BaseItemProvider<SudGameTitle, BaseViewHolder>() {

    override fun viewType(): Int {
        return 243
    }

    override fun layout(): Int {
        return R.layout.stm_link_sud_game_title_item
    }

    override fun convert(helper: BaseViewHolder, data: SudGameTitle?, position: Int) {
        AppMethodBeat.i(90487)
        convertTitleItem(helper, data, position)
        AppMethodBeat.o(90487)
    }

    /**
     * Text is written only when the row's root view is a TextView. Otherwise the as? cast yields
     * null and nothing changes. The data argument is never read, because every title row shows the
     * same fixed text.
     */
    fun convertTitleItem(helper: BaseViewHolder, data: SudGameTitle?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, data, Integer.valueOf(position)), this, false, 1879, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90486)

        (helper.itemView as? TextView)?.text = "互动玩法"

        AppMethodBeat.o(90486)
    }
}
