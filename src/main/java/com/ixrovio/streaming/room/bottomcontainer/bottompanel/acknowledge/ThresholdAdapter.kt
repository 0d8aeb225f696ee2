/*
 * Renders a list of threshold label strings as TextViews and styles the row at selectedPosition
 * apart from the others. The selection lives only in this adapter. convert compares it with each
 * holder's layoutPosition and picks text color, weight and size from that result through
 * pickValue. setSelectedPosition moves the selection and redraws every row, so both the old and
 * the new selected rows restyle.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.graphics.Typeface
import android.widget.TextView
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 阈值选择
 */
class ThresholdAdapter(data: List<String>, selectPosition: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.stm_item_acknowledge_threshold, data) {

    /**
     * 记录选中
     */
    var selectedPosition = selectPosition
        private set


    /**
     * 渲染数据
     */
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) return
        // If the item layout root is not a TextView, the row is left without text or styling.
        val thresholdView = helper.itemView as? TextView ?: return
        // layoutPosition is the holder's current position, so the highlight follows the adapter
        // index and not the item string.
        val isSelected = (selectedPosition == helper.layoutPosition)
        thresholdView.apply {
            setTextColor(
                ResourceUtil.getColor(
                    pickValue<Int>(
                        isSelected,
                        R.color.lux_c2,
                        R.color.lux_c7
                    )
                )
            )
            setText(item)
            typeface = Typeface.defaultFromStyle(
                pickValue<Int>(
                    isSelected,
                    Typeface.BOLD,
                    Typeface.NORMAL
                )
            )
            setTextSize(
                pickValue(
                    isSelected,
                    18f,
                    16f
                )
            )
        }
    }

    /**
     * 设置选中
     */
    fun setSelectedPosition(centerPosition: Int) {
        selectedPosition = centerPosition
        // A full refresh is needed because two rows change at once. An index with no matching row
        // leaves no row highlighted.
        notifyDataSetChanged()
    }


}
