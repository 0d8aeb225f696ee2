/*
 * Shows the child nodes of one parent Node in a horizontal list at the bottom of the screen, and
 * lets the user tune the selected child's first intensity value with a progress bar. newInstance
 * puts the parent and the dark flag into the arguments, and onAttach reads the parent back.
 * initView2 then binds the views, attaches the adapter, wires the progress bar and finally calls
 * restoreSelection. A child click loads that node into the bar and refreshes the list, and each
 * progress change is written into the node and passed on to the listener.
 */
package com.ixrovio.beauty.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.panel.RecyclerPanelChildAdapter
import com.ixrovio.beauty.setting.BeautyProSetting
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.dp

class BeautyItemNodeDialog : BaseDialogFragment() {

    companion object {

        /**
         * The listener is kept in a field on the instance and not in the arguments bundle, so only
         * the parent node and the dark flag go through arguments.
         */
        fun newInstance(
            parentNode: Node,
            darkStyle: Boolean,
            listener: OnProgressChangedListener
        ): BeautyItemNodeDialog {
            val dialog = BeautyItemNodeDialog()
            dialog.progressChangedListener = listener
            val bundle = Bundle()
            bundle.putBoolean("dark_style", darkStyle)
            bundle.putParcelable("PARENT_NODE", parentNode)
            dialog.arguments = bundle
            return dialog
        }
    }

    var parentNode: Node? = null

    var selectedNode: Node? = null

    /**
     * Built lazily on first access in initView2, after onAttach has set parentNode; a null parent
     * gives an empty list. The adapter works on the parent's own node list, so it shares those
     * Node objects.
     */
    private val panelChildAdapter: RecyclerPanelChildAdapter by lazy {
        val list = parentNode?.nodes ?: mutableListOf()
        RecyclerPanelChildAdapter(list, object : HolderClickListener {

            override fun onItemClick(itemNode: Node, position: Int) {
                // A click on the node that is already selected returns at once, so the name does
                // not flash again and the list is not refreshed.
                if (selectedNode == itemNode) {
                    return
                }
                selectedNode = itemNode
                selectedNode?.let {
                    // selectedNode is stored even before the views are bound, but no view is
                    // touched until then.
                    if (!::mBeautyDialogPanelContainer.isInitialized) {
                        return
                    }
                    mBeautyDialogPanelProgressBar.negativeable = it.negativeable
                    // Reads element 0 of intensity and intensityArray, so every child node needs
                    // at least one value in each.
                    mBeautyDialogPanelProgressBar.progress = it.intensity[0]
                    mBeautyDialogPanelProgressBar.defProcess = it.intensityArray[0]
                    // The name is shown at full opacity, waits 800 ms, then fades out over 280 ms,
                    // so it is gone about 1.08 s after the click.
                    mBeautyDialogPanelNodeName.alpha = 1f
                    mBeautyDialogPanelNodeName
                        .animate()
                        .alpha(0f)
                        .setStartDelay(800)
                        .setDuration(280)
                        .start()
                    mBeautyDialogPanelNodeName.text = it.name
                    if (mBeautyDialogPanelContainer.visibility != View.VISIBLE) {
                        mBeautyDialogPanelContainer.visibility = View.VISIBLE
                    }
                    notifyAdapterChanged()
                }
            }

        })
    }

    var progressChangedListener: OnProgressChangedListener? = null

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.beauty_dialog_item_node_panel
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    private lateinit var mBeautyDialogPanelNodeName: TextView
    private lateinit var mBeautyDialogPanelProgressBar: ProgressBar
    private lateinit var mBeautyDialogPanelBackText: TextView
    private lateinit var mBeautyDialogPanelRcv: RecyclerView
    private lateinit var mBeautyDialogPanelContainer: LinearLayout

    override fun initView2() {
        mRootView?.run {
            mBeautyDialogPanelNodeName = findViewById(R.id.mBeautyDialogPanelNodeName)
            mBeautyDialogPanelProgressBar = findViewById(R.id.mBeautyDialogPanelProgressBar)
            mBeautyDialogPanelBackText = findViewById(R.id.mBeautyDialogPanelBackText)
            mBeautyDialogPanelContainer = findViewById(R.id.mBeautyDialogPanelContainer)

            findViewById<TextView>(R.id.mBeautyDialogPanelTitleText).also {
                it.text = parentNode?.name
                it.setTextColor(Color.parseColor(BeautyAbsPanelDialog.colors[1]))
            }

            IconFontUtils.applyIconFont(mBeautyDialogPanelBackText)
            mBeautyDialogPanelBackText.setTextColor(Color.parseColor(BeautyAbsPanelDialog.colors[1]))
            mBeautyDialogPanelBackText.setOnClickListener {
                dismiss()
            }

            // Missing arguments fall back to the light style.
            val isDarkStyle = arguments?.getBoolean("dark_style") ?: false

            mBeautyDialogPanelRcv = findViewById(R.id.mBeautyDialogPanelRcv)
            mBeautyDialogPanelRcv.layoutManager =
                LinearLayoutManager(this@BeautyItemNodeDialog.context, RecyclerView.HORIZONTAL, false)
            panelChildAdapter.setDarkStyle(isDarkStyle)

            mBeautyDialogPanelRcv.adapter = panelChildAdapter

            // The new value is written into the selected node before the listener runs, so the
            // listener sees a node that is already up to date. Changes made while no node is
            // selected are ignored.
            mBeautyDialogPanelProgressBar.setOnProgressChangedListener { seekBar, curValue, fromUser ->
                selectedNode?.let { node ->
                    node.intensity[0] = curValue
                    progressChangedListener?.onProgressChanged(node, seekBar, curValue, fromUser)
                }
            }

            if (isDarkStyle) {
                val nodeItemRoot = findViewById<LinearLayout>(R.id.llNodeItem)
                // In dark style only corners 0 and 1 are rounded, at 16dp, on a lux_c1 fill.
                nodeItemRoot.background = LuxShapeBuilder()
                    .corner(1, 16f.dp)
                    .corner(0, 16f.dp)
                    .solid(R.color.lux_c1.resColor)
                    .build()
            }
        }

        // Runs last, so the adapter is already attached to the list when a saved selection is
        // applied.
        restoreSelection()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Runs before initView2, so parentNode is set before the lazy adapter reads it.
            parentNode = it.getParcelable("PARENT_NODE")
        }
    }

    override fun onDestroyView() {
        // Cancels the pending fade so it does not keep running on a view that is being destroyed.
        if (::mBeautyDialogPanelNodeName.isInitialized) {
            mBeautyDialogPanelNodeName.animate().cancel()
        }
        super.onDestroyView()
    }

    interface OnProgressChangedListener {

        fun onProgressChanged(
            itemNode: Node,
            progressBar: ProgressBar?,
            progress: Float,
            isFormUser: Boolean
        )
    }

    fun restoreSelection() {
        // Only the first saved beauty that matches parentNode through compare and has children is
        // used, and its first child is selected.
        BeautyProSetting.instance.saveInfo?.beauties?.let {
            for (node in it) {
                if (node.compare(parentNode) && node.nodes.isNotEmpty()) {
                    panelChildAdapter.selectNode(node.nodes.first())
                    break
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyAdapterChanged() {
        // Before initView2 binds the list, there is nothing to refresh.
        if (!::mBeautyDialogPanelRcv.isInitialized) {
            return
        }
        // The adapter must not be notified while the list is computing a layout
        if (mBeautyDialogPanelRcv.isComputingLayout) {
            // Posting moves the refresh to after the current layout pass.
            mBeautyDialogPanelRcv.post {
                panelChildAdapter.notifyDataSetChanged()
            }
        } else {
            panelChildAdapter.notifyDataSetChanged()
        }
    }

    interface HolderClickListener {
        fun onItemClick(itemNode: Node, position: Int)
    }

}
