/*
 * Shows a toast when a mic-result message says the current user accepted an invitation.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicResultMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.toastview.ToastUtil

class XBoxMicResultAction(private val message: CRoomMessage) : () -> Unit {
    override fun invoke() {
        handleMicResult()
    }

    private fun handleMicResult() {
        // The cast throws ClassCastException if any other message type is passed in.
        val messageResult = message as PKLinkXBoxMicResultMessage
        // Both the uid match and agreement are required.
        if (messageResult.invitedUid == LiveUserManager.getInstance().uid5 && messageResult.isAgree) {
            ToastUtil.showToast("已接受邀请，等待主播开始游戏...")
        }
    }
}
