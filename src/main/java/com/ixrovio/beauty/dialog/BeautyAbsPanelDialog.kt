/*
 * Shared bottom panel dialog that hosts three PanelFragment tabs keyed by menu type (the
 * subclass's default type, 1 for filters, 2 for makeup) and passes slider and item events to
 * controlListener. initView binds the views, adds every fragment in one transaction and wires the
 * listeners. It then posts a click on the beauty tab, so switchFragment first runs after layout.
 * switchFragment records menuType, shows one fragment and picks a node from getSaveInfo().
 * setBeautyDialogPanel or bindMakeupPanel then fills slider panel 1 (one intensity) or panel 2
 * (two intensities). Subclasses supply the saved state, the default menu type, the reset action
 * and click interception.
 */
package com.ixrovio.beauty.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.MenuType
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.panel.PanelFragment
import com.ixrovio.beauty.dialog.panel.RecyclerPanelListener
import com.ixrovio.beauty.setting.BeautyProSetting
import com.ixrovio.beauty.utils.BeautyProPreference
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.util.delayOnUiThread
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

/**
 * 美颜面板dialog，共用
 */
abstract class BeautyAbsPanelDialog: BaseDialogFragment() {
    /**
     * Name labels for slider panel 1 and panel 2. Like every lateinit view below, they are bound
     * only inside initView's mRootView block.
     */
    lateinit var mBeautyDialogPanelNodeName1: TextView
    lateinit var mBeautyDialogPanelNodeName2: TextView
    /**
     * Panel 1 carries the single slider used by the default tab and by filters. Panel 2 carries
     * the two makeup sliders. Tab switches and item clicks toggle their visibility.
     */
    lateinit var mBeautyDialogPanelFramePanel1: ViewGroup
    lateinit var mBeautyDialogPanelFramePanel2: ViewGroup
    /**
     * Writes intensity[0] of the selected beauty node on the default tab, or of the saved filter
     * on tab 1.
     */
    lateinit var mBeautyDialogPanelProgressBar: ProgressBar
    /**
     * Group1 edits makeup intensity[1] and Group2 edits intensity[0], matching the order used in
     * bindMakeupPanel.
     */
    lateinit var mBeautyDialogPanelProgressBarGroup1: ProgressBar
    lateinit var mBeautyDialogPanelProgressBarGroup2: ProgressBar

    /**
     * Tab labels. Each click handler recolors all three labels from colors and then calls
     * switchFragment.
     */
    lateinit var mBeautyTextView: TextView
    lateinit var mFilterTextView: TextView
    lateinit var mMakeupTextView: TextView

    /**
     * Underline views for the tabs. After any tab click exactly one of them is VISIBLE.
     */
    lateinit var mBeautyIndicatorView: View
    lateinit var mFilterIndicatorView: View
    lateinit var mMakeupIndicatorView: View

    /**
     * The reset text is visible only on the default tab. Its enabled state follows the switch in
     * onSwitchChanged.
     */
    lateinit var mBeautyDialogPanelResetText: TextView
    lateinit var mBeautyDialogPanelSwitchText: TextView
    lateinit var mBeautyDialogPanelPro: ImageView
    lateinit var mBeautyDialogPanelBackBtn: TextView
    /**
     * Read only in initView and when fragments is first built, so it must be set before the view
     * is created. The setter writes into the companion colors array, which every instance shares.
     */
    var darkStyle = false
        set(value) {
            field = value
            colors[1] = if (value) "#ccffffff" else "#ff111111"
        }
    /**
     * Lets switchFragment auto-pick the first makeup node only once per view lifetime. initView
     * and onDestroyView set it back to true.
     */
    private var autoMakeupEnabled = true
    /**
     * Passed to BeautyPanelSwitchDialog and replaced through setControlListener.
     */
    var callback: () -> Unit = {}
    var controlListener: OnBeautyControlListener? = null

    /**
     * Tab currently shown, set by switchFragment. The panel 1 slider reads it to decide whether a
     * drag edits a beauty node or the filter.
     */
    @MenuType
    var menuType = getDefaultMenuType()

    /**
     * Built on first access, here during initView, so the same three fragments and the darkStyle
     * value of that moment are kept for the dialog's life.
     */
    val fragments: Map<Int, PanelFragment> by lazy { createPanelFragments() }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.beauty_dialog_panel
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * An overriding subclass must call super, because the lateinit views and listeners are set up
     * only here.
     */
    @CallSuper
    override fun initView() {
        autoMakeupEnabled = true
        // mRootView must be non-null: initListener and the posted click below read the views bound
        // in this block.
        mRootView?.let {
            mBeautyDialogPanelNodeName1 = it.findViewById(R.id.mBeautyDialogPanelNodeName1)
            mBeautyDialogPanelNodeName2 = it.findViewById(R.id.mBeautyDialogPanelNodeName2)
            mBeautyDialogPanelFramePanel1 = it.findViewById(R.id.mBeautyDialogPanelLinearPanel1)
            mBeautyDialogPanelFramePanel2 = it.findViewById(R.id.mBeautyDialogPanelLinearPanel2)
            mBeautyDialogPanelProgressBar = it.findViewById(R.id.mBeautyDialogPanelProgressBar)
            mBeautyDialogPanelProgressBarGroup1 = it.findViewById(R.id.mBeautyDialogPanelProgressBarGroup1)
            mBeautyDialogPanelProgressBarGroup2 = it.findViewById(R.id.mBeautyDialogPanelProgressBarGroup2)
            mBeautyDialogPanelResetText = it.findViewById(R.id.mBeautyDialogPanelResetText)
            mBeautyDialogPanelSwitchText = it.findViewById(R.id.mBeautyDialogPanelSwitchText)
            mBeautyDialogPanelBackBtn = it.findViewById(R.id.mBeautyDialogPanelBackBtn)
            IconFontUtils.applyIconFont(mBeautyDialogPanelBackBtn)
            IconFontUtils.applyIconFont(mBeautyDialogPanelResetText)
            IconFontUtils.applyIconFont(mBeautyDialogPanelSwitchText)

            // The flag becomes true once the switch dialog reports any mode. While it stays false
            // the red dot is shown.
            val isPointHide = BeautyProPreference.getInstance().isBeautyHotPoint()
            it.findViewById<View>(R.id.mBeautyIconPoint).visibility =
                    if (isPointHide) View.INVISIBLE else View.VISIBLE //默认展示红点，隐藏
            mBeautyDialogPanelPro = it.findViewById(R.id.mBeautyDialogPanelPro)
            mBeautyTextView = it.findViewById(R.id.beauty_beauty)
            mFilterTextView = it.findViewById(R.id.beauty_filter)
            mMakeupTextView = it.findViewById(R.id.beauty_makeup)
            mBeautyIndicatorView = it.findViewById(R.id.beauty_beauty_indicator)
            mFilterIndicatorView = it.findViewById(R.id.beauty_filter_indicator)
            mMakeupIndicatorView = it.findViewById(R.id.beauty_makeup_indicator)
            // Dark colors are applied only at this point. Changing darkStyle later does not
            // recolor views that are already bound.
            if (darkStyle) {
                mBeautyTextView.setTextColor(Color.parseColor("#ccffffff"))
                mMakeupTextView.setTextColor(Color.parseColor("#ccffffff"))
                mFilterTextView.setTextColor(Color.parseColor("#ccffffff"))
                mBeautyDialogPanelProgressBar.setDarkStyle(darkStyle)
                mBeautyDialogPanelProgressBarGroup1.setDarkStyle(darkStyle)
                mBeautyDialogPanelProgressBarGroup2.setDarkStyle(darkStyle)
                requireView().findViewById<LinearLayout>(R.id.llContainer)
                        .setBackgroundResource(R.drawable.beauty_dark_bg_dialog)
            }
        }

        // Every fragment goes into the same container, tagged with its menu type. None is hidden
        // yet; the posted tab click calls switchFragment, which hides all but one.
        val mng = childFragmentManager
        val transaction = mng.beginTransaction()
        fragments.forEach { (panelType, panelFragment) ->
            transaction.add(R.id.mBeautyDialogPanelFrameLayout, panelFragment,
                    panelType.toString())
        }
        transaction.commit()

        // Must come after the bindings above, since every listener touches the lateinit views.
        initListener()

        // Posting waits until the view is laid out. The click runs the beauty tab listener, so
        // switchFragment(getDefaultMenuType()) runs after the switch state is pushed. openBeauty
        // counts as true when there is no save info.
        val n = mBeautyTextView
        fragments[getDefaultMenuType()]?.let { fragment ->
            n.post {
                fragment.setSwitchNode(getSaveInfo()?.openBeauty ?: true)
                fragment.notifyDataSetChanged()
                n.callOnClick()
            }
        }
    }

    private fun initListener() {
        // The three tab handlers follow one pattern: colors[0] for the chosen label and colors[1]
        // for the others, one indicator shown, then switchFragment with that tab's menu type.
        mBeautyTextView.setOnClickListener {
            mBeautyTextView.setTextColor(Color.parseColor(colors[0]))
            mFilterTextView.setTextColor(Color.parseColor(colors[1]))
            mMakeupTextView.setTextColor(Color.parseColor(colors[1]))
            mBeautyIndicatorView.visibility = View.VISIBLE
            mFilterIndicatorView.visibility = View.INVISIBLE
            mMakeupIndicatorView.visibility = View.INVISIBLE
            mBeautyDialogPanelResetText.visibility = View.VISIBLE
            switchFragment(getDefaultMenuType())
        }
        mFilterTextView.setOnClickListener {
            mFilterTextView.setTextColor(Color.parseColor(colors[0]))
            mBeautyTextView.setTextColor(Color.parseColor(colors[1]))
            mMakeupTextView.setTextColor(Color.parseColor(colors[1]))
            mBeautyIndicatorView.visibility = View.INVISIBLE
            mFilterIndicatorView.visibility = View.VISIBLE
            mMakeupIndicatorView.visibility = View.INVISIBLE
            mBeautyDialogPanelResetText.visibility = View.INVISIBLE
            switchFragment(1)
        }
        mMakeupTextView.setOnClickListener {
            mMakeupTextView.setTextColor(Color.parseColor(colors[0]))
            mBeautyTextView.setTextColor(Color.parseColor(colors[1]))
            mFilterTextView.setTextColor(Color.parseColor(colors[1]))
            mBeautyIndicatorView.visibility = View.INVISIBLE
            mFilterIndicatorView.visibility = View.INVISIBLE
            mMakeupIndicatorView.visibility = View.VISIBLE
            mBeautyDialogPanelResetText.visibility = View.INVISIBLE
            switchFragment(2)
        }
        // Does nothing while the default fragment reports switchBeauty false. If that fragment is
        // missing, the alert still shows. resetBeauty runs only when the user confirms.
        mBeautyDialogPanelResetText.setOnClickListener {
            val panel = fragments[getDefaultMenuType()]
            if (panel != null && !panel.switchBeauty) return@setOnClickListener
            LuxAlertDialog.Builder(mContext)
                    .setMessage("是否确认恢复美颜效果")
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton("确定") { dialog, _ ->
                        resetBeauty()
                        dialog.dismiss()
                    }.create()?.show()
        }
        // Changes that do not come from the user are ignored, so only drags edit node data. An
        // empty intensity array skips the write, but the node is still sent to controlListener.
        mBeautyDialogPanelProgressBar.setOnProgressChangedListener { _, process, fromUser ->
            if(!fromUser) return@setOnProgressChangedListener
            if(menuType == getDefaultMenuType()){
                val panel = fragments[getDefaultMenuType()]
                panel?.selectNode?.let {
                    if (it.intensity.isNotEmpty()) {
                        it.intensity[0] = process
                    }
                    controlListener?.addItem(null,it)
                }
            }else if(menuType == 1){
                getSaveInfo()?.filter?.let {
                    if (it.intensity.isNotEmpty()) {
                        it.intensity[0] = process
                    }
                    controlListener?.removeItem(it)
                }
            }
        }
        // Writes intensity[1] only when the makeup array has at least two entries. For example,
        // with size 1 nothing is written, yet applyItem still receives the node.
        mBeautyDialogPanelProgressBarGroup1.setOnProgressChangedListener { _, process, fromUser ->
            if(!fromUser) return@setOnProgressChangedListener
            getSaveInfo()?.makeup?.let {
                if (it.intensity.size > 1) {
                    it.intensity[1] = process
                }
                controlListener?.applyItem(it)
            }
        }
        // Same as Group1, but for makeup intensity[0], written when the array is non-empty.
        mBeautyDialogPanelProgressBarGroup2.setOnProgressChangedListener { _, process, fromUser ->
            if(!fromUser) return@setOnProgressChangedListener
            getSaveInfo()?.makeup?.let {
                if (it.intensity.isNotEmpty()) {
                    it.intensity[0] = process
                }
                controlListener?.applyItem(it)
            }
        }
        // Any returned mode stores the hot point flag and hides the red dot. SHOW and HIDE only
        // change the root view's visibility, and the dialog stays attached. DISMISS closes it.
        // Other modes only hide the dot.
        mBeautyDialogPanelSwitchText.setOnClickListener {
            BeautyPanelSwitchDialog.newInstance(callback) { mode ->
                LogUtil.d("BeautyAbsPanelDialog", "mode:$mode")
                BeautyProPreference.getInstance().setBeautyHotPoint(true)
                mRootView?.let { rv ->
                    val pointView = rv.findViewById<View>(R.id.mBeautyIconPoint)
                    if (pointView.visibility != View.INVISIBLE) {
                        rv.findViewById<View>(R.id.mBeautyIconPoint).visibility = View.INVISIBLE
                    }
                }
                when (mode) {
                    "SHOW" -> if (mRootView?.visibility != View.VISIBLE) mRootView?.visibility =
                            View.VISIBLE
                    "HIDE" -> if (mRootView?.visibility != View.INVISIBLE) mRootView?.visibility =
                            View.INVISIBLE
                    "DISMISS" -> dismiss()
                }
            }.show(childFragmentManager)
        }
    }

    /**
     * Read again on every use. A null result makes each node-dependent step in this class skip.
     */
    abstract fun getSaveInfo(): BeautySaveInfo?

    @MenuType
    abstract fun getDefaultMenuType(): Int

    /**
     * Called from setControlListener after the new listener and callback are stored.
     */
    abstract fun refreshPanel()

    abstract fun getLogTag(): String

    /**
     * Returning true on an item click only refreshes that tab's fragment and skips all control
     * calls. setBeautyDialogPanel also asks it, with position 0 and the default type, before
     * drawing.
     */
    abstract fun interceptNodeClick(node: Node, position: Int, menuType: Int): Boolean

    /**
     * Runs only from the confirm button of the reset alert.
     */
    abstract fun resetBeauty()

    /**
     * 面板的素材版本，如 "pro"，传给 PanelFragment.showMenu
     */
    abstract fun getPanelType(): String

    /**
     * One object serves all three fragments. Each event carries its menuType, and the branches
     * below decide on that value.
     */
    private val listener = object : RecyclerPanelListener {
        override fun onSwitchChanged(
                isOpen: Boolean,
                node: Node?,
                position: Int,
                @MenuType menuType: Int
        ) {
            // Both branches hide both slider panels. Turning on pauses the controls and redraws
            // panel 1 with the first beauty node; turning off stops them.
            when (isOpen) {
                true -> {
                    mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
                    mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
                    controlListener?.pause()
                    setBeautyDialogPanel(firstNodeFromBeauty(getDefaultMenuType()))
                }
                else -> {
                    mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
                    mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
                    controlListener?.stop()
                }
            }
            mBeautyDialogPanelResetText.isEnabled = isOpen
            fragments[getDefaultMenuType()]?.notifyDataSetChanged()
        }

        // An intercepted click skips every control call below and only refreshes the clicked tab.
        override fun onItemClick(node: Node, position: Int, @MenuType menuType: Int) {
            if (interceptNodeClick(node, position, menuType)) {
                fragments[menuType]?.notifyDataSetChanged()
                return
            }
            //美妆功能
            if (menuType == 2) {
                // Makeup tab. When a filter is saved, resume() is called and the filter tab's
                // selection goes to index 0. The saved filter field itself is not changed here.
                if (!node.isNone) {
                    controlListener?.deselectItem(node)
                } else {
                    controlListener?.selectItem(node)
                }
                //删除滤镜
                val save = getSaveInfo()
                if (save?.filter != null) {
                    controlListener?.resume()
                    fragments[1]?.setSelectedIndex(0)
                    fragments[1]?.notifyDataSetChanged()
                }

                // Shows panel 2 with both makeup sliders for a real node, or hides it for a none
                // node.
                bindMakeupPanel(node)
            } else if (menuType == 1) {
                // Filter tab. When a makeup is saved, it is passed to selectItem and the makeup
                // tab's selection goes to index 0.
                val save = getSaveInfo()
                save?.makeup?.let {
                    controlListener?.selectItem(it)
                    fragments[2]?.setSelectedIndex(0)
                    fragments[2]?.notifyDataSetChanged()
                }

                // The filter is applied 100 ms later on the UI thread. A none node calls resume
                // instead of applySettings.
                delayOnUiThread(100) {
                    if (node.isNone) {
                        controlListener?.resume()
                    } else {
                        controlListener?.applyItemSettings(node)
                    }
                }
                // isItemClick is true, so interceptNodeClick is asked a second time with position
                // 0 and the default type before panel 1 is drawn.
                setBeautyDialogPanel(node, true)
            } else if (menuType == getDefaultMenuType()) {
                setBeautyDialogPanel(node, true)
            }
            // Refreshes the clicked tab in every non-intercepted case.
            fragments[menuType]?.notifyDataSetChanged()
        }
    }

    /**
     * 根据菜单项来拿第一个sub node
     */
    fun firstNodeFromBeauty(@MenuType menuType: Int): Node? {
        // Takes beauties[0]. A null save info or a null list leaves the node null. An exception
        // such as an empty list is caught and logged, and null is returned, so setSelectedNode is
        // skipped.
        LogUtil.d(getLogTag(), "firstNodeFromBeauty ,menuType:$menuType")
        var node: Node? = null
        try {
            val beautyPro = getSaveInfo()
            node = beautyPro?.beauties?.get(0)
            fragments[menuType]?.setSelectedNode(node)
        } catch (e: Exception) {
            LogUtil.e(getLogTag(), "firstNodeFromBeauty ,exception:$e")
        }
        return node
    }

    /**
     * For a non-null node, nothing is drawn when isItemClick is true and interceptNodeClick
     * returns true. None or switch nodes, and a null node, hide panel 1.
     */
    fun setBeautyDialogPanel(node: Node?, isItemClick: Boolean = false) {
        // A drawn node needs non-empty intensity and intensityArray: the slider starts at
        // intensity[0] and its default mark is intensityArray[0].
        node?.let {
            if (isItemClick && interceptNodeClick(it, 0, getDefaultMenuType())) return
            if (it.isNone || it.isSwitch) {
                mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
                return
            } else {
                if (mBeautyDialogPanelFramePanel1.visibility != View.VISIBLE) mBeautyDialogPanelFramePanel1.visibility = View.VISIBLE
            }
            mBeautyDialogPanelNodeName1.text = it.name
            mBeautyDialogPanelNodeName1.alpha = 1f
            // The name shows at full alpha and then fades out over 280 ms after an 800 ms delay.
            // onDestroyView cancels this animation.
            mBeautyDialogPanelNodeName1.animate().alpha(0f).setDuration(280).setStartDelay(800).start()
            mBeautyDialogPanelProgressBar.setNegativeable(it.negativeable)
            mBeautyDialogPanelProgressBar.setProgress(it.intensity[0])
            mBeautyDialogPanelProgressBar.setDefProcess(it.intensityArray[0])
        } ?: run {
            mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
        }
    }

    /**
     * A real node needs at least two entries in intensity and in intensityArray. Index 0 drives
     * Group2 and index 1 drives Group1. A none node or a null node hides panel 2.
     */
    fun bindMakeupPanel(node: Node?) {
        node?.let {
            if (it.isNone) {
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
                return
            } else {
                if (mBeautyDialogPanelFramePanel2.visibility != View.VISIBLE) mBeautyDialogPanelFramePanel2.visibility = View.VISIBLE
            }
            mBeautyDialogPanelNodeName2.text = it.name
            mBeautyDialogPanelProgressBarGroup2.setNegativeable(it.negativeable)
            mBeautyDialogPanelProgressBarGroup1.setNegativeable(it.negativeable)
            mBeautyDialogPanelProgressBarGroup2.setProgress(it.intensity[0])
            mBeautyDialogPanelProgressBarGroup1.setProgress(it.intensity[1])
            mBeautyDialogPanelProgressBarGroup2.setDefProcess(it.intensityArray[0])
            mBeautyDialogPanelProgressBarGroup1.setDefProcess(it.intensityArray[1])
        } ?: run {
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
        }
    }

    /**
     * Stores both values before refreshPanel runs, so the subclass refresh already sees the new
     * listener.
     */
    fun setControlListener(controlListener: OnBeautyControlListener?, callback: () -> Unit) {
        this.controlListener = controlListener
        this.callback = callback
        refreshPanel()
    }

    /**
     * 切换tab
     */
    fun switchFragment(@MenuType menuType: Int) {
        // Stored first, because the slider listener reads menuType to decide which node a drag
        // edits.
        this.menuType = menuType
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        // Exactly one fragment is shown: the one whose key equals menuType. An unknown type hides
        // all three.
        fragments.forEach { (panelType, panelFragment) ->
            if (panelType == menuType) {
                transaction.show(panelFragment)
            } else {
                transaction.hide(panelFragment)
            }
        }
        transaction.commit()

        // Default tab: beauties[0], but only when openBeauty is true. Any exception, such as from
        // an empty list, gives null.
        var node: Node? = null
        if (menuType == getDefaultMenuType()) {
            node = try {
                if (getSaveInfo()?.openBeauty == true) {
                    getSaveInfo()?.beauties?.get(0)
                } else null
            } catch (e: Exception) {
                LogUtil.e(getLogTag(), "switchFragment, menuType:$menuType, exception:$e")
                null
            }
        } else if (menuType == 1) {
            node = getSaveInfo()?.filter
        } else if (menuType == 2) {
            // With no saved makeup, auto-pick still allowed, a non-empty makeupNodes and no saved
            // filter, node 0 is stored as the saved makeup and auto-pick is turned off. Later
            // visits then find the saved makeup.
            node = getSaveInfo()?.makeup
            if (autoMakeupEnabled && node == null) {
                BeautyProSetting.makeupNodes?.apply {
                    if (this.isNotEmpty() && getSaveInfo()?.filter == null) {
                        autoMakeupEnabled = false
                        node = this[0]
                        getSaveInfo()?.makeup = node
                    }
                }
            }
        }
        LogUtil.d(getLogTag(), "switchFragment, menuType:$menuType, ${node?.toString() ?: ""}")
        fragments[menuType]?.setSelectedNode(node)
        fragments[menuType]?.notifyDataSetChanged()
        // A null node hides both panels. Each tab otherwise shows only its own panel.
        node?.let {
            if (menuType == getDefaultMenuType()) {
                setBeautyDialogPanel(it)
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE //此tab不显示美妆参数
                // A node with child nodes is still drawn first, then panel 1 goes from VISIBLE to
                // GONE.
                if (it.nodes.isNotEmpty()) {
                    if (mBeautyDialogPanelFramePanel1.visibility == View.VISIBLE) mBeautyDialogPanelFramePanel1.visibility =
                            View.GONE
                }
            } else if (menuType == 2) {
                bindMakeupPanel(it)
                mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
            } else if (menuType == 1) {
                //滤镜
                setBeautyDialogPanel(it, true)
                // Filters use panel 1, so panel 2 is hidden.
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
            } else {
                //默认
                mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
            }
        } ?: run {
            mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
        }
    }

    /**
     * Insertion order (default, 2, 1) is the order in which fragments are added. mapOf keeps the
     * last value for a repeated key, so the default type must differ from 1 and 2.
     */
    fun createPanelFragments(): Map<Int, PanelFragment> {
        val defaultType = getDefaultMenuType()
        return mapOf(
                defaultType to PanelFragment.builder()
                        .setMenuType(defaultType)
                        .setRecyclerPanelListener(listener)
                        .build().setDarkStyle(darkStyle),
                2 to PanelFragment.builder()
                        .setMenuType(2)
                        .setRecyclerPanelListener(listener)
                        .build().setDarkStyle(darkStyle),
                1 to PanelFragment.builder()
                        .setMenuType(1)
                        .setRecyclerPanelListener(listener)
                        .build().setDarkStyle(darkStyle)
        )
    }

    /**
     * Reports state before teardown: beauty is "1" only when openBeauty is true, makeup and filter
     * names default to "0", and beautyType is "1" only for material mode "pro".
     */
    override fun onDestroyView() {
        val stringBeautyParam: String
        val makeup = getSaveInfo()?.makeup?.name ?: "0"
        val filter = getSaveInfo()?.filter?.name ?: "0"
        stringBeautyParam = if (getSaveInfo()?.openBeauty == true) "1" else "0"
        val beautyType =
                if (BeautyProPreference.getInstance().getMaterialMode() == "pro") "1" else "0"

        YppTracker.trackClickWithParams(
                "ElementId-C8DBG4DH", "PageId-G8BC4E34", mapOf(
                "beauty" to stringBeautyParam,
                "makeup" to makeup,
                "filter" to filter,
                "beautyType" to beautyType
        )
        )
        // The check is needed because onDestroyView can run without initView having bound this
        // view. Cancelling stops a fade that is still pending.
        if (::mBeautyDialogPanelNodeName1.isInitialized) mBeautyDialogPanelNodeName1.animate().cancel()
        // Lets the next view lifetime auto-pick a makeup again.
        autoMakeupEnabled = true
        super.onDestroyView()
    }
    companion object {
        /**
         * Index 0 is the chosen tab's text color and index 1 the color of the other tabs. The
         * darkStyle setter rewrites index 1.
         */
        val colors = arrayOf("#ff5283ff", "#ff111111")
    }
}
