/*
 * Binds one game cell per item in a game grid: it loads the icon, sets the name and decides
 * whether a red dot appears. Items are typed Any, so convert casts each one to GameBean before
 * binding.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class GameBoxAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.stm_item_game_box) {

    fun bindGameItem(helper: BaseViewHolder, item: GameBean) {
        AppMethodBeat.i(76319)

        val gameIcon = helper.getView<YppImageView>(R.id.ivGameIcon)
        val gameTitle = helper.getView<TextView>(R.id.tvGameName)

        gameIcon.loadString(item.gameInfo.icon)
        gameTitle.text = item.gameInfo.name

        // A null newGame flag counts as false, so the dot stays hidden.
        val isNew = item.newGame.booleanOrFalse
        val redDot = helper.getView<View>(R.id.redDot)
        if (isNew && LivePreference.getInstance().shouldShowGameRedDot(item.gameInfo.scene)) {
            redDot.easyBackgroundRadius(4F, R.color.lux_c41)
            redDot.visibleOrGone(true)
        } else {
            // Hiding the dot here matters because holders are recycled, and a dot shown for an
            // earlier row would otherwise remain.
            redDot.visibleOrGone(false)
        }
        AppMethodBeat.o(76319)
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        AppMethodBeat.i(76324)
        // Any item that is not a GameBean makes this cast throw ClassCastException.
        bindGameItem(helper, item as GameBean)
        AppMethodBeat.o(76324)
    }

}
