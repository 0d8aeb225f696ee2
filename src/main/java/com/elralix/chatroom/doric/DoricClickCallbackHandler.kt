/*
 * Routes user actions from a Doric script page to the chat room. Each public entry point takes an
 * integer action code plus a map of JSValue fields, reads the fields it needs, and then navigates
 * with ARouter or RouterManager, sends a BoardMessage through the current ChatRoomDriver
 * container, or updates an observed model. Most branches also send a YppTracker event. The follow
 * and unfollow calls hand back a DoricPromise, which the network callbacks resolve once the call
 * returns true. When no driver or container exists, the container steps are skipped through the
 * safe calls, while navigation and tracking still run.
 */
package com.elralix.chatroom.doric

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.github.pengfeizhou.jscore.JSValue
import com.github.pengfeizhou.jscore.JavaValue
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.isStringEmpty
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BlindBoxDialogModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.NewPersonGiftInvoke
import com.elralix.chatroom.main.UserModel
import com.elralix.chatroom.main.UserRewardModel
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.NobleHelper
import com.elralix.chatroom.util.ToastUtil
import com.elralix.net.exception.ApiException
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ClipboardUtil
import com.velvatra.util.base.ScreenUtil
import pub.doric.extension.bridge.DoricPromise

/**
 * Stateless singleton; all room context comes from ChatRoomDriver.instance at call time, so the
 * same call can act on a different room after the driver changes.
 */
object DoricClickCallbackHandler {
    /**
     * 点击回调
     */
    fun handleClick(integer: Int?, map: Map<String, JSValue?>?, doricPromise: DoricPromise) {
        // A null code or a code with no branch (for example 10, 11, 12, 15, 16) falls into the
        // empty else and does nothing.
        when (integer) {
            0 -> {// 用户昵称
                // A missing key or a non-string value yields a null uid, and that null is passed
                // on as is.
                val uid: String? = map?.get("uid")?.asString()?.value()
                RouterManager.openChatRoomPerson(uid, ChatRoomDriver.instance?.container?.getRoomId4())
                trackClick(map, "ElementId-362G25C6")
            }
            1 -> {// 管理
                // The whole block, including building the UserInfo, runs only when a container
                // exists; otherwise no message is sent, but the click is still tracked below.
                ChatRoomDriver.instance?.container?.apply {
                    val userInfo = UserInfo()
                    userInfo.uid = map?.get("uid")?.asString()?.value()
                    userInfo.accId = map?.get("accId")?.asString()?.value()
                    userInfo.nickname = map?.get("nickName")?.asString()?.value()
                    dispatchMessage(BoardMessage.MSG_USER_INFO_CARD_MANAGE, userInfo)
                }
                trackClick(map, "ElementId-4F4794D2")
            }
            2 -> {// 关注
                val uid: String? = map?.get("uid")?.asString()?.value()
                follow(uid, doricPromise)
                trackClick(map, "ElementId-DC57H347")
            }
            3 -> {// at
                // The at action is gated on the target being in the room; when the check fails,
                // the helper shows its own toast and nothing is dispatched or tracked.
                if (isStillInRoom(map)) {
                    ChatRoomDriver.instance?.container?.apply {
                        val nickname: String? = map?.get("nickName")?.asString()?.value()
                        dispatchMessage(BoardMessage.MSG_AT, nickname)
                    }

                }
            }
            4 -> {// 私信
                // The private message route and its argument names depend on the app type: one
                // type gets uid and sessionId, one gets userToken and a fixed source, and every
                // other type gets uid, accId and name, all taken from the same map keys.
                if (ChatRoomModule.AppType.YUER == ChatRoomModule.getAppType()) {
                    ARouter.getInstance().build("/message/p2p")
                            .withString("uid", map?.get("uid")?.asString()?.value())
                            // p2pSessionId
                            .withString("sessionId", map?.get("imAccId")?.asString()?.value())
                            .navigation()
                } else if (ChatRoomModule.AppType.BX == ChatRoomModule.getAppType()) {
                    ARouter.getInstance().build("/message/messagePage")
                            .withString("userToken", map?.get("imAccId")?.asString()?.value())
                            .withString("source", "PageId-58F7722D")
                            .navigation()
                } else {
                    ARouter.getInstance().build("/p2p/entry")
                            .withString("uid", map?.get("uid")?.asString()?.value())
                            .withString("accId", map?.get("imAccId")?.asString()?.value())
                            .withString("name", map?.get("nickName")?.asString()?.value())
                            .navigation()
                }
                trackClick(map, "ElementId-4H33F2F2")
            }
            5 -> {// 送用户
                // Closes the info card and the room dialog before asking for the gift panel, so
                // the panel opens for this user without those views in front of it; a missing uid
                // becomes an empty string, because UserRewardModel takes a non-null uid.
                if (isStillInRoom(map)) {
                    ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_CLOSE_USER_INFO_CARD);
                    ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_HIDE_ROOM_DIALOG);
                    ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_GIFT_SHOW_USER, UserRewardModel(
                            map?.get("uid")?.asString()?.value()
                                    ?: "",
                            map?.get("avatar")?.asString()?.value(),
                            map?.get("nickName")?.asString()?.value()));

                    trackClick(map, "ElementId-E236D2GE")

                }
            }
            6 -> {// 个人中心
                val uid = map?.get("uid")?.asString()?.value()
                // Rejects an empty uid with a toast before routing, so an empty uid never reaches
                // openUserHome and the click is not tracked.
                if (uid.isStringEmpty()) {
                    ToastUtil.showShortAsync("用户id为空")
                } else {
                    RouterManager.openUserHome(map?.get("uid")?.asString()?.value(), "")

                    trackClick(map, "ElementId-GG54A6E5")
                }

            }
            /**
             * 复制ypp号
             */
            7 -> {
                ClipboardUtil.copyText(ChatRoomModule.getContext(), map?.get("yppNo")?.asString()?.value())
                showToast("用户ID已复制到剪贴板")
            }
            /**
             * 点击标签
             */
            8 -> {
                val path = map?.get("tagScheme")?.asString()?.value()
                ARouter.getInstance().build(path).navigation()
            }
            /**
             * 点击技能卡按钮
             */
            9 -> {
                ARouter.getInstance().build("/order/create").withString("toUid", map?.get("uid")?.asString()?.value())
                        .withString("catId", map?.get("catId")?.asString()?.value()).navigation()
                YppTracker.trackEvent("ElementId-8H537C6G",
                        "PageId-65G4GDA6",
                        mapOf("roomId" to ChatRoomDriver.instance?.container?.getRoomId4()
                                , "targetUid" to map?.get("uid")?.asString()?.value()
                                , "skillCardId" to map?.get("catId")?.asString()?.value()
                                , "status" to chooseValue(map?.get("isOnSeat")?.asBoolean()?.value()
                                ?: false, "1", "0")))
            }
            13 -> {
                // The H5 dialog covers three quarters of the screen, for example 1920 px gives
                // (1920 × 0.75).toInt() = 1440 px; the dialog is only shown when a FragmentManager
                // can be found.
                val height = (ScreenUtil.getScreenHeight() * 0.75f).toInt()
                val manager: FragmentManager? = ChatRoomDriver.instance?.container?.getFragmentManager()
                if (manager != null) {
                    RouterManager.showH5Dialog(manager, map?.get("guardDetail")?.asString()?.value(), height)
                }
            }
            14 -> {// 取消关注
                val uid: String? = map?.get("uid")?.asString()?.value()
                unFollow(uid, doricPromise)
            }

            17 -> {
                ChatRoomDriver.instance?.container?.apply {
                    val userInfo = UserModel(map?.get("uid")?.asString()?.value()
                            ?: "", map?.get("nickName")?.asString()?.value() ?: "")
                    dispatchMessage(BoardMessage.MSG_OPEN_SINGER_SONG, userInfo)
                }
                YppTracker.trackEvent("ElementId-9DD25DCB",
                        "PageId-65G4GDA6",
                        mapOf("roomId" to ChatRoomDriver.instance?.container?.getRoomId4()
                                , "targetUid" to map?.get("uid")?.asString()?.value()
                                , "status" to chooseValue(map?.get("isOnSeat")?.asBoolean()?.value()
                                ?: false, "1", "0")))
            }

            /**
             * 打开贵族信息
             */
            18 -> map?.get("nobleInfoVO")?.asObject()?.getProperty("nobleType")?.asNumber()?.toInt()?.apply {
                // Runs only when nobleInfoVO.nobleType is present and numeric; the number is
                // truncated to an Int and passed in as the receiver.
                NobleHelper.showNobleDialog(this)
            }
            else -> {
            }
        }
    }

    /**
     * Shared tracking payload: the current room id, the target uid, and a status of "1" when
     * isOnSeat is true, or "0" when it is false or missing.
     */
    private fun trackClick(map: Map<String, JSValue?>?, eid: String) {
        YppTracker.trackEvent(eid,
                "PageId-65G4GDA6",
                mapOf("roomId" to ChatRoomDriver.instance?.container?.getRoomId4()
                        , "targetUid" to map?.get("uid")?.asString()?.value()
                        , "status" to chooseValue(map?.get("isOnSeat")?.asBoolean()?.value() ?: false, "1", "0")))
    }

    /**
     * 点击房管了卡
     */
    fun sendManageCardClick(identifier: JSValue, map: MutableMap<String, JSValue?>?) {
        // Writes identifier into the caller's own map before dispatching; a null map skips the put
        // and is dispatched as null.
        map?.put("identifier", identifier)
        ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_MANAGE_CARD_CLICK, map)
    }

    /**
     * 宝箱点击操作
     */
    fun doTreasureBoxOperation(integer: Int?, map: Map<String, JSValue?>?, doricPromise: DoricPromise) {
        // A missing or non-numeric boxType counts as 0, so it takes the else branch below.
        val boxType = map?.get("boxType")?.asNumber()?.toInt() ?: 0
        if (boxType == 1) {
            // Only codes 11 and 12 affect a boxType 1 box; code 11 becomes action 1 and code 12
            // becomes action 0.
            if (integer == 11 || integer == 12) {
                ChatRoomDriver.instance?.observe(NewPersonGiftInvoke::class.java)?.update {
                    // Counts as opened only when isOpened is exactly true; a missing or false
                    // value gives false.
                    val opened = map?.get("isOpened")?.asBoolean()?.value() == true
                    if (it == null) {
                        // The first update creates the model; later updates change the existing
                        // instance in place and return it, keeping the same object while replacing
                        // its promise.
                        NewPersonGiftInvoke(opened, doricPromise, if (integer == 11) 1 else 0)
                    } else {
                        it.isOpened = opened
                        it.doricPromise = doricPromise
                        it.action = if (integer == 11) 1 else 0
                        it
                    }
                }
            }
        } else if (integer == 12) {
            // For any other box type, only code 12 closes the activity box; the other codes are
            // ignored.
            ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_CLOSE_ACTIVITY_TREASURE_BOX)
        }
    }

    /**
     *
     * 0 关闭废弃房间
     * 1 强制上麦
     */
    fun doRoomOperation(integer: Int, map: Map<String, JSValue?>?) {
        val targetRoomId = map?.get("roomId")?.asString()?.value()
        val roomId = ChatRoomDriver.instance?.container?.getRoomId4()
        when (integer) {
            0 -> {

                // TextUtils.equals also treats two nulls as equal, so a missing target with no
                // current room shows the same-room toast.
                if (TextUtils.equals(targetRoomId, roomId)) {
                    showToast("这是本房间")
                } else {
                    ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_DIALOG_CLOSE_IDLE_ROOM, targetRoomId);
                }

                // Tracked whether or not the close dialog was dispatched.
                YppTracker.trackEvent("ElementId-23G7HE79",
                        "PageId-D5A34684",
                        mapOf("roomId" to roomId,
                                "targetRoomId" to targetRoomId))


            }
            1 -> {
                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_REQUEST_UP_SEAT_FORCE)

                YppTracker.trackEvent("ElementId-A5E8G9FB",
                        "PageId-D5A34684",
                        mapOf("roomId" to roomId))
            }
            else -> {
            }
        }
    }

    fun doGiftBlindBoxOperation(integer: Int, router: String = "") {
        when (integer) {
            // Codes 0 and 1 both replace the observed BlindBoxDialogModel with a new default
            // instance; code 10 opens the router link, which defaults to an empty string.
            0 -> {
                ChatRoomDriver.instance?.container?.observe(BlindBoxDialogModel::class.java)?.update {
                    BlindBoxDialogModel()
                }
            }
            1 -> {
                ChatRoomDriver.instance?.container?.observe(BlindBoxDialogModel::class.java)?.update {
                    BlindBoxDialogModel()
                }
            }
            10 -> {
                RouterManager.openRouterLink(router)
            }
            else -> {
            }
        }
    }

    /**
     * 关注
     */
    @SuppressLint("CheckResult")
    fun follow(uid: String?, doricPromise: DoricPromise) {
        // The result arrives asynchronously; the promise is resolved only in handleData when the
        // result is true, so it stays pending on false or on error.
        ChatRoomApi.blockUser(uid).subscribeWith(object : ApiSubscriber<Boolean>(false) {
            override fun handleData(data: Boolean?) {
                super.handleData(data)
                if (data == true) {
                    showToast("关注成功")
                    doricPromise.resolve(JavaValue(data))
                    // When the followed uid matches the master seat's uid, the container is also
                    // told to show the guard success dialog.
                    if (TextUtils.equals(uid, ChatRoomDriver.instance?.container?.getRoomInfoModel()?.getMasterSeat()?.uid)) {
                        ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_SHOW_GUARD_SUCCESS_DIALOG, 19)
                    }
                } else {
                    showToast("关注失败")
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                // Only ApiException errors produce feedback: code "9103" opens the follow dialog
                // with the exception, and any other code toasts its message. Other throwables are
                // handled only by the super class.
                if (e is ApiException) {
                    if (e.code == "9103") {
                        RouterManager.openFollowDialog(e)
                    } else {
                        showToast(e.message + " ")
                    }
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun unFollow(uid: String?, doricPromise: DoricPromise) {
        // Same pattern as follow, except a false result shows no toast, and no error code gets
        // special handling.
        ChatRoomApi.getUserGuardInfoFlag(uid).subscribeWith(object : ApiSubscriber<Boolean>(false) {
            override fun handleData(data: Boolean?) {
                super.handleData(data)
                if (data == true) {
                    showToast("已取消关注")
                    doricPromise.resolve(JavaValue(data))
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                if (e is ApiException) {
                    showToast(e.message + " ")
                }
            }
        })
    }

    /**
     * 点击节目事件
     */
    fun doProgrammeOperation(integer: Int, programmeId: String, isSub: Int, doricPromise: DoricPromise?) {
        when (integer) {
            14 -> {
                // The promise travels inside the message map, so whichever handler receives
                // MSG_SUBSCRIBE_FM is the one that can settle it.
                val map = mutableMapOf<String, Any?>()
                map["programmeId"] = programmeId
                map["isSub"] = isSub
                map["doricPromise"] = doricPromise
                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_SUBSCRIBE_FM, map);
                YppTracker.trackEvent("ElementId-HEEFDC9A",
                        "PageId-58F7722D", mapOf())
            }
            15 -> {
                // Hides the FM dialog first, then asks for the share action.
                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_HIDE_FM_DIALOG);
                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_ROOM_SHARE);
                YppTracker.trackEvent("ElementId-D2E99D4E",
                        "PageId-58F7722D", mapOf())
            }
            16 -> {
                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_HIDE_FM_DIALOG);
            }
        }
    }


    /**
     * Ta还不在本房间
     */
    private fun isStillInRoom(map: Map<String, JSValue?>?): Boolean {
        // A missing or non-numeric stillInRoom counts as 0, which shows the toast and returns
        // false; any nonzero value, for example 1 or 2, returns true.
        val stillInRoom = map?.get("stillInRoom")?.asNumber()?.toInt() ?: 0
        if (stillInRoom == 0) {
            ToastUtil.showShortAsync("Ta还不在本房间哦~")
            return false
        } else {
            return true
        }
    }
}
