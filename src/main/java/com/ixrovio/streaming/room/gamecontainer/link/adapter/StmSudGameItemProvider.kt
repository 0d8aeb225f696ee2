/*
 * Binds MultiSudGameData items into the stm_link_sud_game_item layout under view type 242, one of
 * the providers registered by StmLinkGameAdapter. convertSudGameItem loads the game icon and sets
 * the game name, both read from gameInfo.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.MultiSudGameData
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher

class StmSudGameItemProvider : BaseItemProvider<MultiSudGameData, BaseViewHolder>() {

    override fun viewType(): Int {
        return 242
    }

    override fun layout(): Int {
        return R.layout.stm_link_sud_game_item
    }

    override fun convert(helper: BaseViewHolder, data: MultiSudGameData?, position: Int) {
        AppMethodBeat.i(90480)
        convertSudGameItem(helper, data, position)
        AppMethodBeat.o(90480)
    }

    fun convertSudGameItem(helper: BaseViewHolder, data: MultiSudGameData?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, data, Integer.valueOf(position)), this, false, 1878, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90479)

        // Null data leaves the row untouched. A null gameInfo passes a null icon string to
        // loadString and sets the name to an empty string, which clears a reused row's old name.
        if (data != null) {
            helper.itemView.findViewById<YppImageView>(R.id.ivSudGameIcon).loadString(data.gameInfo?.icon)
            helper.itemView.findViewById<TextView>(R.id.tvSudGameName).text = data.gameInfo?.name ?: ""
        }

        AppMethodBeat.o(90479)
    }
}
