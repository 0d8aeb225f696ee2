/*
 * Binds ChoiceGuardMedalModel rows in a medal picker, each either a take-off entry or a medal
 * entry with host nickname, medal view and two score texts. Every bind sets the visibility of both
 * view groups, the border, the selected marker and the new-medal dot, so a recycled holder keeps
 * nothing from its previous item. Nullable Boolean flags are compared with == true, so null acts
 * as false.
 */
package com.elralix.chatroom.ui.guard

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.widget.GuardMedalView
import com.elralix.zedui.widget.adapter.BaseQuickAdapter
import com.elralix.zedui.widget.adapter.viewholder.BaseViewHolder

class GuardMedalAdapter : BaseQuickAdapter<ChoiceGuardMedalModel, BaseViewHolder>(R.layout.chatroom_item_guard_medal) {

    /**
     * A null item binds nothing, so the row keeps whatever it showed before.
     */
    override fun convertItem(holder: BaseViewHolder, item: ChoiceGuardMedalModel?) {
        AppMethodBeat.i(13984)
        item?.let {
            // The take-off entry passes false for the detail views and true for groupTakeOff, and
            // the medal entry passes the reverse, so each bind resets both groups.
            if (item.isTakeOff) {
                // 不使用胸章
                setViewsVisible(holder,false)
                holder.setGone(R.id.groupTakeOff, true)
                CommonUtils.applyIconTypeface(holder.getView<TextView>(R.id.tvTakeOff))
            } else {
                setViewsVisible(holder,true)
                holder.setGone(R.id.groupTakeOff, false)
                holder.setText(R.id.tvHostNickname, item.hostUserName)
                val guardMedalView = holder.getView(R.id.guardMedalView) as GuardMedalView
                item.guardMedalVO?.let { guardMedalVO ->
                    guardMedalView.setData(guardMedalVO)
                    holder.setText(R.id.tvGuardScore, guardMedalVO.guardScore ?: "")
                    holder.setText(R.id.tvUpgradeScore, guardMedalVO.upgradeScore ?: "")
                }?: kotlin.run {
                    guardMedalView.setData()
                    holder.setText(R.id.tvGuardScore, "")
                    holder.setText(R.id.tvUpgradeScore, "")
                }
                holder.setGone(R.id.ivHost, item.currentHostMedal == true)
            }

            // The selection marker and border apply to both kinds of entry, including take-off.
            holder.setGone(R.id.ivSelected, item.useGuardMedal == true)
            holder.setBackgroundResource(
                R.id.clRoot,
                chooseValue(
                    item.useGuardMedal == true,
                    R.drawable.chatroom_bg_stroke_fe3d9c_radius_8,
                    R.drawable.chatroom_bg_stroke_eeeeee_radius_8
                )
            )

            holder.setVisible(
                R.id.vGuardMedalPoint, item.latestGuardMedal ==true
            )
        }
        AppMethodBeat.o(13984)
    }

    /**
     * The same flag goes to all eight detail views, including ivHost and ivSelected. convertItem
     * sets those two again afterwards where needed, so its later calls take effect.
     */
    private fun setViewsVisible(holder: BaseViewHolder, isVisible: Boolean) {
        AppMethodBeat.i(13986)
        holder.setGone(R.id.tvGuard, isVisible)
        holder.setGone(R.id.tvHostNickname, isVisible)
        holder.setGone(R.id.vLine, isVisible)
        holder.setGone(R.id.guardMedalView, isVisible)
        holder.setGone(R.id.tvGuardScore, isVisible)
        holder.setGone(R.id.tvUpgradeScore, isVisible)
        holder.setGone(R.id.ivHost, isVisible)
        holder.setGone(R.id.ivSelected, isVisible)
        AppMethodBeat.o(13986)
    }
}
