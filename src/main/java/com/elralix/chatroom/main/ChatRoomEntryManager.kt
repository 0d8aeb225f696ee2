/*
 * Takes a ChatRoomActivity into a room, using ChatRoomDriver's singleton to choose between reusing
 * the current room, leaving it first, or dispatching on the entry model's enterType. From there
 * the user joins by id, checks their own room status, creates a room directly, or picks a
 * template. Each request goes through ChatRoomApi with an ApiSubscriber, and its disposable lands
 * in one CompositeDisposable that release clears. Success flows through handleRoomCreated into
 * enterChatRoomDriver and onDriverReady. Failures end in the password, login-conflict or
 * load-error dialogs, or in leaveRoom, which finishes the activity.
 */
package com.elralix.chatroom.main

import android.app.Dialog
import android.media.AudioManager
import android.media.SoundPool
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomTemplateModel
import com.elralix.chatroom.entity.PopGiftPanelControlModel
import com.elralix.chatroom.error.CRStateException
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomStatus
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.ui.tool.CreateRoomInfoDialog
import com.elralix.chatroom.ui.tool.InputPasswordDialog
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.NotificationHelper
import com.elralix.net.exception.ApiException
import com.elralix.ui.toast.ToastCompat
import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.locationservice.LocationService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.base.ResourceUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.HashMap

/**
 * Keeps one activity for its whole life and routes every dialog, toast, Glide preload and finish
 * through it. Each AppMethodBeat.i is paired with an o on every exit path, early returns included,
 * so a new return must also call o.
 */
class ChatRoomEntryManager(private val activity: ChatRoomActivity) {
    /**
     * Read from the activity on each access, so every dialog shown later uses the activity's
     * support FragmentManager at that moment.
     */
    private val fragmentManager: FragmentManager
        get() {
            AppMethodBeat.i(11028)
            val activityFragmentManager = activity.supportFragmentManager
            AppMethodBeat.o(11028)
            return activityFragmentManager
        }

    /**
     * Collects the request subscriptions made here so release can dispose them. The bare
     * subscribe() calls on the driver's leaveRoom are never added, so release does not cancel
     * them.
     */
    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        AppMethodBeat.i(11029)
        disposables.add(disposable)
        AppMethodBeat.o(11029)
    }

    /**
     * 回调相关
     */
    private var callbackNotified = false
    /**
     * Gets onRoomEntry at most once between resets of callbackNotified. Set it before entry
     * starts, because notifyCallBack marks the entry as notified even when this is null.
     */
    var callBack: CRoomEntryCallBack? = null;

    //进入房间流程相关，修改需要谨慎
    fun finishActivity() {
        AppMethodBeat.i(11030)
        activity.finish()
        AppMethodBeat.o(11030)
    }

    /**
     * Clearing the CompositeDisposable disposes every pending request and the match-sound pool is
     * freed; the activity itself is not finished here.
     */
    fun release() {
        AppMethodBeat.i(11030)
        disposables.clear()
        soundPool?.release()
        AppMethodBeat.o(11030)
    }

    /**
     * First-entry path: unlike reenter and enterRoomDirect it leaves callbackNotified as it is.
     * For enterType 22 it plays the match sound before enterRoom runs its checks.
     */
    fun enter(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        // 匹配成功进入时播放提示音
        if (chatRoomEntryModel.enterType == 22) {
            playMatchSound()
        }
        enterRoom(chatRoomEntryModel)
        AppMethodBeat.o(11031)
    }

    /**
     * 再次进入直接进入房间，不多做校验
     */
    fun reenter(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        callbackNotified = false;
        // The leave is fired without waiting, so the dispatch below starts before it completes and
        // skips enterRoom's same-room reuse checks.
        ChatRoomDriver.getInstance()?.leaveRoom()?.subscribe()
        dispatchByEnterType(chatRoomEntryModel)
        AppMethodBeat.o(11031)
    }

    /**
     * 切换房间模版
     */
    fun onRoomTemplateChanged(chatRoomEntryModel: ChatRoomEntryModel, roomCreateModel: CRoomCreateModel) {
        AppMethodBeat.i(11032)
        changeRoomTemplate(chatRoomEntryModel)
        AppMethodBeat.o(11032)
    }

    /**
     * 重置回调状态后直接进入房间
     */
    fun enterRoomDirect(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        callbackNotified = false
        enterRoom(chatRoomEntryModel)
        AppMethodBeat.o(11031)
    }

    /**
     * 切换模版入口
     */
    fun changeRoomTemplate(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        callbackNotified = false
        // With no driver nothing happens. With one, its configs reload, and only a true result
        // calls onDriverReady with a null entry model: no entry data or gift board is provided,
        // but the notification, callback, version reset and heartbeat still run.
        val chatRoomDriver = ChatRoomDriver.getInstance()
        chatRoomDriver?.let {
            val disposable = it.loadConfigs().subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun handleData(b: Boolean?) {
                    AppMethodBeat.i(10993)
                    super.handleData(b)
                    if (b == true) {
                        onDriverReady(it, null)
                    }
                    AppMethodBeat.o(10993)
                }

                override fun handleError(throwable: Throwable) {
                    AppMethodBeat.i(10995)
                    super.handleError(throwable)
                    // Only a CRStateException surfaces as the retry dialog; other errors stop at
                    // the base subscriber's own handling.
                    if (throwable is CRStateException) {
                        showLoadError(chatRoomEntryModel, throwable)
                    }
                    AppMethodBeat.o(10995)
                }
            })
            addDisposable(disposable)
        }
        AppMethodBeat.o(11031)
    }

    private fun enterRoom(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        // A failed check has already left the room, finished the activity and shown a toast, so
        // returning is all that is left to do.
        if (!checkNetwork()) {
            AppMethodBeat.o(11031)
            return
        }
        val chatRoomDriver = ChatRoomDriver.getInstance()
        chatRoomDriver?.let {
            // An empty roomId reuses the driver only when the current user is its host; a
            // non-empty roomId reuses it when it names the same room. Example: roomId empty and
            // the user is host, so onDriverReady runs with this model and no request is sent.
            if (TextUtils.isEmpty(chatRoomEntryModel.roomId)) {
                if (it.isCurrentUserHost()) {
                    onDriverReady(it, chatRoomEntryModel)
                    AppMethodBeat.o(11031)
                    return
                }
            } else if (it.isSameRoom(chatRoomEntryModel.roomId)) {
                onDriverReady(it, chatRoomEntryModel)
                AppMethodBeat.o(11031)
                return
            }

            // For a different room the old one is left first, and dispatch runs on both success
            // and error, so a failed leave still moves on to the new entry.
            if (it.hasUserModel()) {
                val disposable = it.leaveRoom()
                        .subscribeWith(object : ApiSubscriber<Boolean>() {
                            override fun handleData(b: Boolean?) {
                                AppMethodBeat.i(11025)
                                dispatchByEnterType(chatRoomEntryModel)
                                AppMethodBeat.o(11025)
                            }

                            override fun handleError(throwable: Throwable) {
                                AppMethodBeat.i(11027)
                                dispatchByEnterType(chatRoomEntryModel)
                                AppMethodBeat.o(11027)
                            }
                        })
                addDisposable(disposable)
            }
        } ?: run {
            // No driver exists, so there is nothing to leave and dispatch happens at once.
            dispatchByEnterType(chatRoomEntryModel)
        }
        AppMethodBeat.o(11031)
    }

    private fun dispatchByEnterType(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        // Values not listed do nothing, which leaves the activity open with no dialog. 0 checks
        // the user's own room status, 1 and 22 join by roomId, 20 creates a room with an empty
        // title, and 21 opens the create dialog in student mode without templates.
        when (chatRoomEntryModel.enterType) {
            0 -> checkMyRoomStatus(chatRoomEntryModel)//进入默认房间
            1 -> joinRoomById(chatRoomEntryModel)//根据id方式进入房间
            20 -> createPersonalRoom(chatRoomEntryModel, "")//直接创建
            21 -> showCreateRoomDialog(chatRoomEntryModel, null, true)//学生房模版
            22 -> joinRoomById(chatRoomEntryModel)
        }
        AppMethodBeat.o(11031)
    }

    private fun showCreateRoomDialog(chatRoomEntryModel: ChatRoomEntryModel, templates: List<CRoomTemplateModel>?, isStudent: Boolean) {
        AppMethodBeat.i(11033)
        // templates is null when reached from enterType 21, and the fetched non-empty list when
        // reached from loadTemplates.
        val createPersonalRoomDialog = CreateRoomInfoDialog.newInstance(templates, isStudent)
        createPersonalRoomDialog.setOnEditDoneListener(object : CreateRoomInfoDialog.EditDoneListener {
            override fun onConfirm(model: CRoomTemplateModel?, content: String?) {
                AppMethodBeat.i(11017)
                // For enterType 21 the chosen template is ignored and the typed content becomes
                // the room title. Any other type creates the room from the selected template with
                // that content.
                if (chatRoomEntryModel.enterType == 21) {
                    createPersonalRoom(chatRoomEntryModel, content)
                } else {
                    createRoomFromTemplate(chatRoomEntryModel, model, content)
                }
                AppMethodBeat.o(11017)
            }

            override fun onDismiss() {
                AppMethodBeat.i(11018)
                finishActivity()
                AppMethodBeat.o(11018)
            }
        })
        createPersonalRoomDialog.showDialog(fragmentManager)
        AppMethodBeat.o(11033)
    }

    /**
     * 创建个人房
     */
    private fun createPersonalRoom(chatRoomEntryModel: ChatRoomEntryModel, roomTitle: String?) {
        AppMethodBeat.i(11034)
        if (!checkNetwork()) {
            AppMethodBeat.o(11034)
            return
        }
        // The city comes from the last known location; an empty city is replaced by a fixed label
        // before the request is sent.
        val locationService = LocationService.obtain()
        val location = locationService.lastLocation
        val city = location.city
        val disposable = ChatRoomApi.createRoomByTitle(roomTitle, if (TextUtils.isEmpty(city)) "全国" else city).subscribeWith(object : ApiSubscriber<CRoomCreateModel>() {
            override fun handleData(createModel: CRoomCreateModel) {
                AppMethodBeat.i(10996)
                handleRoomCreated(chatRoomEntryModel, createModel)
                AppMethodBeat.o(10996)
            }

            override fun handleError(throwable: Throwable) {
                AppMethodBeat.i(10998)
                // Same error split as createRoomFromTemplate. ApiException 8021 shows the
                // login-conflict dialog, and any other ApiException code leaves and finishes
                // without a dialog. Non-API errors show the retry dialog.
                if (throwable is ApiException) {
                    if (TextUtils.equals(throwable.code, "8021")) {
                        showLoginConflictDialog(chatRoomEntryModel)
                        AppMethodBeat.o(10998)
                        return
                    }
                    leaveRoom()
                } else {
                    showLoadError(chatRoomEntryModel, throwable)
                }
                AppMethodBeat.o(10998)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(11034)
    }

    /**
     * 拉房间状态
     */
    private fun checkMyRoomStatus(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        if (!checkNetwork()) {
            AppMethodBeat.o(11031)
            return
        }
        // The server's int status is mapped through RoomStatus.valueOf; a null mapping or any
        // status not listed does nothing. Failures reach only ApiSubscriber's own handling, so
        // this class shows no dialog for them.
        val disposable = ChatRoomApi.getUserLevel().subscribeWith(object : ApiSubscriber<Int>() {
            override fun handleData(status: Int) {
                AppMethodBeat.i(10999)
                val roomStatus = RoomStatus.valueOf(status)
                roomStatus?.let {
                    when (it) {
                        // Frozen: the toast is shown first, then the retry dialog with code
                        // 4-40000, since no throwable is passed.
                        RoomStatus.FROZEN ->  {
                            ToastCompat.makeText(activity, ResourceUtils.getString(R.string.tip_chat_room_frozen), Toast.LENGTH_SHORT).show()
                            showLoadError(chatRoomEntryModel, null)
                        }
                        // A first creation and a closed room both fetch templates and differ only
                        // in the student flag. A normal status creates from a null template with a
                        // null title.
                        RoomStatus.FIRST_CREATE -> loadTemplates(chatRoomEntryModel, true)
                        RoomStatus.CLOSED -> loadTemplates(chatRoomEntryModel, false)
                        RoomStatus.NORMAL -> createRoomFromTemplate(chatRoomEntryModel, null, null)
                        else -> {
                        }
                    }
                }
                AppMethodBeat.o(10999)
            }

        })
        addDisposable(disposable)
        AppMethodBeat.o(11031)
    }

    /**
     * 根据房间id进入房间
     */
    private fun joinRoomById(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        if (!checkNetwork()) {
            AppMethodBeat.o(11031)
            return
        }
        // An empty roomId returns with no dialog and no finish.
        if (TextUtils.isEmpty(chatRoomEntryModel.roomId)) {
            AppMethodBeat.o(11031)
            return
        }
        val enterStartTime = System.currentTimeMillis()
        val disposable =
                ChatRoomApi.enterRoom(
                        chatRoomEntryModel.roomId,
                        chatRoomEntryModel.enterFrom,
                        chatRoomEntryModel.sweetRoomInviteTime,
                        chatRoomEntryModel.dispatchId
                ).subscribeWith(object : ApiSubscriber<CRoomCreateModel>() {
                    override fun handleData(createRoomModel: CRoomCreateModel) {
                        AppMethodBeat.i(11001)
                        handleRoomCreated(chatRoomEntryModel, createRoomModel)
                        // Entry is started first. If the room's template playType equals GANG_UP's
                        // type, a tracker event is also recorded with an empty attribute map.
                        val templateConfigVO = createRoomModel.templateConfigVO
                        if (templateConfigVO != null && templateConfigVO.playType == PlayType.GANG_UP.type) {
                            val map = HashMap<String, String>()
                            YppTracker.trackEvent("ElementId-H3BG8AFA", "PageId-58F7722D", map)
                        }
                        AppMethodBeat.o(11001)
                    }

                    override fun handleError(throwable: Throwable) {
                        AppMethodBeat.i(11003)
                        val logSuggest = throwable is CRStateException
                        // ApiException 8041 switches to the password dialog and 8021 to the
                        // login-conflict dialog. Any other API code leaves and finishes; non-API
                        // errors show the retry dialog with their code.
                        if (throwable is ApiException) {
                            val code = throwable.code
                            if (TextUtils.equals(code, "8041")) {
                                showPasswordDialog(chatRoomEntryModel)
                                AppMethodBeat.o(11003)
                                return
                            }
                            if (TextUtils.equals(code, "8021")) {
                                showLoginConflictDialog(chatRoomEntryModel)
                                AppMethodBeat.o(11003)
                                return
                            }
                            leaveRoom()
                        } else {
                            showLoadError(chatRoomEntryModel, throwable)
                        }
                        AppMethodBeat.o(11003)
                    }
                })
        addDisposable(disposable)
        AppMethodBeat.o(11031)
    }

    /**
     * 模版创建房间
     */
    private fun createRoomFromTemplate(chatRoomEntryModel: ChatRoomEntryModel, template: CRoomTemplateModel?, roomTitle: String?) {
        AppMethodBeat.i(11035)
        // Template and title may both be null, as when checkMyRoomStatus sees a normal status. An
        // empty city is replaced by the same fixed label as in createPersonalRoom.
        var locationService = LocationService.obtain()
        var location = locationService.lastLocation
        var city = location.city
        val disposable = ChatRoomApi.createRoom(roomTitle, template, if (TextUtils.isEmpty(city)) "全国" else city).subscribeWith(object : ApiSubscriber<CRoomCreateModel>() {
            override fun handleData(createModel: CRoomCreateModel) {
                AppMethodBeat.i(11013)
                handleRoomCreated(chatRoomEntryModel, createModel)
                AppMethodBeat.o(11013)
            }

            override fun handleError(throwable: Throwable) {
                AppMethodBeat.i(11015)
                if (throwable is ApiException) {
                    if (TextUtils.equals(throwable.code, "8021")) {
                        showLoginConflictDialog(chatRoomEntryModel)
                        AppMethodBeat.o(11015)
                        return
                    }
                    leaveRoom()
                } else {
                    showLoadError(chatRoomEntryModel, throwable)
                }
                AppMethodBeat.o(11015)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(11035)
    }

    /**
     * 获取房间模版
     */
    private fun loadTemplates(chatRoomEntryModel: ChatRoomEntryModel, isStudent: Boolean) {
        AppMethodBeat.i(11036)
        if (!checkNetwork()) {
            AppMethodBeat.o(11036)
            return
        }
        // Marks the entry model as a creation before the request, so the flag stays set even if
        // loading templates fails.
        chatRoomEntryModel.isCreate = true
        val disposable = ChatRoomApi.getRoomTemplates().subscribeWith(object : ApiSubscriber<List<CRoomTemplateModel>>() {
            override fun handleData(t: List<CRoomTemplateModel>?) {
                AppMethodBeat.i(11009)
                // A null or empty list counts as a failure and shows the retry dialog with code
                // 4-40000.
                if (t == null || t.isEmpty()) {
                    showLoadError(chatRoomEntryModel, null)
                } else {
                    // isStudent only selects the dialog mode; both branches pass the same list.
                    if (isStudent) {
                        showCreateRoomDialog(chatRoomEntryModel, t, true)
                    } else {
                        showCreateRoomDialog(chatRoomEntryModel, t, false)
                    }
                }
                AppMethodBeat.o(11009)
            }

            override fun handleError(throwable: Throwable) {
                AppMethodBeat.i(11011)
                // Any ApiException here leaves and finishes without a dialog; other errors show
                // the retry dialog.
                if (throwable is ApiException) {
                    leaveRoom()
                } else {
                    showLoadError(chatRoomEntryModel, throwable)
                }
                AppMethodBeat.o(11011)

            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(11036)
    }

    /**
     * On failure this leaves the current driver room, finishes the activity and shows a toast, so
     * callers only need to return. One entry may run it several times: joinRoomById,
     * handleRoomCreated and enterChatRoomDriver each check again.
     */
    private fun checkNetwork(): Boolean {
        AppMethodBeat.i(11037)
        //判断网络情况
        if (!NetworkUtils.isConnected(activity)) {
            leaveRoom()
            ToastCompat.makeText(activity, "当前网络情况不佳", Toast.LENGTH_SHORT).show()
            AppMethodBeat.o(11037)
            return false
        }
        AppMethodBeat.o(11037)
        return true
    }

    private fun handleRoomCreated(chatRoomEntryModel: ChatRoomEntryModel, createModel: CRoomCreateModel) {
        AppMethodBeat.i(11032)
        if (!checkNetwork()) {
            AppMethodBeat.o(11032)
            return
        }

        // A null background URL becomes empty. Only a non-empty URL starting with http is
        // preloaded into Glide's cache before the driver is set up, so a later load of the same
        // URL can come from cache.
        var bgUrl = createModel.backgroundUrl ?: ""
        if (!TextUtils.isEmpty(bgUrl) && bgUrl.startsWith("http")) {
            Glide.with(activity).asDrawable().load(bgUrl).preload()
        }
        enterChatRoomDriver(chatRoomEntryModel, createModel)

        AppMethodBeat.o(11032)
    }

    /**
     * Leaves through the driver when one exists, then finishes the activity.
     */
    private fun leaveRoom() {
        AppMethodBeat.i(11030)
        val driver = ChatRoomDriver.getInstance()
        driver?.leaveRoom()?.subscribe()
        finishActivity()
        AppMethodBeat.o(11030)
    }
    private fun showLoginConflictDialog(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        // Confirming does not retry directly. It opens the load-error dialog with no throwable, so
        // the user sees code 4-40000 and chooses between reloading and going back.
        NewDialogUtil.showSingleButtonDialog(activity, "请退出之前设备上登录的聊天室",
                R.string.ensure, object : NewDialogUtil.DialogCallback {
            override fun onClick(dialog: Dialog?, dialogAction: NewDialogUtil.DialogAction?) {
                AppMethodBeat.i(11016)
                showLoadError(chatRoomEntryModel, null)
                AppMethodBeat.o(11016)
            }
        })
        AppMethodBeat.o(11031)
    }

    private fun showLoadError(chatRoomEntryModel: ChatRoomEntryModel, throwable: Any?) {
        AppMethodBeat.i(11038)
        // The bracketed suffix comes from the error type. An ApiException with code 8021 gives
        // (0-8021), a CRStateException with code 40002 gives (40002), and null or any other type
        // gives (4-40000).
        var text = "聊天室数据加载失败，可以重新加载后进入房间。("
        text += when (throwable) {
            is ApiException -> "0-" + throwable.code
            is CRStateException -> throwable.code
            else -> "4-40000"
        }
        text += ")"
        NewDialogUtil.showTwoButtonDialog(activity, text, "重新加载", "返回首页",
                object : NewDialogUtil.DialogCallback {
                    override fun onClick(dialog: Dialog?, dialogAction: NewDialogUtil.DialogAction?) {
                        AppMethodBeat.i(11022)
                        // The dialog is dismissed before any action. Reload leaves the driver room
                        // and dispatches the same entry again on both outcomes, resetting
                        // callbackNotified so the callback can fire for the new entry.
                        dialog?.dismiss()
                        if (dialogAction == NewDialogUtil.DialogAction.POSITIVE) {
                            //重新加载，离开房间重进
                            val exitFlowable = ChatRoomDriver.getInstance()?.leaveRoom()
                            if (exitFlowable != null) {
                                exitFlowable.subscribe(object : ApiSubscriber<Boolean?>() {
                                    override fun handleData(t: Boolean?) {
                                        AppMethodBeat.i(11019)
                                        super.handleData(t)
                                        callbackNotified = false
                                        dispatchByEnterType(chatRoomEntryModel)
                                        AppMethodBeat.o(11019)
                                    }

                                    override fun handleError(throwable: Throwable?) {
                                        AppMethodBeat.i(11021)
                                        super.handleError(throwable)
                                        callbackNotified = false
                                        dispatchByEnterType(chatRoomEntryModel)
                                        AppMethodBeat.o(11021)
                                    }
                                })
                            } else {
                                // With no driver there is nothing to leave, so the entry is
                                // dispatched again at once.
                                dispatchByEnterType(chatRoomEntryModel)
                            }
                        } else {
                            // Any other action, including the second button, leaves the room and
                            // finishes the activity.
                            leaveRoom()
                        }
                        AppMethodBeat.o(11022)
                    }
                })

        AppMethodBeat.o(11038)
    }

    /**
     * 上报错误码
     */
    private fun reportError(str: String) {
        AppMethodBeat.i(11039)
        val split = str.split("-")
        val platform = when (split[0]) {
            "1" -> 1
            "2" -> 2
            else -> 3
        }
        val disposable = ChatRoomApi.submitVerifyCode(platform, if (split.size > 1) split[1] else str, 1).subscribeWith(ApiSubscriber<Boolean>())
        addDisposable(disposable)
        AppMethodBeat.o(11039)
    }

    private fun showPasswordDialog(chatRoomEntryModel: ChatRoomEntryModel) {
        AppMethodBeat.i(11031)
        val inputPasswordDialog = InputPasswordDialog.newInstance()
        // Completing a password retries entry while the dialog stays open; cancelling finishes the
        // activity.
        inputPasswordDialog.setListener(object : InputPasswordDialog.PasswordActionListener {
            override fun onPasswordComplete(password: String) {
                AppMethodBeat.i(11023)
                enterRoomWithPassword(chatRoomEntryModel, inputPasswordDialog, password)
                AppMethodBeat.o(11023)
            }

            override fun onCancel() {
                AppMethodBeat.i(11024)
                finishActivity()
                AppMethodBeat.o(11024)
            }
        })
        inputPasswordDialog.show(fragmentManager)
        AppMethodBeat.o(11031)
    }

    private fun enterRoomWithPassword(chatRoomEntryModel: ChatRoomEntryModel, inputPasswordDialog: InputPasswordDialog, password: String) {
        AppMethodBeat.i(11040)
        //判断网络情况
        if (!checkNetwork()) {
            AppMethodBeat.o(11040)
            return
        }

        // Sends the same entry fields as joinRoomById plus the password; the subscriber here is
        // built with false, unlike the others in this class.
        val disposable = ChatRoomApi.enterRoomWithPassword(
                chatRoomEntryModel.roomId,
                chatRoomEntryModel.enterFrom,
                password,
                chatRoomEntryModel.sweetRoomInviteTime,
                chatRoomEntryModel.dispatchId
        ).subscribeWith(object : ApiSubscriber<CRoomCreateModel>(false) {
            override fun handleData(chatRoomCreateModel: CRoomCreateModel) {
                AppMethodBeat.i(11004)
                handleRoomCreated(chatRoomEntryModel, chatRoomCreateModel)
                // The dialog is dismissed only after driver setup has started, so a failed attempt
                // keeps it open for another try.
                inputPasswordDialog.dismiss()
                AppMethodBeat.o(11004)
            }

            override fun handleError(throwable: Throwable) {
                AppMethodBeat.i(11006)
                // Only ApiException 8403 abandons entry. Every other error, API or not, marks the
                // dialog as wrong and waits for new input.
                if (throwable is ApiException && TextUtils.equals(throwable.code, "8403")) {
                    leaveRoom()
                    AppMethodBeat.o(11006)
                    return
                }
                inputPasswordDialog.showError()
                AppMethodBeat.o(11006)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(11040)
    }

    private fun enterChatRoomDriver(chatRoomEntryModel: ChatRoomEntryModel, createModel: CRoomCreateModel) {
        AppMethodBeat.i(11032)
        if (!checkNetwork()) {
            AppMethodBeat.o(11032)
            return
        }

        // Only one driver may exist. If getInstance still returns one, the case is reported and
        // logged, and entry stops here with no dialog, leaving the activity open.
        val existDriver = ChatRoomDriver.getInstance()
        if (existDriver != null) {
            YppDemeter.upload(YppDemeter.create("两个driver").withBizId("ChatRoom")
                    .withSubBizId("ChatRoom_enter").withLevel(DemeterLevel.NORMAL).withContent("没有退出前一个聊天室"))
            Logan.w("没有退出前一个聊天室", 3)
            AppMethodBeat.o(11032)
            return
        }

        // The new driver is registered as the singleton before it receives the create model, so
        // every getInstance call from here on finds it.
        val chatRoomDriver = ChatRoomDriver.createInstance()

        ChatRoomDriver.setInstance(chatRoomDriver)
        chatRoomDriver.provide(createModel)

        // With a template config, the configs load, the room timer starts and onDriverReady runs
        // right away, before enterChatRoom below has finished. Without one, this method never
        // calls onDriverReady.
        createModel.templateConfigVO?.let {
            chatRoomDriver.loadConfigs(it)
            val engine = chatRoomDriver.roomTimer
            engine.startTimer()
            onDriverReady(chatRoomDriver, chatRoomEntryModel)
        }

        /**
         * 数据层加载流程
         */
        val disposable = chatRoomDriver.enterChatRoom(activity).subscribeWith(object : ApiSubscriber<Boolean?>() {
            // An explicit false reports a CRStateException with code 40002 through the retry
            // dialog. True or null tells the board container that entry succeeded and refreshes
            // the first-charge banner.
            override fun handleData(result: Boolean?) {
                AppMethodBeat.i(11007)
                super.handleData(result)
                //成功调用board中进入
                if (result == false) {
                    showLoadError(chatRoomEntryModel, CRStateException("40002", "初始化三方出现未知异常"))
                } else {
                    chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_ENTER_ROOM_SUCCESS)
                    chatRoomDriver.refreshFirstChargeBanner()
                }
                AppMethodBeat.o(11007)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(11032)
    }

    private fun showGiftBoard(chatRoomDriver: ChatRoomDriver, chatRoomEntryModel: ChatRoomEntryModel?) {
        AppMethodBeat.i(11041)
        if (chatRoomEntryModel == null){
            AppMethodBeat.o(11041)
            return
        }
        // Only the giftBoard value acts; any other board value leaves the gift panel alone.
        when (chatRoomEntryModel.board) {
            "giftBoard" -> {
                // When both tabId and giftId are set, tabId is parsed and that gift is
                // preselected. Example: tabId 3 with giftId g gives PopGiftPanelControlModel(3,
                // g).
                if (!(TextUtils.isEmpty(chatRoomEntryModel.tabId) || TextUtils.isEmpty(chatRoomEntryModel.giftId))) {
                    try {
                        val intTabId = Integer.parseInt(chatRoomEntryModel.tabId)
                        val mPopGiftPanelControlModel = PopGiftPanelControlModel(intTabId, chatRoomEntryModel.giftId)
                        chatRoomDriver.provide(PopControlData(true, mPopGiftPanelControlModel))
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                } else {
                    // When only tabId is set, the panel opens on that tab with an empty gift, e.g.
                    // tabId 2 gives (2, empty). A non-numeric tabId is caught and nothing is
                    // provided.
                    if (!TextUtils.isEmpty(chatRoomEntryModel.tabId)) {
                        try {
                            val intTabId = Integer.parseInt(chatRoomEntryModel.tabId)
                            val mPopGiftPanelControlModel = PopGiftPanelControlModel(intTabId, "")
                            chatRoomDriver.provide(PopControlData(true, mPopGiftPanelControlModel))
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                    } else {
                        // With no tabId, -1 is passed as the tab, even when a giftId is present.
                        chatRoomDriver.provide(PopControlData(true, PopGiftPanelControlModel(-1, "")))
                    }
                }
            }
        }
        AppMethodBeat.o(11041)
    }

    /**
     * Holds the latest match-sound pool; playMatchSound and release both free it.
     */
    private var soundPool: SoundPool? = null

    private fun onDriverReady(chatRoomDriver: ChatRoomDriver, chatRoomEntryModel: ChatRoomEntryModel?) {
        AppMethodBeat.i(11041)
        // A null entry model, as from changeRoomTemplate, skips providing it and makes
        // showGiftBoard return at once.
        chatRoomEntryModel?.let {
            chatRoomDriver.provide(it)
        }
        /**
         * 业务板卡进入
         */
        showGiftBoard(chatRoomDriver, chatRoomEntryModel)
        // The notification takes the room title, room id and the userModel's avatar from the
        // driver's create model, fetching it once per field.
        NotificationHelper.getInstance().showRoomNotification(getRoomCreateModel(chatRoomDriver).roomTitle,
                getRoomCreateModel(chatRoomDriver).roomId,
                getRoomCreateModel(chatRoomDriver).userModel?.avatar)
        // The callback goes out before the room version is reset and the heartbeat is scheduled.
        notifyCallBack(chatRoomDriver)
        chatRoomDriver.resetRoomVersion()
        chatRoomDriver.scheduleHeartbeat()
        AppMethodBeat.o(11041)
    }

    private fun notifyCallBack(chatRoomDriver: ChatRoomDriver) {
        AppMethodBeat.i(11043)
        // The flag is set whether or not callBack exists, so a listener attached after the first
        // ready call misses this entry until a reset path clears the flag.
        if (callbackNotified.not()) {
            if (callBack != null) {
                callBack!!.onRoomEntry(chatRoomDriver)
            }
            callbackNotified = true
        }
        AppMethodBeat.o(11043)
    }

    /**
     * 匹配成功播放声音
     */
    private fun playMatchSound() {
        AppMethodBeat.i(11030)
        // One stream with a source quality of 5. The sound plays once, when loading completes.
        // Each call releases the previous pool before replacing soundPool, and release frees the
        // latest one.
        soundPool?.release()
        soundPool = SoundPool(1, AudioManager.STREAM_SYSTEM, 5)
        val soundID = soundPool?.load(activity, R.raw.match_success, 1)
        soundPool?.setOnLoadCompleteListener { _, _, _ ->
            AppMethodBeat.i(11012)
            // Plays at full volume on both channels with priority 0, no loop and normal rate.
            soundID?.let { soundPool?.play(it, 1f, 1f, 0, 0, 1f) }
            AppMethodBeat.o(11012)
        }
        AppMethodBeat.o(11030)
    }
}
