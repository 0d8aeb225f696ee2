/*
 * Binds each ActiveListInfo row into the live_item_active_rank_layout item, putting its list name
 * and rank into their two text views.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.widget.TextView
import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * Desc:活动内榜单排名适配器
 */
class ActiveRankAdapter(data: java.util.ArrayList<ActiveListInfo>) : BaseQuickAdapter<ActiveListInfo, BaseViewHolder>(R.layout.live_item_active_rank_layout, data) {
    /**
     * A null item clears both texts, because both safe calls then yield null.
     */
    override fun convert(helper: BaseViewHolder, item: ActiveListInfo?) {
        helper.itemView.findViewById<TextView>(R.id.tvListName).text = item?.listName
        helper.itemView.findViewById<TextView>(R.id.tvRank).text = item?.rank

    }

}
