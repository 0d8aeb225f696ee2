/*
 * Decides how a user leaves a chat room: a minimized exit when the user info is in small-window
 * state, otherwise a full exit. A full exit may first show a free-gift dialog, then dispatchExit
 * chooses a confirmation based on game, sleep and gang-up state before calling the driver's
 * exitRoom. A minimized exit may end a running game, then checks overlay permission and finishes
 * the activity. Room state is read from the ChatRoomDriver singleton at each call; the helper
 * holds no state of its own and is reached through one lazily created instance.
 */
package com.elralix.chatroom.ui.room

import android.app.Dialog
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.ChatRoomEntryModel
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.SleepModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.main.gift.view.RoomExitPresentDialog
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.main.middle.sleep.SleepModeBoard
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.tracker.YppTracker
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import java.util.HashMap

/**
 * 封装退出逻辑
 */
class ChatRoomExitHelper private constructor() {

    fun exitRoom(activity: BaseAppCompatActivity, confirmToken: String? = null, gameType: PlayType? = null) {
        if (ChatRoomUserManager.instance.orCreateUserInfo.isSmallWindow()) {
            exitMinimized(activity)
        } else {
            val driver = ChatRoomDriver.getInstance()
            //取出免费礼物
            val freeGift = driver?.container?.acquire(CRoomFreeGiftModel::class.java)?.gifts?.getOrNull(0)
            // Only the first gift in the list is considered; with no gift, or when the gift
            // animation is not allowed, the exit goes ahead with no dialog.
            if (freeGift == null || !PresentAnimHelper.canPlayFreeGiftAnim()) {
                dispatchExit(activity, confirmToken, gameType)
                return
            }
            // dispatchExit is called only from the dialog's onExit, so the exit waits for the
            // user's choice in that dialog.
            RoomExitPresentDialog.newInstance(freeGift.countDown, freeGift.giftTitle, object : RoomExitPresentDialog.OnExitPresentListener {
                override fun onExit() {
                    dispatchExit(activity, confirmToken, gameType)
                }
            }).showDialog(activity.supportFragmentManager)
        }
    }

    private fun dispatchExit(activity: BaseAppCompatActivity, confirmToken: String? = null, gameType: PlayType? = null) {
        val driver = ChatRoomDriver.getInstance()
        // Evaluates to false when the driver or its PlayGameModel is null.
        val isMeGameIng = driver?.acquire(PlayGameModel::class.java)?.let { it.meIsGamePlayer && it.gameIng }
                ?: false
        // Elvis binds tighter than &&, so this reads (host ?: false) && (teamIng ?: false): true
        // only for a host whose team is in progress.
        val isCurrentUserHost = driver?.isCurrentUserHost() ?: false && driver?.acquire(PlayGameModel::class.java)?.teamIng ?: false
        // Branch order sets priority: an active game or team outranks sleep mode, which outranks
        // gang-up play; any other case exits at once.
        if (isMeGameIng || isCurrentUserHost) {
            NewDialogUtil.showConfirmDialog(activity, "退出房间将结束游戏", "退出", "取消",
                NewDialogUtil.DialogCallback { dialog, action ->
                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                        dialog?.dismiss()
                        // The game plugin ends the game before the room is left.
                        driver?.room?.getPlugin(GamePlugin::class.java)?.endGame()
                        driver?.exitRoom()
                    } else {
                        dialog?.dismiss()
                    }
                })
        } else if (driver != null && driver.acquire(SleepModel::class.java)?.sleeping == true) {
            NewDialogUtil.showConfirmDialog(activity, "确定结束连睡模式吗?",
                "确定", "取消", NewDialogUtil.DialogCallback { dialog, action ->
                if (action == NewDialogUtil.DialogAction.POSITIVE) {
                    dialog?.dismiss()
                    val map = HashMap<String, String>()
                    // A missing room id is tracked as an empty string rather than skipping the
                    // event.
                    map["roomId"] = driver.getRoomId2() ?: ""
                    val t = driver.acquire(SleepModeBoard.SleepTimeInterface::class.java)?.getSleepTime2() ?: ""
                    map["time"] = t.toString()
                    YppTracker.trackClickWithParams("ElementId-3CD25C9E", "PageId-58F7722D", map)
                    // The room is left only after the cancel request returns true; a false or null
                    // result keeps the user in the room.
                    activity.register(ChatRoomApi.cancelRoomRequest(confirmToken).subscribeWith(object : ApiSubscriber<Boolean?>() {
                        override fun handleData(result: Boolean?) {
                            if (result == true) driver.exitRoom()
                        }
                    }))
                } else {
                    dialog?.dismiss()
                }
            })
        } else if (driver != null && driver.isGangUpPlay()) {
            // In gang-up play, a host is asked before the room is closed, while a non-host leaves
            // with no prompt.
            val isHost = driver.isCurrentUserHost()
            if (isHost) {
                NewDialogUtil.showConfirmDialogWithTitle(activity, "确定关闭房间吗？",
                    "关闭房间后，房间内的队友将被请出房间",
                    "确定", "取消",
                    object : NewDialogUtil.DialogCallback {
                        override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                            if (action == NewDialogUtil.DialogAction.POSITIVE) {
                                driver.exitRoom()
                            }
                            // The dialog is dismissed for either action; only POSITIVE exits.
                            dialog?.dismiss()
                        }
                    })
            } else {
                driver.exitRoom()
            }
        } else {
            driver?.exitRoom()
        }
    }

    /**
     * 小窗退出
     */
    private fun exitMinimized(activity: BaseAppCompatActivity) {
        val driver = ChatRoomDriver.getInstance()
        val playGameModel = driver?.acquire(PlayGameModel::class.java)
        // Same rule as in dispatchExit: a game in which the user is a player, or a host with
        // teamIng, requires confirmation; the elvis groups only the host check.
        if (playGameModel != null && playGameModel.meIsGamePlayer && playGameModel.gameIng || (driver?.isCurrentUserHost() ?: false
                        && playGameModel != null && playGameModel.teamIng)) {
            NewDialogUtil.showConfirmDialog(activity, "最小化将结束游戏", "最小化", "取消",
                NewDialogUtil.DialogCallback { dialog, action ->
                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                        dialog?.dismiss()
                        // The driver is fetched again rather than reusing the earlier reference,
                        // so a null driver at confirm time skips endGame.
                        ChatRoomDriver.getInstance()?.room?.getPlugin(GamePlugin::class.java)?.endGame()
                        confirmExit(activity)
                    } else {
                        dialog?.dismiss()
                    }
                })
        } else {
            confirmExit(activity)
        }
    }

    /**
     * 确认退出
     */
    private fun confirmExit(activity: BaseAppCompatActivity) {
        // When the check returns true the activity finishes at once; otherwise the callback, on
        // any action, finishes the activity if no driver exists, or does a full driver exit.
        if (CommonUtils.checkOverlayPermission(activity, true, NewDialogUtil.DialogCallback { dialog, action ->
                    if (ChatRoomDriver.getInstance() == null) {
                        finishExit(activity)
                    } else {
                        ChatRoomDriver.getInstance()?.exitRoom()
                    }
                })) {
            finishExit(activity)
        }
    }

    private fun finishExit(activity: BaseAppCompatActivity) {
        val driver = ChatRoomDriver.getInstance()
        // Routing to the list applies only when the entry model's origin equals 2 and the app type
        // is BX; a null driver or model gives false.
        val isUserByDirect = driver?.acquire(ChatRoomEntryModel::class.java)?.let { it.origin == 2 }
                ?: false && ChatRoomModule.getAppType() == ChatRoomModule.AppType.BX
        if (isUserByDirect) {
            // Navigation to the room list is started before the current activity finishes.
            ARouter.getInstance().build("/bxchatroom/list").navigation(activity)
        }
        activity.finish()
    }

    companion object {

        /**
         * SYNCHRONIZED mode means concurrent first accesses all get the same single instance; the
         * private constructor prevents others.
         */
        private val instanceLazy: Lazy<ChatRoomExitHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChatRoomExitHelper() }

        @JvmStatic
        val instance: ChatRoomExitHelper by instanceLazy
    }

}
