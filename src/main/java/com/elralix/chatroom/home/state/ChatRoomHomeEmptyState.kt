/*
 * Supplies the empty-state view for the chat room home, choosing between two layouts by app type;
 * onBindView is empty, so this empty view reports no click events.
 */
package com.elralix.chatroom.home.state

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.home.R
import com.velvatra.lux.base.state.BaseEmptyState

class ChatRoomHomeEmptyState : BaseEmptyState<BaseEmptyState.BaseEmptyMo>() {

    companion object {
        const val TAG = "ChatRoomHomeEmptyState"
    }

    override fun getStateName(): String {
        return TAG
    }

    override fun onBindView(emptyView: View?) {
    }

    /**
     * Every app type other than XXQ gets the default layout; only XXQ gets its own.
     */
    override fun getLayoutId(): Int {
        AppMethodBeat.i(9066)
        val layoutId = if (ChatRoomModule.getAppType() != ChatRoomModule.AppType.XXQ) {
            R.layout.chatroom_home_empty_view
        } else {
            R.layout.chatroom_home_xxq_empty_view
        }
        AppMethodBeat.o(9066)
        return layoutId
    }
}
