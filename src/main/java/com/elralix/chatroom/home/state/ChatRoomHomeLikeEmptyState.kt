/*
 * Supplies an empty-state view for the chat room home whose tvGoFeatured button reports
 * GO_FEATURED_EVENT, with the clicked view, to the inherited eventListener. The layout is chosen
 * by app type in the same way as the other home states.
 */
package com.elralix.chatroom.home.state

import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.home.R
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ChatRoomHomeLikeEmptyState : BaseEmptyState<BaseEmptyState.BaseEmptyMo>() {

    companion object {
        const val TAG = "ChatRoomHomeLikeEmptyState"
        const val GO_FEATURED_EVENT = "goFeatured"
    }

    override fun getStateName(): String {
        return TAG
    }

    override fun onBindView(emptyView: View?) {
        AppMethodBeat.i(9074)
        // If the view is null or lacks tvGoFeatured, the safe calls skip setting the listener and
        // the button does nothing.
        emptyView?.findViewById<TextView>(R.id.tvGoFeatured)?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                // Nothing is forwarded when eventListener is unset, but the click below is still
                // tracked.
                eventListener?.onEvent(GO_FEATURED_EVENT, view)
                AutoTrackerHelper.trackViewOnClick(view)
            }
        })
        AppMethodBeat.o(9074)
    }

    override fun getLayoutId(): Int {
        AppMethodBeat.i(9073)
        val layoutId = if (ChatRoomModule.getAppType() != ChatRoomModule.AppType.XXQ) {
            R.layout.chatroom_home_like_empty_layout
        } else {
            R.layout.chatroom_home_xxq_like_empty_layout
        }
        AppMethodBeat.o(9073)
        return layoutId
    }
}
