/*
 * Binds a row of indicator dots from pairs of type strings. The pair's first value chooses between
 * a big and a small dot container, and its second value chooses the selected or unselected
 * background colour. The companion's getters expose the exact strings that callers must put into
 * each pair.
 */
package com.elralix.zedui.widget.indicator

import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.elralix.zedui.R
import com.elralix.zedui.widget.adapter.BaseQuickAdapter
import com.elralix.zedui.widget.adapter.viewholder.BaseViewHolder

class ZeduiIndicatorAdapter(dataList: ArrayList<Pair<String, String>>) :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_indicator, dataList) {

    /**
     * Matching is by string equality, so pairs must use these values. Any other first value falls
     * to the small dot, and any other second value falls to the unselected colour.
     */
    companion object {
        private var bigPointType = "point_big"
        private var smallPointType = "point_small"
        private var normalPointType = "point_normal"
        private var selectedPointType = "point_selected"
        fun getSmallPointType(): String {
            return ZeduiIndicatorAdapter.smallPointType
        }

        fun getNormalPointType(): String {
            return ZeduiIndicatorAdapter.normalPointType
        }

        fun getSelectedPointType(): String {
            return ZeduiIndicatorAdapter.selectedPointType
        }

        fun getBigPointType(): String {
            return ZeduiIndicatorAdapter.bigPointType
        }
    }

    /**
     * Null items are skipped, which leaves the recycled view as it was last bound.
     */
    override fun convertItem(holder: BaseViewHolder, pair: Pair<String, String>?) {
        if (pair == null) return
        val flBigPoint: FrameLayout = holder.getView(R.id.flBigPoint)
        val flSmallPoint: FrameLayout = holder.getView(R.id.flSmallPoint)
        // The colour below is always set on this one image view, whichever container is visible.
        val imgPoint: ImageView = holder.getView(R.id.imgBigPoint)
        if (ZeduiIndicatorAdapter.getBigPointType() == pair.first) {
            flBigPoint.visibility = View.VISIBLE
            flSmallPoint.visibility = View.GONE
        } else {
            flBigPoint.visibility = View.GONE
            flSmallPoint.visibility = View.VISIBLE
        }

        if (ZeduiIndicatorAdapter.getSelectedPointType() == pair.second) {
            imgPoint.setBackgroundResource(R.color.color_999999)
        } else {
            imgPoint.setBackgroundResource(R.color.color_4D999999)
        }
    }
}
