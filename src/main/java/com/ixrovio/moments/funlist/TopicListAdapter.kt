/*
 * Binds each topic row: the name text, a label shown only for hot topics, and a rounded gradient
 * background on the head layout. convert casts each item to TopicInfo and forwards it to
 * bindTopicItem, which is skipped when PatchDispatcher reports a supported result.
 */
package com.ixrovio.moments.funlist

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.moments.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * The list is handed to the adapter as its data, and TopicList constructs it with null.
 */
class TopicListAdapter(topicList: ArrayList<TopicInfo>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.moments_item_topic_list, topicList as MutableList<Any>?) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindTopicItem(helper, item as TopicInfo)
    }

    fun bindTopicItem(helper: BaseViewHolder, item: TopicInfo) {
        PatchDispatcher.dispatch(arrayOf(helper, item), this, false, 9363, 0).apply {
            if (this.isSupported) {
                return
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.name
        // GONE rather than INVISIBLE, so rows that are not hot leave no space for the label.
        helper.itemView.findViewById<TextView>(R.id.tvLabel).visibility = if (item.isHot) View.VISIBLE else View.GONE

        // A new drawable is built on each bind, so rows never share mutable drawable state.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(
                Color.parseColor("#1450B4FF"),
                Color.parseColor("#149B7BFF"),
                Color.parseColor("#14FF4FDE"),
                Color.parseColor("#14FF8942")
        ))

        gradientDrawable.cornerRadius = LuxScreenUtil.dpToPx(8F).toFloat()

        helper.itemView.findViewById<LinearLayoutCompat>(R.id.llTopicHeadItem).setBackground(gradientDrawable)
    }

}
