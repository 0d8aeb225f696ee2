/*
 * Turns board messages about a tapped user or seat into server commands, admin plugin calls and
 * dialogs. A tap arrives as MSG_USER_INFO and passes a real-name gate in getUserInfo, then
 * showUserInfoDialog and requestUserInfo, which opens a UserInfoCard. Asking for management
 * (MSG_USER_INFO_CARD_MANAGE) loads a list, closes the info card and opens a UserManageCard. That
 * card's clicks return as MSG_MANAGE_CARD_CLICK, and parseManageExtra routes them by a numeric
 * identifier. The two card fields and the static dialogShow flag are the shared state, and every
 * network call is passed to register.
 */
package com.elralix.chatroom.main.common

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.github.pengfeizhou.jscore.JSValue
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.UserManageModel
import com.elralix.chatroom.helper.ChatRoomMenuFactory
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.UserInfoModel
import com.elralix.chatroom.main.getContainerDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getPlayType3
import com.elralix.chatroom.main.getPlayType4
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getRoomRole
import com.elralix.chatroom.main.getSeatByUid
import com.elralix.chatroom.main.getSeatIndexByUid
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.main.usercard.UserInfoCard
import com.elralix.chatroom.main.usercard.UserManageCard
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.blacklist.BlackReasonDialog
import com.elralix.chatroom.ui.tool.hostsetting.HostSettingActivity
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.ToastUtil
import com.velvatra.pattern.Container
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.util.base.ResourceUtils
import io.reactivex.disposables.Disposable

/**
 * 用户信息面板
 */
class UserInfoBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * The info card now on screen, or null. It stops a second card opening for the same uid, and
     * dismissUserInfoCard clears it.
     */
    private var userInfoCard: UserInfoCard? = null
    /**
     * Set when the manage list loads. dismissUserManageCard clears it after a blacklist or mute
     * succeeds.
     */
    private var userManageCard: UserManageCard? = null


    /**
     * dialogShow lives in the companion, so one flag is shared by every UserInfoBoard instance. It
     * is true only while the guard-seat confirm dialog is showing.
     */
    companion object {
        @JvmStatic
        var dialogShow = false
    }

    /**
     * Only these message types reach onReceiveMessage. Any other type is not handled by this
     * board.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType === BoardMessage.MSG_USER_INFO
                || msgType === BoardMessage.MSG_OPT_MUTE
                || msgType === BoardMessage.MSG_OPT_CANCEL_MUTE
                || msgType === BoardMessage.MSG_OPT_LOCK
                || msgType === BoardMessage.MSG_OPT_CANCEL_LOCK
                || msgType === BoardMessage.MSG_OPT_LEAVE_SEAT
                || msgType === BoardMessage.MSG_FOLLOW_USER
                || msgType === BoardMessage.MSG_USER_INFO_CARD_MANAGE
                || msgType === BoardMessage.MSG_CLOSE_USER_INFO_CARD
                || msgType === BoardMessage.MSG_AT
                || msgType === BoardMessage.MSG_MANAGE_CARD_CLICK
    }

    override fun setup(root: ViewGroup?) {

    }

    /**
     * The seat-index messages use a hard `as String` cast, so a payload that is not a String
     * throws ClassCastException. The leave-seat message uses `as?`, so a wrong type becomes null.
     */
    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_USER_INFO ->
                if (msg is UserInfoModel) {
                    // The card is built on the UI thread. A null uid becomes an empty string, and
                    // getUserInfo rejects that at once.
                    runOnUIThread(Runnable { getUserInfo(msg.uid ?: "") })
                }
            BoardMessage.MSG_OPT_MUTE -> requestMuteSeat(msg as String)
            BoardMessage.MSG_OPT_CANCEL_MUTE -> requestCancelMuteSeat(msg as String)
            BoardMessage.MSG_OPT_LOCK -> requestLockSeat(msg as String)
            BoardMessage.MSG_OPT_CANCEL_LOCK -> requestOpenSeat(msg as String)
            BoardMessage.MSG_OPT_LEAVE_SEAT -> {
                // The uid only picks the branch inside processLeaveSeat. The seat that is left
                // always belongs to the current user.
                this.processLeaveSeat(msg as? String)
            }
            BoardMessage.MSG_FOLLOW_USER -> requestFollowUser()
            BoardMessage.MSG_USER_INFO_CARD_MANAGE -> getUserManageList(msg as UserInfo)
            BoardMessage.MSG_CLOSE_USER_INFO_CARD -> dismissUserInfoCard()
            // An @ action only closes the info card, the same as an explicit close.
            BoardMessage.MSG_AT -> dismissUserInfoCard()
            BoardMessage.MSG_MANAGE_CARD_CLICK -> parseManageExtra(msg as Map<String, JSValue>?)
            else -> {
            }
        }
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo(uid: String) {
        // An empty uid opens nothing.
        if (TextUtils.isEmpty(uid)) {
            return
        }
        // The real-name dialog appears only when every check holds. The viewer's isAuth is not
        // "1", the viewer is not a super admin, is not the target, is not the room creator, is
        // neither HOST nor GUEST, and is not an admin. The target must also be neither HOST nor
        // GUEST. Because && binds tighter than ||, the last group needs a non-null driver and a
        // target that is neither role. For example, an unverified listener tapping another
        // listener gets the dialog, but tapping the host opens the card.
        if ("1" != ChatRoomUserManager.instance.orCreateUserInfo.isAuth
                && !getRoomCreateModel(this).getIsSuperAdmin()
                && ChatRoomUserManager.instance.uid != uid
                && getRoomCreateModel(this).userModel?.uid != ChatRoomUserManager.instance.orCreateUserInfo.uid
                && getRoomRole(this) != RoomRole.HOST
                && getRoomRole(this) != RoomRole.GUEST
                && (getDriver(this) == null || !isAdmin(getDriver(this)!!, ChatRoomUserManager.instance.orCreateUserInfo.uid))
                && (getDriver(this) == null || getRoleByUid(getDriver(this)!!, uid) != RoomRole.HOST
                && getRoleByUid(getDriver(this)!!, uid) != RoomRole.GUEST)) {
            // An isAuth of "0" opens the auth flow. Any other value that is not "1" opens the
            // auth-apply flow instead.
            NewDialogUtil.showSingleButtonDialog(context, "查看麦下小伙伴名片需要验证实名信息哦", "实名认证", NewDialogUtil.DialogCallback { dialog, action ->
                dialog?.dismiss()
                if ("0" == ChatRoomUserManager.instance.orCreateUserInfo.isAuth) {
                    RouterManager.openAuth()
                } else {
                    RouterManager.openAuthApply()
                }
            })
        } else {
            showUserInfoDialog(uid)
        }
    }

    /**
     * A super-admin target can be viewed only by that same user. Anyone else gets a toast and no
     * request is sent.
     */
    private fun showUserInfoDialog(_uid: String) {
        var uid = _uid
        if (getDriver(this) != null) {
            if (isSuperAdmin(getDriver(this)!!, uid)) {
                if (!TextUtils.equals(getDriver(this)?.getCurrentUid(), uid)) {
                    showToast("当前用户已隐身，无法查看名片")
                    return
                }
            }
        }
        // If a card for this uid is already open, no new request is sent.
        if (userInfoCard != null && userInfoCard!!.matchesUid(uid)) {
            return
        }

        // The hard cast means this throws when the container is not a ChatRoomContainer.
        requestUserInfo(uid, container as ChatRoomContainer)
    }

    /**
     * The first branch that matches wins, so the order matters. In RADIO with a HOST target and a
     * viewer who is admin or current user, it calls changeHost with "self_lower". In RADIO with
     * the viewer as target, it asks to confirm. In RADIO with an admin viewer and a GUEST target,
     * it acts only on GOLD or GUARD seats. Otherwise a host outside personal play leaves the host
     * seat, and anyone else is moved off the seat.
     */
    private fun makeUserLeaveSeat(userNickName: String?, uid: String?) {
        if (getPlayType3(this) === PlayType.RADIO && getDriver(this)?.let { getRoleByUid(it, uid) } == RoomRole.HOST
                && (getDriver(this) != null && isAdmin(getDriver(this)!!, getDriver(this)?.getCurrentUid())
                || getDriver(this) != null && getDriver(this)!!.isCurrentUser(getDriver(this)?.getCurrentUid()))) {
            register(ChatRoomApi.changeHost(getRoomId3(this), uid, "self_lower").subscribeWith(ApiSubscriber<Any>()) as Disposable)
            return
        }
        if (getPlayType3(this) === PlayType.RADIO && uid == getDriver(this)?.getCurrentUid()
                && (getDriver(this) != null && isAdmin(getDriver(this)!!, getDriver(this)?.getCurrentUid())
                || getDriver(this) != null && getDriver(this)!!.isCurrentUser(getDriver(this)?.getCurrentUid()))) {
            confirmLeaveSeat()
            return
        }
        if (getPlayType3(this) === PlayType.RADIO
                && getDriver(this) != null && isAdmin(getDriver(this)!!, getDriver(this)?.getCurrentUid())
                && getDriver(this)?.let { getRoleByUid(it, uid) } == RoomRole.GUEST) {
            // seatType is null when there is no CRoomInfoModel or no seat for the uid. Then
            // neither type matches and nothing happens.
            var seatType = acquire(CRoomInfoModel::class.java)?.let { getSeatByUid(it, uid) }?.seatType
            if (seatType == SeatRole.GOLD.seatType || seatType == SeatRole.GUARD.seatType) {
                confirmLetUserLeaveSeat(uid, userNickName)
            }
            return
        }
        // This is reached for non-RADIO rooms or RADIO cases that no branch above caught. In
        // personal play even a HOST target goes to letUserLeaveSeat.
        if (getDriver(this) != null && getRoleByUid(getDriver(this)!!, uid) == RoomRole.HOST && getDriver(this) != null && !getDriver(this)!!.isPersonalPlay()) {
            leaveHostSeat(uid)
            return
        } else {
            letUserLeaveSeat(uid)
            return
        }
    }

    /**
     * In personal play, when isCurrentUser holds, the down-seat menu is shown. Otherwise a
     * single-button confirm dialog is used. Both paths end in processLeaveSeat with the current
     * uid.
     */
    private fun confirmLeaveSeat() {
        if (getDriver(this) != null && getDriver(this)!!.isPersonalPlay() && (getDriver(this) != null && getDriver(this)!!.isCurrentUser(getDriver(this)?.getCurrentUid()))) {
            ChatRoomMenuFactory.newInstance().createDownSeatMenu(object : ChatRoomMenuFactory.DownSeatMenuListener {
                override fun onDownSeat() {
                    processLeaveSeat(getDriver(this@UserInfoBoard)?.getCurrentUid())
                }
            }).show(getFragmentManager(this))
            return
        }
        NewDialogUtil.showSingleButtonDialog(context, ResourceUtils.getString(R.string.down_seat_confirm),
                "确定", NewDialogUtil.DialogCallback { dialog, action ->
            dialog?.dismiss()
            processLeaveSeat(getDriver(this@UserInfoBoard)?.getCurrentUid())
        })
    }

    /**
     * b is the target uid. The dialogShow check stops a second confirm dialog opening while one is
     * showing.
     */
    private fun confirmLetUserLeaveSeat(b: String?, userNickName: String?) {
        if (dialogShow) {
            return
        }
        NewDialogUtil.showConfirmDialog(ChatRoomModule.getContext() as Context, "确定要抱 $userNickName 下守护位吗？", "确定", "取消", true,
                NewDialogUtil.DialogCallback { dialog, action ->
                    dialog?.dismiss()
                    // Only a POSITIVE action moves the user. Cancel and dismiss just close the
                    // dialog.
                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                        letUserLeaveSeat(b)
                    }
                }, {
            // The show callback raises the flag and the dismiss callback lowers it, so the flag
            // follows the dialog's lifetime.
            dialogShow = true
        }
        ) {
            dialogShow = false
        }
    }

    /**
     * A null driver makes the role null, which is not HOST, so that case falls into the non-host
     * branch. In every branch the action targets the current uid, never the uid passed in.
     */
    private fun processLeaveSeat(uid: String?) {
        if (getDriver(this)?.let { getRoleByUid(it, uid) } != RoomRole.HOST) {
            if (getDriver(this) != null && getDriver(this)!!.isPersonalPlay()) {
                if (getDriver(this) != null && getDriver(this)!!.isCurrentUser(getDriver(this)?.getCurrentUid())) {
                    leaveHostSeat(getDriver(this)?.getCurrentUid())
                } else {
                    leaveSeat(getDriver(this)?.getCurrentUid())
                }
            } else {
                leaveSeat(getDriver(this)?.getCurrentUid())
            }
        } else {
            leaveHostSeat(getDriver(this)?.getCurrentUid())
        }
    }

    /**
     * 房主下麦
     */
    private fun leaveHostSeat(uid: String?) {
        // The host seat is left by calling kickFromRoom with the given uid.
        register(ChatRoomCommandApi.kickFromRoom(getRoomId3(this), uid)
                .subscribeWith(ApiSubscriber<Any>()) as Disposable)
    }

    /**
     * 下麦
     */
    private fun leaveSeat(uid: String?) {
        // The seat index comes from the room info model, looked up by uid.
        register(ChatRoomCommandApi.leaveSeat(getRoomId3(this), getSeatIndexByUid(getRoomInfoModel(this), uid)).subscribeWith(ApiSubscriber<Any>())
                as Disposable)
    }

    /**
     * 移出座位
     */
    private fun letUserLeaveSeat(uid: String?) {
        // The server call takes the uid and its current seat index. The "moved off seat" toast
        // shows only when data arrives.
        register(ChatRoomCommandApi.moveSeatUser(getRoomId3(this), uid, getSeatIndexByUid(getRoomInfoModel(this), uid)).subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun onNext(aBoolean: Boolean?) {
                super.onNext(aBoolean)
            }

            override fun handleData(aBoolean: Boolean?) {
                super.handleData(aBoolean)
                ToastUtil.showShortAsync("已抱下麦")
            }
        }) as Disposable)
    }

    /**
     * 房间踢人
     */
    private fun kickOutUser(uid: String?) {
        // With no driver, room or AdminPlugin, nothing happens. A failure is ignored, with no
        // message to the user.
        if (getDriver(this) != null && getDriver(this)!!.room != null) {
            val adminPlugin = getDriver(this)!!.room!!.getPlugin<AdminPlugin>(AdminPlugin::class.java)
            if (adminPlugin != null) {
                adminPlugin.kickOut(uid, object : PluginCallback {
                    override fun onFailure(code: Int, msg: String?) {}
                    override fun onSuccess() {
                        ToastUtil.showShortAsync("已请出房间")
                    }
                })
            }
        }
    }

    /**
     * 麦上禁言
     */
    private fun requestMuteSeat(seatIndex: String?) {
        // This sends lockSeat for the given seat index and shows a toast when data comes back.
        register(ChatRoomCommandApi.lockSeat(getRoomId3(this), seatIndex)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(b: Boolean?) {
                        ToastUtil.showShortAsync("已禁麦")
                    }
                }) as Disposable)
    }

    /**
     * 取消禁言
     */
    private fun requestCancelMuteSeat(seatIndex: String?) {
        // This sends unlockSeat and shows a toast on success.
        register(ChatRoomCommandApi.unlockSeat(getRoomId3(this), seatIndex)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(b: Boolean?) {
                        ToastUtil.showShortAsync("已开麦")
                    }
                }) as Disposable)

    }

    /**
     * 上锁
     * @param seatIndex
     */
    private fun requestLockSeat(seatIndex: String?) {
        // This sends muteSeat and shows a toast on success.
        register(ChatRoomCommandApi.muteSeat(getRoomId3(this), seatIndex)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(b: Boolean?) {
                        ToastUtil.showShortAsync("已关闭座位")
                    }
                }) as Disposable)

    }

    /**
     * 取消上锁
     * @param seatIndex
     */
    private fun requestOpenSeat(seatIndex: String?) {
        // This sends unmuteSeat and shows a toast on success.
        register(ChatRoomCommandApi.unmuteSeat(getRoomId3(this), seatIndex)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(b: Boolean?) {
                        ToastUtil.showShortAsync("已打开座位")
                    }
                }) as Disposable)

    }

    /**
     * 获取黑名单原因
     */
    private fun getBlackReason(b: String?) {
        // The reason tags are fetched for the room's play type. A null container or play type
        // sends a null type.
        val type = container?.let { getPlayType4(it) }?.typeStr
        register(ChatRoomApi.getRoomTags(type).subscribeWith(object : ApiSubscriber<List<String>>() {
            override fun onNext(reasons: List<String>?) {
                // The uid is checked only after the fetch, so an empty uid still costs a request
                // but blocks nothing else.
                if (TextUtils.isEmpty(b)) {
                    return
                }
                // With tags, the user picks a reason in a dialog before the blacklist call. With
                // no tags, a default reason is built from the play type name and the add_black
                // string.
                if (reasons != null && !reasons.isEmpty()) {
                    // 有原因，弹出原因选择
                    val dialog = BlackReasonDialog.newInstance(reasons, object : BlackReasonDialog.SelectReasonListener {
                        override fun onReasonSelected(s: String?) {
                            makeUserBlack(b, s)
                        }
                    })
                    dialog.showDialog(getFragmentManager(this@UserInfoBoard))
                } else {
                    // 无原因
                    makeUserBlack(b, container?.let { getPlayType4(it) }?.name + ResourceUtils.getString(R.string.add_black))
                }
            }
        }) as Disposable)
    }

    /**
     * 房间黑名单
     */
    private fun makeUserBlack(uid: String?, reason: String?) {
        // The driver here comes from getContainerDriver(container), not getDriver(this). If any
        // link is missing, the call is skipped without a message.
        if (container != null && getContainerDriver(container!!) != null && getContainerDriver(container!!)!!.room != null) {
            val adminPlugin = getContainerDriver(container!!)!!.room!!.getPlugin<AdminPlugin>(AdminPlugin::class.java)
            if (adminPlugin != null) {
                adminPlugin.addToBlacklist(uid, reason, object : PluginCallback {
                    override fun onSuccess() {
                        // Only a success closes the manage card. A failure leaves it open and says
                        // nothing.
                        dismissUserManageCard()
                        ToastUtil.showShortAsync("已拉黑")
                    }

                    override fun onFailure(code: Int, msg: String?) {}
                })
            }
        }
    }


    /**
     * 房间禁言
     */
    private fun muteUser(roomId: String?, uid: String?) {
        // The command sent is addRoomAdmin. The empty handleError override swallows errors, so
        // only a success shows the toast and closes the manage card.
        register(ChatRoomCommandApi.addRoomAdmin(roomId, uid)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleData(b: Boolean?) {
                        ToastUtil.showShortAsync("已禁言")
                        dismissUserManageCard()
                    }

                    override fun handleError(e: Throwable) {
                    }
                }) as Disposable)

    }


    /**
     * 关注用户
     */
    private fun requestFollowUser() {

    }


    /**
     * 获取用户信息
     */
    private fun requestUserInfo(uid: String?, b: Container?) {

        // The room id is taken from the container, or null without one. The uid is sent with the
        // "default" argument.
        register(ChatRoomApi.getUserInfo(if (b != null) b.getRoomId4() else null, uid, "default")
                .subscribeWith(object : ApiSubscriber<UserInfo>() {
                    override fun handleData(userInfo: UserInfo?) {
                        super.handleData(userInfo)
                        // This check runs again after the response because a card for the same uid
                        // may have opened while the request was in flight.
                        if (userInfoCard != null && userInfoCard!!.matchesUid(userInfo?.uid)) {
                            // 是同一个card
                            return
                        }
                        // This cast throws if b is null or not a ChatRoomContainer.
                        userInfoCard = UserInfoCard.newInstance(b as ChatRoomContainer, userInfo)
                        userInfoCard?.showDialog(getFragmentManager(this@UserInfoBoard))
                    }

                    override fun handleError(e: Throwable?) {
                        super.handleError(e)
                    }
                }) as Disposable)
    }

    /**
     * 用户管理列表
     */
    private fun getUserManageList(b: UserInfo) {
        // The list is fetched for the uid of the card's user.
        register(ChatRoomApi.getUserManageList(b.uid).subscribeWith(object : ApiSubscriber<List<UserManageModel>>() {
            override fun handleData(manageModels: List<UserManageModel>?) {
                super.handleData(manageModels)
                // A null list leaves the info card open. A non-null list, even an empty one, swaps
                // the info card for the manage card.
                if (manageModels != null) {
                    dismissUserInfoCard()
                    userManageCard = UserManageCard.newInstance(manageModels, b)
                    userManageCard?.showDialog(getFragmentManager(this@UserInfoBoard))
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
            }
        }) as Disposable)

    }

    /**
     * 关闭用户信息
     */

    private fun dismissUserInfoCard() {
        // The field is nulled so the same uid can open a card again later.
        userInfoCard?.dismiss()
        userInfoCard = null
    }

    /**
     * This is called after a blacklist or mute succeeds.
     */
    private fun dismissUserManageCard() {
        userManageCard?.dismiss()
        userManageCard = null
    }

    /**
     * The identifier picks the action: 1 leave seat, 2 to 4 seat commands, 6 blacklist, 7
     * muteUser, 8 kick out, 9 host settings, 10 and 11 seat lock, 12 dispatch a down-seat dialog
     * message.
     */
    private fun parseManageExtra(extra: Map<String, JSValue>?) {
        if (extra == null) {
            return
        }
        // Any exception, such as a non-numeric identifier that makes parseInt fail, is caught and
        // dropped silently.
        try {
            // A missing key gives the literal text "null" through the string template, not an
            // empty string, so later emptiness checks still pass.
            val uid = "${extra["uid"]?.asString()}"
            val nickName = "${extra["nickname"]?.asString()}"
            // A missing identifier becomes 0, which matches no branch, so nothing happens.
            val identifier = extra["identifier"]?.asString()?.toString()?.let { Integer.parseInt(it) } ?: 0


            when (identifier) {
                1 ->
                    makeUserLeaveSeat(nickName, uid)
                2 -> {
                    // Branches 2 to 4 need the user to hold a seat. An empty index skips the
                    // command.
                    val seatIndex = getSeatIndexByUid(getRoomInfoModel(this@UserInfoBoard), uid)
                    if (!TextUtils.isEmpty(seatIndex)) {
                        requestMuteSeat(seatIndex)
                    }
                }
                3 -> {
                    val seatIndex = getSeatIndexByUid(getRoomInfoModel(this@UserInfoBoard), uid)
                    if (!TextUtils.isEmpty(seatIndex)) {
                        requestCancelMuteSeat(seatIndex)
                    }
                }
                4 -> {
                    val seatIndex = getSeatIndexByUid(getRoomInfoModel(this@UserInfoBoard), uid)
                    if (!TextUtils.isEmpty(seatIndex)) {
                        requestLockSeat(seatIndex)
                    }
                }
                5 -> {
                }
                6 ->
                    getBlackReason(uid)
                7 -> {
                    muteUser(getRoomId3(this@UserInfoBoard), uid)
                }
                8 ->
                    // 踢出房间
                    kickOutUser(uid)
                // This opens host settings; it has nothing to do with the uid.
                9 -> HostSettingActivity.start(context)
                10, 11 -> {
                    // A user with no seat gets no action. A muted seat shows a toast instead of a
                    // lock request.
                    val seat = getSeatByUid(getRoomInfoModel(this@UserInfoBoard), uid)
                    seat?.let {
                        if (seat.isMute()) {
                            ToastUtil.showShortAsync("座位已被静音")
                        } else {
                            // The last argument is true for identifier 11 and false for 10.
                            register(ChatRoomApi.setSeatLock(getRoomId3(this@UserInfoBoard),
                                    getSeatIndexByUid(getRoomInfoModel(this@UserInfoBoard), uid),
                                    uid,
                                    identifier == 11)
                                    .subscribeWith(ApiSubscriber<Any>()) as Disposable)
                        }
                    }
                }
                // Identifier 12 passes a MSG_DIALOG_SHOW_DOWN message on to the other boards.
                12 ->
                    dispatchMessage(BoardMessage.MSG_DIALOG_SHOW_DOWN)
            }
        } catch (e: Throwable) {
        }

    }
}
