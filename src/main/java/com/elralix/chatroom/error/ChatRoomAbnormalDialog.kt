/*
 * Shows a single retry-or-exit dialog when the chat room is in an abnormal state, then carries out
 * the chosen recovery. show puts the error code into the dialog text; the positive button runs
 * retry, and the other button exits the room through ChatRoomDriver. retry acts on the needReload
 * and needRelogin flags, and a failed auto-login calls show again with ERROR_CODE_2222. All of
 * this state lives in this object, so dialogShowing tracks at most one dialog at a time.
 */
package com.elralix.chatroom.error

import android.app.Dialog
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.ui.util.ActivityUtils
import com.velvatra.imservice.AutoLoginService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.login.LoginCallBack
import com.elralix.chatroom.main.getContainer

object ChatRoomAbnormalDialog {

    /**
     * Set to true by the first Runnable passed to showConfirmDialog and back to false by the
     * second, which also clears both retry flags.
     */
    private var dialogShowing = false
    var needRelogin = false
    var needReload = false
    var errorCode: String? = null

    /**
     * 状态异常重连操作
     */
    fun show(code: String) {
        AppMethodBeat.i(10376)
        // Drops repeat calls while a dialog is marked as showing, so a later error's code is not
        // displayed.
        if (dialogShowing) {
            AppMethodBeat.o(10376)
            return
        }
        ChatRoomModule.getCurrentActivity()?.let {
            // No dialog is shown when the current activity fails the ActivityUtils check or
            // ChatRoomModule.getCurrentActivity() is null; dialogShowing stays false, so a later call can try
            // again.
            if (!ActivityUtils.isActivityDestroyedOrFinishing(it)) {
                NewDialogUtil.showConfirmDialog(it, "聊天室连接失败，点击重试尝试重连房间。(错误码${code})", "重试", "退出房间", true, object : NewDialogUtil.DialogCallback {
                    override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction) {
                        AppMethodBeat.i(10372)
                        dialog?.dismiss()
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            retry()
                        } else {
                            ChatRoomDriver.getInstance()?.exitRoom()
                        }
                        AppMethodBeat.o(10372)
                    }
                }, Runnable {
                    AppMethodBeat.i(10374)
                    dialogShowing = true
                    AppMethodBeat.o(10374)
                }, Runnable {
                    AppMethodBeat.i(10375)
                    dialogShowing = false
                    needRelogin = false
                    needReload = false
                    AppMethodBeat.o(10375)
                })
            }

        }
        AppMethodBeat.o(10376)
    }

    private fun retry() {
        AppMethodBeat.i(10377)
        // needReload wins over needRelogin: with both true, only MSG_ENTRY_RELOAD is dispatched
        // and no auto-login starts. With neither set, retry does nothing.
        if (needReload) {
            ChatRoomDriver.getInstance()?.getContainer()?.dispatchMessage(BoardMessage.MSG_ENTRY_RELOAD)
            AppMethodBeat.o(10377)
            return
        }
        if (needRelogin) {
            IMService.getInstance().getService(AutoLoginService::class.java)?.autoLogin(object : LoginCallBack {
                override fun onFailed(e: Exception?) {
                    AppMethodBeat.i(10371)
                    // Sets the relogin flag again so that retry from the reopened dialog tries
                    // auto-login once more.
                    needRelogin = true
                    show(ChatRoomErrorCode.ERROR_CODE_2222)
                    AppMethodBeat.o(10371)
                }

                override fun onSuccess() {

                }

            })
        }
        AppMethodBeat.o(10377)
    }
}
