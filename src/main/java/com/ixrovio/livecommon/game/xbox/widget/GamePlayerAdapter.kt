/*
 * Binds each row of the players list by passing that row's GamePlayerDTO to its
 * XboxGamePlayerItemView, together with the props value shared by every row.
 */
package com.ixrovio.livecommon.game.xbox.widget

import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.entity.GamePlayerDTO
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class GamePlayerAdapter(data: List<GamePlayerDTO>?,
                        var props: GamePropItemDTO?
) : BaseQuickAdapter<GamePlayerDTO, BaseViewHolder>(R.layout.livecommon_item_game_players_list, data) {

    override fun convert(helper: BaseViewHolder?, item: GamePlayerDTO?) {
        // A null holder leaves the row unbound; a null item is still passed through to bindPlayer.
        helper ?: return
        val playerView = helper.getView(R.id.crGamePlayerItemView) as XboxGamePlayerItemView?
        playerView?.bindPlayer(item, props)
    }
}
