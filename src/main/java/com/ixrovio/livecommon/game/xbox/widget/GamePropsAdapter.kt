/*
 * Fills each row of the props list by passing its GamePropItemDTO to the row's
 * XboxGamePropsItemView; a null holder skips the row and a missing view is ignored.
 */
package com.ixrovio.livecommon.game.xbox.widget

import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class GamePropsAdapter(data: List<GamePropItemDTO>?
) : BaseQuickAdapter<GamePropItemDTO, BaseViewHolder>(R.layout.livecommon_item_game_props_list, data) {

    override fun convert(helper: BaseViewHolder?, item: GamePropItemDTO?) {
        helper ?: return
        val playerView = helper.getView(R.id.crGamePropsItemView) as XboxGamePropsItemView?
        playerView?.setData(item)
    }
}
