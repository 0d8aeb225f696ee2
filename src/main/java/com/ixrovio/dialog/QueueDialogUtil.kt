/*
 * Wraps each kind of dialog in a DialogProxy with a fixed number and a name, then enqueues it in
 * the shared DialogQueueManager instance. clearAllDialogs removes entries from that same manager
 * by tag, using the names the enqueue methods pass plus "nextDaySignDialog". Every method first
 * calls PatchDispatcher with group 236 and its own index, and skips its body when the result is
 * supported. Callers build the dialog themselves; this object only fixes the number and name each
 * dialog is enqueued with.
 */
package com.ixrovio.dialog

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.DialogProxy
import com.ixrovio.lego.dialog.DialogQueueManager
import com.ixrovio.live.pages.common.dialog.ActivityDialog
import com.ixrovio.live.pages.common.dialog.ShareLiveRoomDialog
import com.ixrovio.lux.dialog.YouthModelDialog
import com.velvatra.avenger.base.PatchDispatcher

object QueueDialogUtil {
    /**
     * 更新弹窗
     * @param appUpdateDialog
     */
    fun enqueueUpdateDialog(appUpdateDialog: AppUpdateDialog) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(appUpdateDialog), this, false, 236, 2)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(37722)
            // The number differs by dialog type: 1000 for the user agreement, 901 here, 800 for
            // share and youth mode, 750 for the new-user lead and 700 for activity.
            val proxy: DialogProxy = DialogProxy(
                appUpdateDialog,
                901,
                "updateDialog"
            )
            // getInstance returns the same manager that clearAllDialogs removes from, so the name
            // given here is what lets that method find this entry.
            DialogQueueManager.getInstance().enqueue(proxy)
            AppMethodBeat.o(37722)
        }
    }

    /**
     * 新人引导弹窗
     * @param newUserLeadDialog
     */
    fun enqueueNewUserLeadDialog(newUserLeadDialog: NewUserLeadDialog) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(newUserLeadDialog), this, false, 236, 3)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(37725)
            // The name must stay equal to the string in clearAllDialogs, or clearing will leave
            // this dialog queued.
            val proxy: DialogProxy = DialogProxy(
                newUserLeadDialog,
                750,
                "newUserLeadDialog"
            )
            DialogQueueManager.getInstance().enqueue(proxy)
            AppMethodBeat.o(37725)
        }
    }

    /**
     * 分享直播间弹窗
     * @param dialog
     */
    fun enqueueShareLiveRoomDialog(dialog: ShareLiveRoomDialog) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 236, 1)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(37719)
            // Share and youth mode both pass 800, but their names differ, so clearAllDialogs can
            // still remove each one by its own tag.
            val proxy: DialogProxy = DialogProxy(
                dialog,
                800,
                "ShareLiveRoomDialog"
            )
            DialogQueueManager.getInstance().enqueue(proxy)
            AppMethodBeat.o(37719)
        }
    }

    /**
     * 活动弹窗
     * @param activityDialog
     */
    fun enqueueActivityDialog(activityDialog: ActivityDialog) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(activityDialog), this, false, 236, 4)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(37728)
            // At 700, this is the smallest number passed by any enqueue method in this object.
            val proxy: DialogProxy = DialogProxy(
                activityDialog,
                700,
                "activityDialog"
            )
            DialogQueueManager.getInstance().enqueue(proxy)
            AppMethodBeat.o(37728)
        }
    }

    /**
     * 青少年模式弹窗
     * @param youthModelDialog
     */
    fun enqueueYouthModelDialog(youthModelDialog: YouthModelDialog) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(youthModelDialog), this, false, 236, 5)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(37731)
            // The name keeps its capital Y; removeByTag in clearAllDialogs uses the same spelling.
            val proxy: DialogProxy = DialogProxy(
                youthModelDialog,
                800,
                "YouthModelDialog"
            )
            DialogQueueManager.getInstance().enqueue(proxy)
            AppMethodBeat.o(37731)
        }
    }

    /**
     * 用户软件用户协议
     * @param userAgreementDialog
     */
    fun enqueueUserAgreementDialog(userAgreementDialog: UserAgreementDialog) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(userAgreementDialog), this, false, 236, 6)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(37734)
            // At 1000, this is the largest number passed by any enqueue method in this object.
            val proxy: DialogProxy = DialogProxy(
                userAgreementDialog,
                1000,
                "userAgreementDialog"
            )
            DialogQueueManager.getInstance().enqueue(proxy)
            AppMethodBeat.o(37734)
        }
    }

    /**
     * Removes seven tags one at a time. "nextDaySignDialog" is among them, although no method in
     * this object enqueues a dialog under that name.
     */
    fun clearAllDialogs() {
        if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 236, 7).isSupported) {
            AppMethodBeat.i(37737)
            val dialogQueueManager = DialogQueueManager.getInstance()
            dialogQueueManager.removeByTag("nextDaySignDialog")
            dialogQueueManager.removeByTag("ShareLiveRoomDialog")
            dialogQueueManager.removeByTag("updateDialog")
            dialogQueueManager.removeByTag("newUserLeadDialog")
            dialogQueueManager.removeByTag("activityDialog")
            dialogQueueManager.removeByTag("YouthModelDialog")
            dialogQueueManager.removeByTag("userAgreementDialog")
            AppMethodBeat.o(37737)
        }
    }

    /**
     * The initializer does nothing except a matching i and o pair with the same id.
     */
    init {
        AppMethodBeat.i(37740)
        AppMethodBeat.o(37740)
    }
}
