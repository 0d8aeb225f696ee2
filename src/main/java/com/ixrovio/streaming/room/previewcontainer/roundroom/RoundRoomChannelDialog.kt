/*
 * Shows a bottom-anchored dialog with no dim behind it that lays out channels in a four-column
 * grid. It highlights the channel whose categoryId matches the given id, and when a channel is
 * tapped it reports that channel to a listener and dismisses. setChannels must run before
 * initView2, because setupChannelList reads channelList and selectedCategoryId only once.
 * setupChannelList gives the list and the starting position to the nested adapter.
 * adjustGridHeight then sizes the grid and the dialog window from the measured height of the first
 * item.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.RoundPreviewInfo.ThirdCategoryListData
import com.ixrovio.streaming.view.NoScrollGridView
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

import kotlin.math.ceil

class RoundRoomChannelDialog : ManagedDialogFragment() {

    private var context2: Context? = null
    private var channelList: List<ThirdCategoryListData>? = null
    private var selectedCategoryId: Int? = null
    private var channelChoiceListener: ChannelChoiceInterface? = null
    /**
     * One adapter per dialog instance, created with the fragment and filled only in
     * setupChannelList.
     */
    private val adapter = MyAdapter()

    interface ChannelChoiceInterface {
        fun onChannelChosen(channel: ThirdCategoryListData)
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_channels_choice
    }

    override fun getPriorityOverride(): Int? {
        return 10
    }

    override fun initView2() {
        this.context2 = context
        setupChannelList()
    }

    fun getChannelChoiceListener(): ChannelChoiceInterface? {
        return channelChoiceListener
    }

    fun setChannelChoiceListener(channelsChoice: ChannelChoiceInterface) {
        channelChoiceListener = channelsChoice
    }

    fun setChannels(data: List<ThirdCategoryListData>, cateData: Int) {
        channelList = data
        selectedCategoryId = cateData
    }

    fun setupChannelList() {
        val gridView = requireView().findViewById<NoScrollGridView>(R.id.channelChoiceList)
        gridView.adapter = adapter

        // 设置默认
        var selectedPosition = 0
        // Every index is checked, so the last match wins; with no match, item 0 stays highlighted.
        channelList?.indices?.forEach {
            if (channelList?.get(it)?.categoryId == selectedCategoryId) {
                selectedPosition = it
            }
        }

        // With a null list nothing is bound, no click listener is set and the grid keeps its
        // layout height.
        channelList?.let {
            adapter.setData(it, context, selectedPosition)
            adapter.notifyDataSetChanged()
            requireView().findViewById<NoScrollGridView>(R.id.channelChoiceList)
                    .setOnItemClickListener { parent, view, pos, id ->
                        adapter.setSelectedPosition(pos)
                        // The highlight is updated before the listener is called, and the dialog
                        // dismisses even when no listener is set.
                        channelList?.get(pos)?.let { choice ->
                            channelChoiceListener?.onChannelChosen(choice)
                        }
                        dismiss()
                    }
            adjustGridHeight(requireView().findViewById<NoScrollGridView>(R.id.channelChoiceList))
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * 动态设置 GridView 的高度
     * 将高度按照 item 数据和列数框架
     */
    fun adjustGridHeight(gridView: GridView) {
        // An empty adapter skips all sizing, so getView(0) is never called without data.
        gridView.adapter?.takeIf { it.count > 0 }?.let { adapter ->
            val count = adapter.count
            val columns = 4
            // Rows round up: 9 channels over 4 columns gives ceil(2.25) = 3 rows.
            val rows = ceil(count.toDouble() / columns).toInt()

            // Only item 0 is measured, with unspecified width and height (0, 0), and every row is
            // taken to be that tall.
            val itemView = adapter.getView(0, null, gridView)
            itemView.measure(0, 0)
            val itemHeight = itemView.measuredHeight
            val totalHeight = itemHeight * rows

            val params = gridView.layoutParams
            params.height = totalHeight

            // This single 10dp value sets all four margins and both grid spacings.
            val margin = ScreenUtil.dp2px(10f)
            (params as ViewGroup.MarginLayoutParams).setMargins(margin, margin, margin, margin)
            gridView.verticalSpacing = margin
            gridView.horizontalSpacing = margin
            gridView.layoutParams = params

            // The dialog window gets the grid height plus a fixed ScreenUtil.dp2px(170f).
            dialog?.window?.attributes?.height = (ScreenUtil.dp2px(170f) + gridView.layoutParams.height)
        }
    }

    /**
     * 简单的自定义 adapter
     * 渲染列表中的 item
     */
    class MyAdapter : BaseAdapter() {
        private var channels: List<ThirdCategoryListData>? = null
        private var context: Context? = null
        /**
         * -1 highlights nothing until setData or setSelectedPosition supplies a position.
         */
        private var selectedPosition = -1

        public fun setSelectedPosition(pos: Int) {
            selectedPosition = pos
            // Redraws every cell so the old highlight is cleared and the new one is drawn.
            notifyDataSetChanged()
        }

        public fun getItemData(position: Int): ThirdCategoryListData? {
            // A position outside the list throws; null comes back only when no list was set.
            return channels?.get(position)
        }

        fun setData(channels: List<ThirdCategoryListData>, context: Context?, position: Int) {
            this.channels = channels
            this.context = context
            this.selectedPosition = position
        }

        override fun getCount(): Int {
            return channels?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return getItemData(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new TextView is built on every call, and convertView is not reused.
            val text = TextView(context)
            text.text = channels?.get(position)?.name
            text.setTextColor(Color.WHITE)
            text.gravity = Gravity.CENTER
            text.setLines(1)
            text.ellipsize = TextUtils.TruncateAt.END
            // These padding values are raw pixels, not dp.
            text.setPadding(0, 8, 0, 8)

            // Selection styling needs the context from setData: the selected position gets the
            // lux_c40 color and the selected drawable, every other cell gets lux_c4 and the
            // unselected drawable.
            context?.let {
                if (selectedPosition == position) {
                    text.setTextColor(ResourceUtils.getColor(R.color.lux_c40))
                    text.background = ContextCompat.getDrawable(it, R.drawable.stm_bg_channels_choiced)
                } else {
                    text.setTextColor(ResourceUtils.getColor(R.color.lux_c4))
                    text.background = ContextCompat.getDrawable(it, R.drawable.stm_bg_channels_choiceno)
                }
            }
            return text
        }
    }

    companion object
}
