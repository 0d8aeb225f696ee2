/*
 * Binds AVLinkRecommend entries to rows of the stm_item_av_link_list layout. convert hands each
 * row to bindRecommendItem, which fills in the name, gender icon, circular avatar and invite
 * state. It then rebuilds the label strip by passing each UserLabel through createLabelView, and
 * only label types 1, 14 and 15 produce a view.
 */
package com.ixrovio.streaming.room.gamecontainer.link.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.room.gamecontainer.link.view.HotLabelView
import com.mivomex.common.util.LiveCommonUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class StmAnchorLinkListAdapter(data: List<AVLinkRecommend>?) :
    BaseQuickAdapter<AVLinkRecommend, BaseViewHolder>(R.layout.stm_item_av_link_list, data) {


    override fun convert(helper: BaseViewHolder, data: AVLinkRecommend) {
        AppMethodBeat.i(90463)
        bindRecommendItem(helper, data)
        AppMethodBeat.o(90463)
    }


    /**
     * When the dispatcher result reports isSupported, the whole bind is skipped and the row keeps
     * whatever it last showed.
     */
    fun bindRecommendItem(helper: BaseViewHolder, data: AVLinkRecommend) {
        if (PatchDispatcher.dispatch(
                arrayOf(helper, data),
                this,
                false,
                1874,
                0
            ).isSupported
        ) return
        AppMethodBeat.i(90462)

        helper.itemView.findViewById<TextView>(R.id.itemName).text = data.username
        helper.itemView.findViewById<YppImageView>(R.id.itemGender).loadResourceId(
            LiveCommonUtils.getGenderIcon(
                LiveCommonUtils.isMale(data.gender)
            )
        )
        helper.addOnClickListener(R.id.inviteBnt)
        // Exactly one of the two views ends up visible. Without an invite, the button is hidden
        // and the toast text takes its place.
        if (data.canInvite) {
            helper.itemView.findViewById<TextView>(R.id.inviteNoStr).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.inviteBnt).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.inviteNoStr).text = data.toast
            helper.itemView.findViewById<TextView>(R.id.inviteNoStr).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.inviteBnt).visibility = View.GONE
        }
        helper.itemView.findViewById<YppImageView>(R.id.itemAvatar).asCircle()
            .loadString(data.avatar)

        // The strip must be cleared first because rows are reused. Without it, a previous user's
        // labels would stay and the new ones would be appended after them.
        helper.itemView.findViewById<LinearLayout>(R.id.itemLabel).removeAllViews()


        // A null labelList leaves the strip empty. Labels whose type createLabelView does not
        // handle come back null and are dropped.
        data.labelList?.forEach { l ->
            val label = createLabelView(l, helper.itemView.context)
            label?.let {
                helper.itemView.findViewById<LinearLayout>(R.id.itemLabel)
                    .addView(it)
            }
        }

        AppMethodBeat.o(90462)
    }

    /**
     * Type 1 gives a MedalLabelView set with 30 and 12, and type 14 gives one set with 37 and 14.
     * Type 15 gives a HotLabelView bound with 0 and 14. All three pass 4f and label.param, and any
     * other type yields null. The exit call runs in also, after the when has produced its value.
     */
    fun createLabelView(label: UserLabel, context: Context): LabelView? {
        val result = PatchDispatcher.dispatch(arrayOf(label, context), this, false, 1874, 1)
        if (result.isSupported) return result.result as LabelView?
        AppMethodBeat.i(90464)

        return when (label.type) {
            1 -> {
                MedalLabelView(context).apply {
                    setViewResource(30, 12, 4f, label.param)
                }
            }
            14 -> {

                MedalLabelView(context).apply {
                    setViewResource(37, 14, 4f, label.param)
                }
            }
            15 -> {
                HotLabelView(context).also { it.bindHotData(0, 14, 4f, label.param) }
            }
            else -> null
        }.also { AppMethodBeat.o(90464) }

    }
}
