/*
 * Shows a fixed list of Node as text-icon rows with single selection. A tap, selectItem or
 * selectNode stores the index and reports the node to HolderClickListener. The normal and selected
 * text colours come from RecyclerPanelAdapter.colors, so they follow the last setDarkStyle call on
 * that adapter. There is no switched-off state.
 */
package com.ixrovio.beauty.dialog.panel

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.BeautyItemNodeDialog

internal class RecyclerPanelChildAdapter(
    private val nodes: List<Node>,
    val listener: BeautyItemNodeDialog.HolderClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means nothing is selected. The value is only applied to text colour on the next bind.
     */
    private var selectedPosition = -1 // 单选模式选中按钮
    private var darkStyle = false

    override fun getItemCount(): Int = nodes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TextIconHolder.
        bindTextIconHolder(holder as TextIconHolder, position)
    }

    /**
     * The click closure captures the bind-time position. This is fine because the nodes list is
     * fixed at construction.
     */
    fun bindTextIconHolder(holder: TextIconHolder, @SuppressLint("RecyclerView") position: Int) {
        applyTextColor(holder.iconView, position)
        applyTextColor(holder.nameView, position)
        val node = nodes[position]
        holder.itemView.setOnClickListener {
            selectedPosition = position
            listener.onItemClick(node, position)
        }
        holder.iconView.visibility = View.VISIBLE
        holder.iconView.text = node.icon
        holder.nameView.text = node.name
        // The dark background is applied at bind time, so setDarkStyle should come before binding.
        if (darkStyle) {
            holder.iconView.setBackgroundResource(R.drawable.beauty_bg_beauty_dark_iconfont)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTextIconHolder(parent, viewType)
    }

    private fun createTextIconHolder(parent: ViewGroup, viewType: Int): TextIconHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.beauty_recycler_panel_item_icon_text_view, parent, false)
        return TextIconHolder(view)
    }

    fun setDarkStyle(darkStyle: Boolean) {
        this.darkStyle = darkStyle
    }

    /**
     * The index must be within nodes. The listener is called exactly as it would be for a tap.
     */
    fun selectItem(index: Int) {
        selectedPosition = index
        listener.onItemClick(nodes[index], index)
    }

    /**
     * A linear scan that selects only the first node for which compare returns true. If nothing
     * matches, nothing happens.
     */
    fun selectNode(select: Node) {
        val size = nodes.size
        for (index in 0 until size) {
            val node = nodes[index]
            if (node.compare(select)) {
                selectItem(index)
                break
            }
        }
    }

    /**
     * Two states only. Colour index 0, the disabled colour, is never used here.
     */
    private fun applyTextColor(view: TextView, position: Int) {
        if (position == selectedPosition) {
            view.setTextColor(Color.parseColor(RecyclerPanelAdapter.colors[2]))
        } else {
            view.setTextColor(Color.parseColor(RecyclerPanelAdapter.colors[1]))
        }
    }

}
