/*
 * Hosts welfare pendant views inside an inflated WelfareLinearManagerView and forwards queueing
 * requests to it. Views are inserted at index 0 of that manager, so the newest pendant leads, and
 * a view already present is not added twice. The orientation flag sets the manager's layout
 * direction and end margin, while the red packet flags record what has been added or removed.
 * clearViews empties both the views and the pending queue, which also stops the manager's timer.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.GatePassInfo
import com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage
import com.ixrovio.baselive.im.msg.ShellTreasureBean
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.RedPacketView
import com.ixrovio.live.liveroom.pendantcontainer.shelltreasure.ShellTreasureView
import com.ixrovio.live.liveroom.pendantcontainer.welfare.WelfareAnimHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.updateMarginEnd

class WelfareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    private var vertical: Boolean = true // whether the pendants are stacked vertically

    /**
     * Found in the inflated layout; if it is null, every forwarding call does nothing and the
     * given callbacks are never answered.
     */
    private var linearManagerView: WelfareLinearManagerView? = null
    var hasRedPacket = false
    var hasRedPacketRain = false

    private var animHelper: WelfareAnimHelper? = null

    /**
     * Clears hasRedPacket only when a view is given; a null argument leaves the flag as it is.
     */
    fun removeRedPacketView(redPacketView: RedPacketView?) {
        AppMethodBeat.i(102646)
        if (redPacketView != null) {
            hasRedPacket = false
            redPacketView.hide()
            CommonUtils.removeFromParent(redPacketView)
        }
        AppMethodBeat.o(102646)
    }

    fun removeShellTreasureView(shellTreasureView: ShellTreasureView?) {
        AppMethodBeat.i(102645)
        CommonUtils.removeFromParent(shellTreasureView)
        AppMethodBeat.o(102645)
    }

    fun addHiddenView(view: View) {
        AppMethodBeat.i(102638)
        // Detaches the view from any current parent first, since Android refuses to add a view
        // that already has a parent.
        CommonUtils.removeFromParent(view)
        addPendantView(view)
        AppMethodBeat.o(102638)
    }

    fun addRedPacketRainView(view: View) {
        AppMethodBeat.i(102637)
        CommonUtils.removeFromParent(view)
        addPendantView(view)
        hasRedPacketRain = true
        AppMethodBeat.o(102637)
    }

    fun addRedPacketView(view: View) {
        AppMethodBeat.i(102636)
        // Unlike the two methods above, this does not detach the view, so it must have no parent
        // other than the manager.
        addPendantView(view)
        hasRedPacket = true
        AppMethodBeat.o(102636)
    }

    fun setOrientation(isVertical: Boolean) {
        AppMethodBeat.i(102634)
        vertical = isVertical
        updateOrientation()
        AppMethodBeat.o(102634)
    }

    /**
     * Vertical keeps left-to-right with no end margin; horizontal flips to right-to-left, which
     * reverses the on-screen order of the manager's children, and sets a 42 dp end margin.
     */
    fun updateOrientation() {
        AppMethodBeat.i(102635)
        val rootView = linearManagerView
        if (vertical) {
            rootView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            rootView?.updateMarginEnd(dpToPx(0F))
        } else {
            rootView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            rootView?.updateMarginEnd(dpToPx(42))
        }
        AppMethodBeat.o(102635)
    }

    fun isHasRedPacket() = hasRedPacket

    fun addPendantView(view: View) {
        AppMethodBeat.i(102639)
        addViewAt(view, 0)
        AppMethodBeat.o(102639)
    }

    fun addViewAt(view: View?, position: Int) {
        AppMethodBeat.i(102640)
        val rootView = linearManagerView
        // A view already in the manager keeps its position instead of moving to index 0.
        if (rootView?.children?.contains(view) == true) {
            AppMethodBeat.o(102640)
            return
        }
        rootView?.addView(view, position)
        AppMethodBeat.o(102640)
    }

    fun clearViews() {
        AppMethodBeat.i(102650)
        val rootView = linearManagerView
        rootView?.removeAllViews()
        // clearQueue also disposes the timer, so startTimer is needed again before newly queued
        // items are released.
        rootView?.clearQueue()
        AppMethodBeat.o(102650)
    }

    fun addGatePassInfo(info: GatePassInfo?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102648)
        linearManagerView?.addGatePassInfo(info, callback)
        AppMethodBeat.o(102648)
    }

    fun addRedPacketInfo(packetInfo: CRoomRedPacketMessage.RedPacketInfo?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102643)
        linearManagerView?.addRedPacketInfo(packetInfo, callback)
        AppMethodBeat.o(102643)
    }

    fun addRedPacketRain(model: RedPacketRainPluginMessage?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102647)
        linearManagerView?.addRedPacketRain(model, callback)
        AppMethodBeat.o(102647)
    }

    fun addShellTreasure(shellTreasureBean: ShellTreasureBean?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102644)
        linearManagerView?.addShellTreasure(shellTreasureBean, callback)
        AppMethodBeat.o(102644)
    }

    /**
     * Queued items are released only by this timer's ticks; see clearViews for when it must be
     * restarted.
     */
    fun startTimer() {
        AppMethodBeat.i(102649)
        linearManagerView?.startTimer()
        AppMethodBeat.o(102649)
    }

    init {
        AppMethodBeat.i(102651)
        LayoutInflater.from(context).inflate(R.layout.live_layout_welfare_view, this, true)

        linearManagerView = findViewById(R.id.welfareRootView)
        // Lets pendants draw outside the manager's bounds.
        linearManagerView?.clipChildren = false

        animHelper = WelfareAnimHelper(null, null, null, null)
        AppMethodBeat.o(102651)
    }
}
