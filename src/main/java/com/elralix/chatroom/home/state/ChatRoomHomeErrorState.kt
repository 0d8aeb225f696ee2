/*
 * Supplies the network-error view for the chat room home. getLayoutId picks the layout by app
 * type. onBindView then wires the tvRefresh control so that a tap reaches the inherited
 * eventListener as CLICK_EVENT, leaving the host to decide what happens next.
 */
package com.elralix.chatroom.home.state

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.home.R
import com.velvatra.lux.base.state.BaseNetErrorState
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ChatRoomHomeErrorState : BaseNetErrorState<BaseNetErrorState.BaseNetErrorMo>() {

    companion object {
        const val CLICK_EVENT = "ChatRoomHomeNetErrorState_CLICK"
        const val TAG = "ChatRoomHomeErrorState"
    }

    /**
     * Taken from the most recently bound view; it becomes null when there is no view or it has no
     * tvRefresh, and then no listener is attached.
     */
    private var refreshView: View? = null

    override fun getStateName(): String {
        return TAG
    }

    override fun onBindView(errorView: View?) {
        AppMethodBeat.i(9070)
        refreshView = errorView?.findViewById(R.id.tvRefresh)
        refreshView?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                // The event is forwarded only if an eventListener is set; the click is tracked
                // either way, and always after forwarding.
                eventListener?.onEvent(CLICK_EVENT, view)
                AutoTrackerHelper.trackViewOnClick(view)
            }
        })
        AppMethodBeat.o(9070)
    }

    override fun getLayoutId(): Int {
        AppMethodBeat.i(9069)
        val layoutId = if (ChatRoomModule.getAppType() != ChatRoomModule.AppType.XXQ) {
            R.layout.chatroom_home_error_view
        } else {
            R.layout.chatroom_home_xxq_error_view
        }
        AppMethodBeat.o(9069)
        return layoutId
    }
}
