/*
 * Binds each LiveManagerInfo into the AnchorAdminItemView of the item layout, setting its avatar,
 * name, level icon, medal icon, relieve text and gender icon. It also passes the view's itemId and
 * rightBtnViewId to the holder's c call.
 */
package com.ixrovio.anchorcenter.livemanager

import com.ixrovio.anchorcenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.anchorcenter.view.AnchorAdminItemView
import com.mivomex.common.util.LiveCommonUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class LiveManagerListAdapter(data: ArrayList<LiveManagerInfo>?) :
        BaseQuickAdapter<LiveManagerInfo, BaseViewHolder>(
                R.layout.anchorcenter_item_live_manager,
                data
        ) {

    override fun convert(helper: BaseViewHolder, item: LiveManagerInfo) {
        with(helper.itemView.findViewById<AnchorAdminItemView>(R.id.liveAdminItem)) {
            setAvatarUrl(item.avatar)
                .setName(item.username)
                .setLevelIcon(item.levelIcon)
                .setMedalIcon(item.nobleIcon)
                .setRelieveText("解除房管")
            // The gender value goes through isMale before it picks the icon, so the icon depends
            // only on that result.
            genderView.setImageResource(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(item.gender)))
            helper.c(this.itemId)
            helper.c(this.rightBtnViewId)
        }
    }

}
