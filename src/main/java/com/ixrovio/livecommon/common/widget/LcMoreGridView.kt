/*
 * Builds a vertical stack of titled icon grids from a list of sections and reports taps on grid
 * cells by key. updateData rebuilds every child view, adding a title TextView and then a
 * RecyclerView for each section, each with its own MoreGridItemAdapter. The adapter fills each
 * cell from an ItemData. A cell tap looks up that item's itemKey and passes it to
 * gridItemClickListener, which is read at tap time, so it can be set before or after updateData.
 */
package com.ixrovio.livecommon.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import java.util.ArrayList

/**
 * 多个网格区域分布的通用组件
 */
class LcMoreGridView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        // Vertical so that each section's title sits directly above its grid.
        orientation = VERTICAL
    }

    /**
     * Optional; while it is null, taps on grid cells do nothing.
     */
    var gridItemClickListener: OnClickListener? = null

    interface OnClickListener {
        /**
         * 网格点击回调
         *
         * @param itemKey {@link ItemData#itemKey}
         */
        fun onGridItemClick(itemKey: String)
    }

    fun updateData(dataList: ArrayList<SectionData>) {
        // Drops the views from any earlier call, so each call replaces the whole content; an empty
        // list leaves the view empty.
        removeAllViews()
        dataList.forEach { data ->
            val sectionTitleView = LayoutInflater.from(context).inflate(R.layout.livecommon_item_moregrid_section_title, this, false) as TextView
            sectionTitleView.text = data.sectionTitle
            addView(sectionTitleView)

            val sectionContentView = LayoutInflater.from(context).inflate(R.layout.livecommon_item_moregrid_section_content, this, false) as RecyclerView
            val sectionGridAdapter = MoreGridItemAdapter()
            sectionGridAdapter.bindToRecyclerView(sectionContentView)
            sectionGridAdapter.setNewData(data.itemList)
            // The position indexes this section's own itemList, so a tap on the third cell of the
            // second section reports the second section's itemList[2].itemKey.
            sectionGridAdapter.setOnItemClickListener { adapter, view, position ->
                gridItemClickListener?.onGridItemClick(data.itemList[position].itemKey)
            }
            addView(sectionContentView)
        }
    }

    data class SectionData(
        var sectionTitle: String,
        var itemList: ArrayList<ItemData>
    )

    data class ItemData(
        val imageUrl: String,
        val itemName: String,
        val itemTagImage: String?,
        val itemKey: String,
        val showRed: Boolean
    )

    class MoreGridItemAdapter : BaseQuickAdapter<ItemData, BaseViewHolder>(R.layout.livecommon_item_moregrid_item) {

        override fun convert(helper: BaseViewHolder, item: ItemData?) {
            bindItem(helper, item)
        }

        /**
         * A null item returns at once and leaves the cell's views as they were.
         */
        fun bindItem(holder: BaseViewHolder, item: ItemData?) {
            if (item == null) {
                return
            }

            val iconView = holder.getView<YppImageView>(R.id.ivIcon)
            val mainTextView = holder.getView<TextView>(R.id.tvName)
            val cornerMarkView = holder.getView<YppImageView>(R.id.ivTag)
            val cornerRedDotView = holder.getView<View>(R.id.redDot)

            iconView.loadString(item.imageUrl)

            mainTextView.text = item.itemName

            val tagUrl = item.itemTagImage
            // The corner tag image is loaded only when one is given, with the loop count set to 1.
            tagUrl?.let { cornerMarkView.setLoopCount(1).loadString(it) }

            // When showRed is set, the dot gets a background from easyBackground with 4f and
            // lux_c41 before it is shown; otherwise it is gone and takes no space.
            if (item.showRed) {
                cornerRedDotView.easyBackground(4f, R.color.lux_c41)
                cornerRedDotView.visibleOrGone(true)
            } else {
                cornerRedDotView.visibleOrGone(false)
            }
        }
    }
}
