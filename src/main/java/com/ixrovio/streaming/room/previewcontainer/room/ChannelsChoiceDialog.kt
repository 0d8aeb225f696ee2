/*
 * Shows a bottom-anchored dialog with a 4-column grid of LiveCategories and highlights the entry
 * whose categoryId matches the given selection. setCategories, and one of the listener setters,
 * must be called before the views are built, because setupGrid reads the list only once from
 * initViews. Tapping a cell moves the highlight, passes that category to the listener and
 * dismisses. The grid is sized from the row count times the measured height of the first cell, and
 * the window height is that plus 170dp.
 */
package com.ixrovio.streaming.room.previewcontainer.room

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

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.LiveCategories
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.stm_dialog_channels_choice.*
import kotlin.math.ceil

/**
 * 描述: 房间频道设置
 */
class ChannelsChoiceDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(): ChannelsChoiceDialog {

            AppMethodBeat.i(1257)

            var dialog = ChannelsChoiceDialog()

            AppMethodBeat.o(1257)

            return dialog
        }
    }

    /**
     * Stays null until setCategories is called; if it is still null when the views are built, the
     * grid is left empty and has no click handler.
     */
    private var channels: List<LiveCategories>? = null

    private var selectedCategory: LiveCategories? = null

    private var dialogContext: Context? = null

    private var choiceListener: ChannelChoiceInterface? = null

    private val adapter = MyAdapter()

    /**
     * Calling this after the views are built does not refresh the grid.
     */
    fun setCategories(data: List<LiveCategories>, selected: LiveCategories?) {
        AppMethodBeat.i(1266)
        channels = data
        selectedCategory = selected
        AppMethodBeat.o(1266)
    }

    /**
     * Writes the same field as setChoiceListener, but this setter also accepts null to clear it.
     */
    fun assignChoiceListener(listener: ChannelChoiceInterface?) {
        AppMethodBeat.i(1267)
        this.choiceListener = listener
        AppMethodBeat.o(1267)
    }

    fun getChoiceListener(): ChannelChoiceInterface? {
        return choiceListener
    }

    override fun getPriorityOverride(): Int? {
        AppMethodBeat.i(1265)

        AppMethodBeat.o(1265)

        return 10
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_channels_choice
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun setChoiceListener(channelsChoice: ChannelChoiceInterface) {
        AppMethodBeat.i(1267)

        this.choiceListener = channelsChoice

        AppMethodBeat.o(1267)
    }


    override fun initViews() {
        AppMethodBeat.i(1268)

        dialogContext = context
        setupGrid()

        AppMethodBeat.o(1268)
    }


    private fun setupGrid() {
        AppMethodBeat.i(1268)

        channelChoiceList.adapter = adapter

        channels?.let {
            // -1 means no cell is highlighted. With ids [3, 7, 9] and a selected id of 7,
            // selectPos becomes 1. Duplicate ids highlight the last match, and with no selection a
            // category whose id is -1 would match.
            var selectPos = -1
            for (index in it.indices) {
                val category = it[index]
                if (category?.categoryId == (selectedCategory?.categoryId ?: -1)) {
                    selectPos = index
                }

            }
            adapter.update(it, context, selectPos)
            adapter.notifyDataSetChanged()
            // The order is: highlight the cell, notify the listener, then dismiss. The item is
            // read again from channels by position.
            channelChoiceList.setOnItemClickListener { parent, view, position, id ->
                adapter.setSelectedPosition(position)

                channels?.let {
                    val category = it[position]
                    category?.let {
                        getChoiceListener()?.onChannelChosen(category)
                    }
                }
                dismiss()
            }
            // Runs after the adapter has been filled, so getCount reflects the list.
            adjustGridHeight(channelChoiceList)
        }

        AppMethodBeat.o(1268)

    }


    private fun adjustGridHeight(view: GridView) {
        AppMethodBeat.i(1269)

        var listAdapter = view.getAdapter();
        if (listAdapter != null && listAdapter.getCount() > 0) {
            val columns = 4
            // Holds the number of rows: 10 items in 4 columns gives ceil(2.5) = 3.
            val totalHeight = ceil(listAdapter.getCount().toDouble() / columns).toInt()
            // Only item 0 is measured, so every cell is assumed to have the same height. An empty
            // adapter skips the sizing.
            val listItem = listAdapter.getView(0, null, view)
            // A measure spec of 0 is UNSPECIFIED with size 0, so the cell takes its natural size.
            listItem.measure(0, 0)
            // For a 40px cell and 3 rows this gives 120px; the spacing between rows is not added.
            val realHeight = listItem.getMeasuredHeight() * totalHeight

            val layoutParams = view.getLayoutParams()
            layoutParams.height = realHeight
            val spaceSize = ScreenUtil.dpToPx(10.0f)
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(spaceSize, spaceSize, spaceSize, spaceSize)
            view.setVerticalSpacing(spaceSize)
            view.setHorizontalSpacing(spaceSize)
            view.setLayoutParams(layoutParams)

            // Skipped when the dialog or its window is not yet available.
            dialog?.window?.attributes?.height =
                ScreenUtil.dpToPx(170.0f) + view.layoutParams.height
        }


        AppMethodBeat.o(1269)
    }


    interface ChannelChoiceInterface {
        fun onChannelChosen(channel: LiveCategories)
    }


    /**
     * Each getView call builds a new TextView, and convertView is not reused.
     */
    class MyAdapter : BaseAdapter() {

        private var selectedPosition = -1

        private var channels: List<LiveCategories>? = null

        var context: Context? = null

        /**
         * Returns 0 while no list has been set, so the grid shows nothing.
         */
        override fun getCount(): Int {

            AppMethodBeat.i(1262)

            channels?.let { it ->
                AppMethodBeat.o(1262)
                return it.size
            }

            AppMethodBeat.o(1262)
            return 0
        }

        override fun getItem(position: Int): Any? {
            AppMethodBeat.i(1261)

            val item = getCategory(position)

            AppMethodBeat.o(1261)

            return item
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Does not notify by itself; the caller must call notifyDataSetChanged, as setupGrid does.
         */
        fun update(channels: List<LiveCategories>, ctx: Context?, selectPosition: Int) {
            AppMethodBeat.i(1258)

            this.channels = channels
            context = ctx
            selectedPosition = selectPosition

            AppMethodBeat.o(1258)

        }

        /**
         * The notify makes the grid redraw, so the old highlight is cleared and the new one is
         * drawn.
         */
        fun setSelectedPosition(position: Int) {

            AppMethodBeat.i(1263)

            selectedPosition = position
            notifyDataSetChanged()

            AppMethodBeat.o(1263)

        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            AppMethodBeat.i(1259)

            var textView = TextView(context)
            textView.text = channels?.get(position)?.categoryName
            textView.setTextColor(Color.WHITE)
            textView.gravity = Gravity.CENTER
            textView.setLines(1)
            textView.ellipsize = TextUtils.TruncateAt.END
            // These values are raw pixels, not dp.
            textView.setPadding(0, 8, 0, 8)


            // Colors and backgrounds for the two states are set only when a context is present;
            // otherwise the text stays white.
            context?.let {
                if (selectedPosition == position) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.lux_c40))
                    textView.background = ContextCompat.getDrawable(it, R.drawable.stm_bg_channels_choiced)
                } else {
                    textView.setTextColor(ResourceUtils.getColor(R.color.lux_c4))
                    textView.background = ContextCompat.getDrawable(it, R.drawable.stm_bg_channels_choiceno)
                }
            }

            AppMethodBeat.o(1259)

            return textView
        }


        /**
         * Returns null only when no list is set; a position outside the list throws from get.
         */
        fun getCategory(position: Int): LiveCategories? {

            AppMethodBeat.i(1260)

            val channel = channels?.get(position)

            AppMethodBeat.o(1260)

            return channel
        }

    }


    override fun onDestroyView() {
        AppMethodBeat.i(1268)

        super.onDestroyView()

        AppMethodBeat.o(1268)
    }


}
