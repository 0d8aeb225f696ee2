/*
 * Turns a list of Node into four kinds of rows, picked per position from the node's flags: a
 * switch row, a close row, a text-icon row and a drawable-image row. Clicks and switch toggles go
 * to the optional listener together with the current menuType. The rows share three pieces of
 * state: selectedPosition, the open flag and the companion colors array. The child adapter reads
 * that same array. setDarkStyle and setMenuType should be called before rows are created or bound.
 * setNodes refills the list without notifying the RecyclerView.
 */
package com.ixrovio.beauty.dialog.panel

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node

internal class RecyclerPanelAdapter(val listener: RecyclerPanelListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first setNodes call. After that the same MutableList is cleared and
     * refilled, never replaced.
     */
    private var nodes: MutableList<Node>? = null
    /**
     * -1 means no row is selected. Clicks change it without notifying, so the new highlight only
     * shows once rows are bound again.
     */
    var selectedPosition = -1 // 单选模式选中按钮
    /**
     * Mirrors the switch row. When false, applyTextColor greys every row, and text and image rows
     * ignore clicks in switch menu types.
     */
    var open = true//开关
    private var menuType = 0
    private var darkStyle = false

    override fun getItemCount(): Int = nodes?.size ?: 0

    // view types: 0 switch, 1 close, 2 text icon, 3 image icon
    override fun getItemViewType(position: Int): Int {
        // The checks run in order, so a node that is both isSwitch and isNone gets view type 0.
        // Nodes that match none of the checks become image rows (3).
        return when {
            nodes?.get(position)?.isSwitch == true -> {
                0
            }
            nodes?.get(position)?.isNone == true -> {
                1
            }
            nodes?.get(position)?.isBeauty() == true -> {
                2
            }
            else -> {
                3
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder class matches one view type created in onCreateViewHolder, so exactly one
        // branch binds each row.
        when (holder) {
            is TextIconHolder -> {
                bindTextIconHolder(holder, position)
            }
            is CloseHolder -> {
                bindCloseHolder(holder, position)
            }
            is SwitchHolder -> {
                bindSwitchHolder(holder, position)
            }
            is ImageHolder -> {
                bindImageHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.beauty_recycler_panel_item_switch, parent, false)
                val holder = SwitchHolder(view)
                // The switch label colour is read only at creation, so a later setDarkStyle only
                // reaches newly created switch rows.
                holder.nameView.setTextColor(Color.parseColor(colors[0]))
                return holder
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.beauty_recycler_panel_item_icon_text_view, parent, false)
                val holder = TextIconHolder(view)
                // darkStyle is read only when a holder is created, so it must be set before the
                // list is first laid out.
                if (darkStyle) {
                    holder.iconView.setBackgroundResource(R.drawable.beauty_bg_beauty_dark_iconfont)
                }
                return holder
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.beauty_recycler_panel_item_close, parent, false)
                val holder = CloseHolder(view)
                if (darkStyle) {
                    holder.iconView.setBackgroundResource(R.drawable.beauty_bg_beauty_dark_iconfont)
                }
                return holder
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.beauty_recycler_panel_item_icon_image_view, parent, false)
                return ImageHolder(view)
            }
        }
    }

    private fun bindCloseHolder(holder: CloseHolder, position: Int) {
        // Unlike text and image rows, the close row accepts clicks even while the switch is off.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            val node = nodes?.get(position)
            if (node != null) {
                listener?.onItemClick(node, position, menuType)
            }
        }
        holder.nameView.text = nodes?.get(position)?.name
        applyTextColor(holder.iconView, position)
        applyTextColor(holder.nameView, position)
    }

    private fun bindImageHolder(holder: ImageHolder, position: Int) {
        applyTextColor(holder.nameView, position)
        val node = nodes?.get(position)
        if (node != null) {
            // The stroke ring marks the selected row. It is hidden rather than removed, so the
            // row's layout size does not change.
            holder.iconStrokeView.visibility =
                if (position == selectedPosition) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            holder.iconView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    holder.itemView.context.resources,
                    node.iconResId,
                    null
                )
            )
            holder.nameView.text = node.name
            holder.itemView.setOnClickListener {

                // In menu types 0 and 3 a switched-off panel swallows the click, leaving
                // selectedPosition and the listener untouched.
                if (isSwitchMenuType() && !open) return@setOnClickListener

                selectedPosition = position

                listener?.onItemClick(node, position, menuType)

            }
        } else {
            // With no node, the recycled view is blanked so it shows no stale name or highlight.
            holder.nameView.text = ""
            holder.iconStrokeView.visibility = View.INVISIBLE
        }
    }

    private fun bindSwitchHolder(holder: SwitchHolder, position: Int) {
        // The old listener is detached first, so setting isChecked on a recycled view does not
        // fire onSwitchChanged.
        holder.switchView.setOnCheckedChangeListener(null)
        holder.switchView.isChecked = open
        holder.nameView.text = if (open) {
            "已开启"
        } else {
            "已关闭"
        }
        // The listener runs before open is updated, so anything that reads adapter.open inside the
        // callback still sees the old value.
        holder.switchView.setOnCheckedChangeListener { _, b ->
            if (b) {
                nodes?.get(position)?.let { rise ->
                    listener?.onSwitchChanged(true, rise, position, menuType)
                }
            } else {
                nodes?.get(position)?.let { down ->
                    listener?.onSwitchChanged(false, down, position, menuType)
                }
            }
            open = b
        }
    }

    private fun bindTextIconHolder(holder: TextIconHolder, position: Int) {
        applyTextColor(holder.iconView, position)
        applyTextColor(holder.nameView, position)
        val node = nodes?.get(position)
        if (node != null) {
            holder.iconView.visibility = View.VISIBLE
            // icon is shown as text in a TextView, not as a drawable.
            holder.iconView.text = node.icon
            holder.nameView.text = node.name
            holder.itemView.setOnClickListener {
                if (isSwitchMenuType() && !open) return@setOnClickListener
                selectedPosition = position
                listener?.onItemClick(node, position, menuType)
            }
        } else {
            holder.iconView.visibility = View.INVISIBLE
            holder.nameView.text = ""
        }
    }

    // menu types 0 and 3 carry an on/off switch
    private fun isSwitchMenuType() = when (menuType) {
        // Any other menu type ignores open when handling clicks.
        0, 3 -> true
        else -> false
    }

    /**
     * This writes into the shared companion array, so it changes colours for every instance of
     * this adapter and for RecyclerPanelChildAdapter. In dark mode, indices 0 and 1 both become
     * #ccffffff, so disabled and normal text look the same. Index 2 is never changed.
     */
    fun setDarkStyle(darkStyle: Boolean) {
        if (darkStyle) {
            colors[0] = "#ccffffff"
            colors[1] = "#ccffffff"
        } else {
            colors[0] = "#999999"
            colors[1] = "#222222"
        }
        this.darkStyle = darkStyle
    }

    fun setMenuType(type: Int) {
        this.menuType = type
    }

    /**
     * On the first call this creates the list. Later calls clear the existing list and add the new
     * nodes. A null argument leaves an empty list. Callers must notify the adapter themselves.
     */
    fun setNodes(nodes: List<Node>?) {
        this.nodes?.let { data->
            if (data.isNotEmpty()){
                data.clear()
            }
            nodes?.let {
                data.addAll(it)
            }
        } ?: apply {
            this.nodes = mutableListOf()
            nodes?.let {
                this.nodes?.addAll(it)
            }
        }
    }

    /**
     * Priority order: switched off, then selected, then normal. For example, with open false and
     * position equal to selectedPosition, the text still gets colors[0].
     */
    private fun applyTextColor(view: TextView, position: Int) {
        if (!open) {
            view.setTextColor(Color.parseColor(colors[0]))
        } else if (position == selectedPosition) {
            view.setTextColor(Color.parseColor(colors[2]))
        } else {
            view.setTextColor(Color.parseColor(colors[1]))
        }
    }

    companion object {
        /**
         * Index 0 is the disabled and switch-label colour, 1 is normal text and 2 is the selected
         * highlight. Only setDarkStyle changes it.
         */
        val colors = arrayOf("#999999", "#222222", "#5283FF")
    }
}
