/*
 * Binds each LiveManagerInfo into a LiveAdminItemView row of a BaseQuickAdapter list, with one
 * adapter class serving three lists chosen by the type given at construction. The type fixes the
 * label on every row's release button. The avatar and that button are registered as child click
 * targets, so taps on them reach the screen's item-child click handling.
 */
package com.ixrovio.usercenter.livemanager

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.moments.LiveAdminItemView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.mivomex.common.util.LiveCommonUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class LiveManagerListAdapter(data: ArrayList<LiveManagerInfo>?, type: Int) :
    BaseQuickAdapter<LiveManagerInfo, BaseViewHolder>(R.layout.uc_item_live_manager, data) {
    @JvmField
    var liveManagerType = 0

    init {
        AppMethodBeat.i(78323)
        // liveManagerType holds 0 until this init block runs, and any type other than 1, 2 or 3
        // falls to the else branch, which leaves the button label empty.
        liveManagerType = type
        AppMethodBeat.o(78323)
    }

    fun bindManagerItem(helper: BaseViewHolder, item: LiveManagerInfo) {
        AppMethodBeat.i(78318)
        val itemView = helper.itemView
        val itemManager = itemView.findViewById<LiveAdminItemView>(R.id.liveAdminItem)
        val relieveText: String
        // 1: room manager, 2: muted, 3: kicked out
        relieveText = when (liveManagerType) {
            1 -> "解除房管"
            2 -> "解除禁言"
            3 -> "解除踢出"
            else -> ""
        }
        itemManager.setAvatar(item.getAvatar())
            .setName(item.getUsername())
            .setLevelIcon(item.getLevelIcon())
            .setMedalIcon(item.getNobleIcon())
            .setRelieveText(relieveText)
        itemManager.getGenderView().setImageResource(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(item.getGender())))
        // Both view IDs come from the row's own item view, so each tap is reported together with
        // that row's adapter position.
        helper.addOnClickListener(itemManager.getAvatarViewId())
        helper.addOnClickListener(itemManager.getRightBtnViewId())
        AppMethodBeat.o(78318)
    }

    override fun convert(helper: BaseViewHolder, item: LiveManagerInfo) {
        AppMethodBeat.i(78319)
        bindManagerItem(helper, item)
        AppMethodBeat.o(78319)
    }
}
