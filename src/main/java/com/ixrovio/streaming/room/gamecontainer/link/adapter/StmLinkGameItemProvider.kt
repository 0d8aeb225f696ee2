/*
 * Binds AVLinkGame items into the stm_item_link_game layout under view type 241. convert delegates
 * to convertGameItem. That method sets the visibility of the rule icon and the new-game button
 * from the bean, loads the cover with a loading image as the error fallback, sets the name and
 * registers clicks on the rule icon.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkGame
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton

class StmLinkGameItemProvider : BaseItemProvider<AVLinkGame, BaseViewHolder>() {

    override fun viewType(): Int {
        return 241
    }

    override fun layout(): Int {
        return R.layout.stm_item_link_game
    }

    override fun convert(helper: BaseViewHolder, data: AVLinkGame?, position: Int) {
        AppMethodBeat.i(90478)
        this.convertGameItem(helper, data, position)
        AppMethodBeat.o(90478)
    }

    fun convertGameItem(helper: BaseViewHolder, data: AVLinkGame?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, data, Integer.valueOf(position)), this, false, 1877, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90477)
        // A null item binds nothing, so a reused row keeps its previous game's content.
        if (data != null) {
            val ruleIconView = helper.itemView.findViewById<TextView>(R.id.tvLinkPlayIcon)
            val newIconView = helper.itemView.findViewById<LuxButton>(R.id.btnNewLinkGame)
            val anchorIconView = helper.itemView.findViewById<YppImageView>(R.id.ivLinkPlayType)
            val titleTextView = helper.itemView.findViewById<TextView>(R.id.tvLinkPlayType)

            // Visibility for both views is set on every bind from the current item, so nothing
            // depends on what an earlier game showed.
            ruleIconView.visibleOrGone(data.ruleUse())
            newIconView.visibleOrGone(data.isNew.booleanOrFalse())

            // The error drawable is set before loadString in the chain, so it is already in place
            // when the cover request starts.
            anchorIconView.setErrorDrawableRes(R.drawable.img_loading)
                    .loadString(data.cover)

            IconFontUtils.applyIconFont(ruleIconView)
            titleTextView.text = data.name
            helper.addOnClickListener(R.id.tvLinkPlayIcon)
        }
        AppMethodBeat.o(90477)
    }
}
