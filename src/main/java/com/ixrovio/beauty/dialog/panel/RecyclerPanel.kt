/*
 * A horizontal list of beauty nodes, filled from BeautyProSetting for one menu type, that passes
 * item clicks and switch changes on to one outside listener. The layout is inflated and the
 * RecyclerView is wired to its adapter only in readAttributes. setBeautyType rebuilds the shared
 * node list and hands it to the adapter. Selection and the open switch live in the adapter, and
 * getSelectedNode reads the selection back against the same list.
 */
package com.ixrovio.beauty.dialog.panel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.MenuType
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.Resources
import com.ixrovio.beauty.setting.BeautyProSetting
import com.velvatra.util.log.LogUtil

class RecyclerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs only once readAttributes has inflated the layout into this frame.
     */
    private val mRecyclerView by lazy {
        AppMethodBeat.i(14593)
        val view = findViewById<RecyclerView>(R.id.beauty_recycler_panel)
        AppMethodBeat.o(14593)
        view
    }

    /**
     * One list reused by every setBeautyType call; getSelectedNode indexes into it, so its order
     * must match what the adapter was given.
     */
    private val mNodeSetting by lazy {
        AppMethodBeat.i(14580)
        val list = mutableListOf<Node>()
        AppMethodBeat.o(14580)
        list
    }

    private val mRecyclerPanelAdapter by lazy {
        AppMethodBeat.i(14590)
        // Forwards to whichever listener is set at event time, so a listener set after
        // construction still receives events; with none set, events are dropped.
        val adapter = RecyclerPanelAdapter(object : RecyclerPanelListener {
            override fun onItemClick(node: Node, position: Int, menuType: Int) {
                AppMethodBeat.i(14586)
                listener?.onItemClick(node, position, menuType)
                AppMethodBeat.o(14586)
            }

            override fun onSwitchChanged(open: Boolean, node: Node?, position: Int, menuType: Int) {
                AppMethodBeat.i(14587)
                listener?.onSwitchChanged(open, node, position, menuType)
                AppMethodBeat.o(14587)
            }
        })
        AppMethodBeat.o(14590)
        adapter
    }
    private var darkStyle = false
    private var closeEnabled = false
    private var listener: RecyclerPanelListener? = null

    companion object {
        init {
            AppMethodBeat.i(14628)
            AppMethodBeat.o(14628)
        }
    }

    init {
        AppMethodBeat.i(14624)
        // When built from code without attributes, nothing is inflated and the recycler is never
        // given a layout manager or adapter.
        attrs?.let { s -> readAttributes(s) }
        AppMethodBeat.o(14624)
    }

    fun readAttributes(attrs: AttributeSet) {
        AppMethodBeat.i(14608)
        // Must come before mRecyclerView is first read below, since that lookup needs the inflated
        // view.
        LayoutInflater.from(context).inflate(R.layout.beauty_recycler_panel, this, true)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.BeautyRecyclerPanel)
        // Defaults to false, so no close node leads the list unless the layout sets the attribute.
        this.closeEnabled =
            typeArray.getBoolean(R.styleable.BeautyRecyclerPanel_beauty_close, false)
        typeArray.recycle()

        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = mRecyclerPanelAdapter
        // darkStyle is still its initial false here; later changes reach the adapter through
        // setDarkStyle.
        mRecyclerPanelAdapter.setDarkStyle(darkStyle)
        AppMethodBeat.o(14608)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataChanged() {
        AppMethodBeat.i(14619)
        // RecyclerView throws if the adapter is notified during a layout pass, so in that case the
        // refresh is posted to run after the pass.
        if (mRecyclerView.isComputingLayout) {
            mRecyclerView.post {
                AppMethodBeat.i(14598)
                mRecyclerPanelAdapter.notifyDataSetChanged()
                AppMethodBeat.o(14598)
            }
        } else {
            mRecyclerPanelAdapter.notifyDataSetChanged()
        }
        AppMethodBeat.o(14619)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBeautyType(@MenuType menuType: Int, @MaterialVersion version: String) {
        AppMethodBeat.i(14611)
        LogUtil.i("BeautyRecyclerPanel", "setBeautyType, menuType:$menuType, version:$version")

        // Cleared on each call so nodes from the previous menu type never remain.
        if (mNodeSetting.isNotEmpty()) {
            mNodeSetting.clear()
        }
        // With close enabled, index 0 holds the close node and the content nodes start at index 1.
        if (closeEnabled) {
            mNodeSetting.add(Resources.createNode(menuType))
        }

        // Any other menu type adds nothing, leaving only the close node or an empty list.
        when (menuType) {
            1 -> mNodeSetting.addAll(BeautyProSetting.filterNodes.toMutableList())
            2 -> mNodeSetting.addAll(BeautyProSetting.makeupNodes.toMutableList())
            3 -> mNodeSetting.addAll(BeautyProSetting.beautyNodes.toMutableList())
        }

        mRecyclerPanelAdapter.setMenuType(menuType)
        mRecyclerPanelAdapter.setNodes(nodes = mNodeSetting)

        // For example, with close on and 3 filter nodes the list has 4 entries, and index 1
        // selects the first filter.
        mRecyclerPanelAdapter.selectedPosition = 1

        notifyDataChanged()
        AppMethodBeat.o(14611)
    }

    fun getSelectedNode(): Node? {
        AppMethodBeat.i(14612)
        val selectedPosition = mRecyclerPanelAdapter.selectedPosition
        // A selection outside the list, such as index 1 on a one-entry list, yields null instead
        // of throwing.
        return if (selectedPosition in 0 until mNodeSetting.size) {
            val node = mNodeSetting[selectedPosition]
            AppMethodBeat.o(14612)
            node
        } else {
            AppMethodBeat.o(14612)
            null
        }
    }

    fun getSwitchBeauty(): Boolean {
        AppMethodBeat.i(14621)
        var open = mRecyclerPanelAdapter.open
        AppMethodBeat.o(14621)
        return open
    }

    fun setBeautyRecyclerPanelListener(listener: RecyclerPanelListener?) {
        this.listener = listener
    }

    fun setDarkStyle(darkStyle: Boolean) {
        AppMethodBeat.i(14606)
        this.darkStyle = darkStyle
        mRecyclerPanelAdapter.setDarkStyle(this.darkStyle)
        AppMethodBeat.o(14606)
    }

    /**
     * This setter, setSelectedNode and setSwitchNode only store adapter state and call no
     * notifyDataChanged themselves.
     */
    fun setSelectedIndexed(index: Int) {
        AppMethodBeat.i(14616)
        mRecyclerPanelAdapter.selectedPosition = index
        AppMethodBeat.o(14616)
        return
    }

    fun setSelectedNode(firstNodeFromSetting: Node?) {
        AppMethodBeat.i(14614)
        // Stays 0 when the target is null or nothing matches; otherwise the first matching index
        // wins.
        var index = 0

        firstNodeFromSetting?.let { target ->
            for ((i, node) in mNodeSetting.withIndex()) {
                if (node.compare(target)) {
                    index = i
                    break
                }
            }
        }

        mRecyclerPanelAdapter.selectedPosition = index
        AppMethodBeat.o(14614)
    }

    fun setSwitchNode(open: Boolean) {
        AppMethodBeat.i(14618)
        mRecyclerPanelAdapter.open = open
        AppMethodBeat.o(14618)
    }

}
