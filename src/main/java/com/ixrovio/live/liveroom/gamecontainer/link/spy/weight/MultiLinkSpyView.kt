/*
 * Hosts two Doric panels stacked in a FrameLayout: a full-size main panel and a start panel whose
 * height follows the screen width and the link aspect ratio. loadInitialPanels builds the main
 * panel first and then a start panel, while loadTurnPanel only rebuilds the start panel with a
 * different process value. A "SpyMainVote" intent from the main panel goes through parseIntOrZero
 * to the registered listener's onVote. The start panel detaches itself when either of its finish
 * intents arrives, and release drops all children and references.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.live.liveroom.gamecontainer.link.spy.SpyDoricDataConvert
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil

class MultiLinkSpyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Rebuilt on every loadStartPanel call; the earlier instance is detached before the field is
     * overwritten.
     */
    private var startPanel: XxqCustomDoricView? = null
    private var mainPanel: XxqCustomDoricView? = null
    /**
     * While null, votes from the main panel are dropped silently; release resets it to null.
     */
    private var listener: MultiLinkSpyViewListener? = null

    /**
     * Visibility is changed only when the view is not already visible.
     */
    fun show() {
        AppMethodBeat.i(93513)
        if (visibility != View.VISIBLE) {
            visibleOrGone(true)
        }
        AppMethodBeat.o(93513)
    }

    /**
     * After this, refreshMainPanel does nothing until loadMainPanel runs again.
     */
    fun release() {
        AppMethodBeat.i(93520)
        removeAllViews()
        mainPanel = null
        startPanel = null
        listener = null
        AppMethodBeat.o(93520)
    }

    fun loadInitialPanels() {
        AppMethodBeat.i(93515)
        // The main panel is added before the start panel, so the FrameLayout draws the start panel
        // on top of it.
        ensureMainPanel()
        loadStartPanel(1)
        AppMethodBeat.o(93515)
    }

    fun loadTurnPanel() {
        AppMethodBeat.i(93518)
        loadStartPanel(3)
        AppMethodBeat.o(93518)
    }

    /**
     * Pushes fresh data into the existing panel without reloading the bundle; does nothing when
     * mainPanel is null.
     */
    fun refreshMainPanel() {
        AppMethodBeat.i(93523)
        mainPanel?.updateData(SpyDoricDataConvert.buildMainInfo())
        AppMethodBeat.o(93523)
    }

    /**
     * Delegates unconditionally to loadMainPanel, so each call replaces any existing main panel.
     */
    fun ensureMainPanel() {
        AppMethodBeat.i(93514)
        loadMainPanel()
        AppMethodBeat.o(93514)
    }

    fun loadMainPanel() {
        AppMethodBeat.i(93528)
        // When the context resolves to no activity, nothing is built and the current panels stay
        // as they are.
        val activity = context.toActivity()
        if (activity != null) {
            // The old panel is detached first so repeated loads do not stack duplicate panels.
            CommonUtils.instance.removeFromParent(mainPanel)
            mainPanel = XxqCustomDoricView(activity)
            addView(mainPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val mainData = SpyDoricDataConvert.buildMainInfo()
            mainPanel?.addIntentListener("SpyMainVote") {
                AppMethodBeat.i(93498)
                // Empty payloads are ignored; any other payload goes through parseIntOrZero before
                // it is passed on as the seat number.
                if (!TextUtils.isEmpty(it)) {
                    LogUtil.i("MultiLinkSpyView:发起投票:$it")
                    listener?.onVote(it.parseIntOrZero())
                }
                AppMethodBeat.o(93498)
            }
            mainPanel?.loadDoric("bundle://LiveMultiLinkGame_MainPanel", mainData)
        }
        AppMethodBeat.o(93528)
    }

    fun loadStartPanel(process: Int) {
        AppMethodBeat.i(93526)
        val activity = context.toActivity()
        if (activity != null) {
            CommonUtils.instance.removeFromParent(startPanel)
            startPanel = XxqCustomDoricView(activity)
            // For example, a screen width of 1080 and a ratio of 0.75 give a height of 810 px;
            // toInt drops any fraction.
            val displayWidth = LuxScreenUtil.getScreenWidth()
            //按连麦画面比例计算高度
            val height = displayWidth * LcLinkCommonUtils.getLinkRatio()
            val layoutParams = LayoutParams(displayWidth, height.toInt())
            layoutParams.topMargin = dpToPx(8f)
            addView(startPanel, layoutParams)
            val mainData = SpyDoricDataConvert.buildStartPanel(process)
            // Both finish intents only detach the view; the startPanel field keeps its reference
            // until the next load replaces it.
            startPanel?.addIntentListener("SpyStartFinish") {
                AppMethodBeat.i(93503)
                CommonUtils.instance.removeFromParent(startPanel)
                AppMethodBeat.o(93503)
            }
            startPanel?.addIntentListener("SpyTurnAnimFinish") {
                AppMethodBeat.i(93508)
                CommonUtils.instance.removeFromParent(startPanel)
                AppMethodBeat.o(93508)
            }
            startPanel?.loadDoric("bundle://LiveMultiLinkGame_StartPanel", mainData)
        }
        AppMethodBeat.o(93526)
    }

    fun setMultiLinkSpyViewListener(listener: MultiLinkSpyViewListener?) {
        this.listener = listener
    }

    interface MultiLinkSpyViewListener {
        fun onVote(seatNumber: Int?)
    }

    init {
        AppMethodBeat.i(93530)
        AppMethodBeat.o(93530)
    }

    companion object
}
