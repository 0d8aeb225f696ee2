/*
 * Confirm-button handler for the block dialog that ShowMoreMenuItemListener shows: it has that
 * listener's view model block userId, then posts a BlackEvent on the default EventBus.
 */
package com.ixrovio.usercenter.personal.fragment

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

internal class BlockUserConfirmListener(private var userId: String, private var m: ShowMoreMenuItemListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 8888, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81408)
        m.model.blockUser(userId)
        val blackEvent = BlackEvent(101)
        // Taken from the loaded profile's accId rather than from userId; it is null when user info
        // or its basic info is missing, and nothing checks blockUser's outcome before the event is
        // posted.
        val contract: String? = (m.model.userInfo.value as UcUserInfo?)?.basicUserInfo?.accId
        blackEvent.contractId = contract
        EventBus.getDefault().post(blackEvent)
        AppMethodBeat.o(81408)
    }

}
