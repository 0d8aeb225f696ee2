/*
 * Binds topic items into rows of a quick adapter list. The adapter's convert callback hands each
 * row to bindTopicItem. That method sets the topic name and copies the item's selected flag onto
 * the row container. For hot topics it also shows the tag view and narrows the right margin of the
 * text.
 */
package com.ixrovio.moments.publishfun

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.moments.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil
import java.util.ArrayList

/**
 * 话题Adapter
 */
class TopicAdapter(data: ArrayList<TopicInfo>)
    : BaseQuickAdapter<TopicInfo, BaseViewHolder>(R.layout.moments_item_topic, data) {

    init {
        AppMethodBeat.i(7749);
        AppMethodBeat.o(7749);
    }

    fun bindTopicItem(helper: BaseViewHolder, item: TopicInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 9449, 0).isSupported) {
            return
        }
        AppMethodBeat.i(7744);
        helper.itemView.findViewById<TextView>(R.id.tvTopicContent).text = item.name
        helper.itemView.findViewById<RelativeLayout>(R.id.rlItemTopic).isSelected = item.isSelected

        // The existing layout params object is changed in place. The left margin is 10dp in both
        // cases; the right margin is 4dp for hot items and 10dp otherwise.
        val layoutParams = helper.itemView.findViewById<TextView>(R.id.tvTopicContent).layoutParams as RelativeLayout.LayoutParams
        if (item.isHot) {
            layoutParams.setMargins(ScreenUtil.dp2px(10f), 0, ScreenUtil.dp2px(4f), 0)
        } else {
            layoutParams.setMargins(ScreenUtil.dp2px(10f), 0, ScreenUtil.dp2px(10f), 0)
        }

        // The tag view is hidden with GONE rather than INVISIBLE, so non-hot rows reserve no space
        // for it.
        helper.itemView.findViewById<TextView>(R.id.tvTopicTag).visibility = if (item.isHot) View.VISIBLE else View.GONE

        AppMethodBeat.o(7744);
    }

    override fun convert(holder: BaseViewHolder, `object`: TopicInfo) {
        AppMethodBeat.i(7747);
        bindTopicItem(holder, `object`)
        AppMethodBeat.o(7747);
    }
}
