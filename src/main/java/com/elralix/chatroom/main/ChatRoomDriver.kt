/*
 * Drives a single chat-room session: it builds the SonaRoom with its plugins, enters it with
 * retries, and wires the audio, IM and game channels once entry succeeds. It also runs an
 * 18-second room-info heartbeat on the main looper and publishes newer config and room snapshots
 * through a shared Provider. It reacts to network loss, app background/foreground and external
 * audio-session commands, and tears everything down on exit. The expected order is createInstance,
 * then enterChatRoom and loadConfigs, then scheduleHeartbeat. exitRoom or leaveRoom ends the
 * session through destroy, which undoes the init registrations and nulls the shared instance.
 */
package com.elralix.chatroom.main

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.GangUpFriendInfoModel
import com.elralix.chatroom.entity.event.ChatRoomLeaveEvent
import com.elralix.chatroom.error.CRStateException
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.netobserver.NetChangeCallback
import com.elralix.chatroom.netobserver.NetWorkMonitor
import com.elralix.chatroom.ui.floatwindow.FloatWindowHelper
import com.elralix.chatroom.ui.gangup.GangUpOverFollowDialog
import com.elralix.chatroom.ui.gangup.GangUpStoreHelper
import com.elralix.chatroom.util.ChatRoomMsgMonitor
import com.elralix.chatroom.util.NotificationHelper
import com.elralix.chatroom.util.RetryObservable
import com.elralix.chatroom.util.ToastUtil
import com.elralix.net.exception.ApiException
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.IProvider
import com.velvatra.pattern.Observable
import com.velvatra.pattern.Provider
import com.velvatra.sona.RoomEntity
import com.velvatra.sona.RoomEvent
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.SonaRoomCallback
import com.velvatra.sona.SonaRoomObserver
import com.velvatra.sona.SonaRoomProduct
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.AudioPlayerPlugin
import com.velvatra.sona.plugin.AudioPlugin
import com.velvatra.sona.plugin.AudioVoiceMixPlugin
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.entity.MuteEntity
import com.velvatra.sona.plugin.entity.PluginEntity
import com.velvatra.sona.plugin.observer.AdminPluginObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.NetworkUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * @des 项目所有资源的大管家
 */
class ChatRoomDriver private constructor() : Handler.Callback, NetChangeCallback, IAudioSessionV2, IProvider, AppLifecycleManager.AppStatusListener {
    companion object {
        /**
         * The JVM names are renamed so that the property accessors do not clash with the explicit
         * getInstance/setInstance functions below, which Java callers use. The value is nulled by
         * destroy, so isRunning and the heartbeat guard read it as "session alive".
         */
        @get:JvmName("instanceOrNull") @set:JvmName("instanceSet")
        var instance:ChatRoomDriver? = null
        @JvmStatic fun getInstance(): ChatRoomDriver? = instance
        @JvmStatic fun setInstance(driver: ChatRoomDriver?) { instance = driver }
        /**
         * Builds a new driver but does not store it; the caller must pass it to setInstance for
         * the rest of the class to treat it as the live session.
         */
        fun createInstance():ChatRoomDriver{
            AppMethodBeat.i(10934)
            var chatRoomDriver = ChatRoomDriver()
            AppMethodBeat.o(10934)
            return chatRoomDriver
        }
    }

    /**
     * Backing store for the IProvider methods. Config and room-info models are published here
     * through observe(...).set, and destroy empties it via clear.
     */
    private val mProvider = Provider()
    /**
     * 这里用 WeakReference 是避免这里持有页面的引用,导致页面关闭后不能正常释放
     */
    private var containerRef = WeakReference<ChatRoomContainer?>(null)
    /**
     * A null assignment clears the existing reference in place instead of allocating an empty one;
     * either way, later reads return null.
     */
    var container: ChatRoomContainer?
        get() {
            AppMethodBeat.i(10974)
            val chatRoomContainer = containerRef.get()
            AppMethodBeat.o(10974)
            return chatRoomContainer
        }
        set(value) {
            AppMethodBeat.i(10975)
            if (value == null) {
                containerRef.clear()
            } else {
                containerRef = WeakReference(value)
            }
            AppMethodBeat.o(10975)
        }
    /**
     * The channels and timer are created lazily with this driver as owner. resetRoom and destroy
     * touch them unconditionally, so tearing down a session that never joined still instantiates
     * them.
     */
    val audioChannel: AudioChannel by lazy {
        AppMethodBeat.i(10937)
        val audioChannel2 = run {
            AppMethodBeat.i(10938)
            val audioChannel = AudioChannel(this)
            AppMethodBeat.o(10938)
            audioChannel
        }
        AppMethodBeat.o(10937)
        audioChannel2
    }
    val imChannel: IMChannel by lazy {
        AppMethodBeat.i(10954)
        val iMChannel = run {
            AppMethodBeat.i(10955)
            val iMChannel = IMChannel(this)
            AppMethodBeat.o(10955)
            iMChannel
        }
        AppMethodBeat.o(10954)
        iMChannel
    }
    val gameChannel: GameChannel by lazy {
        AppMethodBeat.i(10948)
        val gameChannel2 = run {
            AppMethodBeat.i(10949)
            val gameChannel = GameChannel(this)
            AppMethodBeat.o(10949)
            gameChannel
        }
        AppMethodBeat.o(10948)
        gameChannel2
    }
    val roomTimer: RoomTimer by lazy {
        AppMethodBeat.i(10962)
        var roomTimer2 = run {
            AppMethodBeat.i(10963)
            var roomTimer = RoomTimer(this)
            AppMethodBeat.o(10963)
            roomTimer
        }
        AppMethodBeat.o(10962)
        roomTimer2
    }

    /**
     * Replaced on every subscription to enterChatRoom through createRoom, and nulled by resetRoom.
     */
    var room: SonaRoom? = null
    /**
     * Set true only after entry and channel setup succeed, and set back to false in resetRoom.
     */
    var isJoined = false
    /**
     * Zero means no disconnect toast has been considered yet; isThrottled uses it as the start of
     * the current three-minute window.
     */
    private var lastCheckTime: Long = 0
    var isActive = true
    /**
     * 3 * 60 * 1000 = 180000 ms, the quiet period between two "network not smooth" toasts.
     */
    private val timeoutMillis = 3 * 60 * 1000
    private val disposables = CompositeDisposable()
    /**
     * -1 accepts any non-negative version on the next heartbeat; resetRoomVersion restores it so
     * the next room-info response is always republished.
     */
    private var roomVersion: Long = -1
    /**
     * Template version from the last loaded config. A heartbeat with a higher value asks the
     * container to reload the template.
     */
    private var templateVersion = -1
    /**
     * Main-looper handler with this driver as its Callback, so heartbeat messages arrive in
     * handleMessage on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * The only message code used; scheduleHeartbeat and the heartbeat callbacks queue it, and
     * destroy removes it together with everything else.
     */
    private val refreshWhat = 1

    /**
     * Registers for network, audio-session and app-status callbacks. destroy unregisters the same
     * three with the same API-level check for the network monitor, so the two must stay in step.
     */
    init {
        AppMethodBeat.i(10969)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetWorkMonitor.instance.register(this)
        }
        AudioSessionManager.getInstance().addSession(this)
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        AppMethodBeat.o(10969)
    }

    override fun provide(obj: Any) {
        AppMethodBeat.i(10970)
        mProvider.provide(obj)
        AppMethodBeat.o(10970)
    }

    override fun <T : Any?> acquire(clz: Class<T>): T? {
        AppMethodBeat.i(10971)
        val acquire = mProvider.acquire(clz)
        AppMethodBeat.o(10971)
        return acquire
    }

    override fun <T : Any?> remove(clz: Class<T>?) {
        AppMethodBeat.i(10972)
        mProvider.remove(clz)
        AppMethodBeat.o(10972)
    }

    override fun clear() {
        AppMethodBeat.i(10969)
        mProvider.clear()
        AppMethodBeat.o(10969)
    }

    override fun <T : Any?> observe(clz: Class<T>?): Observable<T> {
        AppMethodBeat.i(10973)
        val observe = mProvider.observe(clz)
        AppMethodBeat.o(10973)
        return observe
    }

    /**
     * Cold Flowable: each subscription rebuilds the room through createRoom and then tries
     * enterRoom, wrapping the callback in an Observable so RetryObservable can retry it. Success
     * sets up the IM, audio and game channels, marks isJoined and emits true. Failure after
     * retries is not raised as an error; the stream emits false and completes, so subscribers must
     * check the value.
     */
    fun enterChatRoom(activity: Activity): Flowable<Boolean> {
        AppMethodBeat.i(10981)
        val create = Flowable.create(object : FlowableOnSubscribe<Boolean> {
            // 订阅时创建房间并进入
            override fun subscribe(flowableEmitter: FlowableEmitter<Boolean>) {
                AppMethodBeat.i(10946)
                createRoom(activity)
                val observable = io.reactivex.Observable.create(object : ObservableOnSubscribe<Boolean> {
                    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                        AppMethodBeat.i(10941)
                        // The room id and score come from roomCreateModel at subscribe time, so
                        // that model must already be available before subscribing.
                        room?.enterRoom(roomCreateModel.roomId, SonaRoomProduct.CHATROOM, "", mapOf("score" to roomCreateModel.score), object : SonaRoomCallback {
                            override fun onSuccess(message: String?) {
                                AppMethodBeat.i(10939)
                                emitter.onNext(true)
                                emitter.onComplete()
                                AppMethodBeat.o(10939)
                            }

                            override fun onFailed(code: Int, message: String?) {
                                AppMethodBeat.i(10940)
                                emitter.onError(IllegalStateException("enter fail"))
                                AppMethodBeat.o(10940)
                            }
                        })
                        AppMethodBeat.o(10941)
                    }

                })
                val consumer1 = object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        AppMethodBeat.i(10943)
                        Logan.w("SonaRoom 加载成功 ${instance?.hashCode()}", 3)
                        // Channel setup runs only after the SDK confirms entry, because the
                        // channels depend on a joined room.
                        imChannel.addConnectObserver()
                        audioChannel.setupRoom()
                        gameChannel.registerGameRender()
                        isJoined = true
                        flowableEmitter.onNext(true)
                        flowableEmitter.onComplete()
                        AppMethodBeat.o(10943)
                    }

                }
                val consumer2 = object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        AppMethodBeat.i(10945)
                        flowableEmitter.onNext(false)
                        flowableEmitter.onComplete()
                        Logan.w("SonaRoom 加载失败 ${instance?.hashCode()}", 3)
                        AppMethodBeat.o(10945)
                    }

                }
                RetryObservable(observable).withRetry(3).subscribe(consumer1, consumer2)
                AppMethodBeat.o(10946)
            }

        }, BackpressureStrategy.BUFFER)
        AppMethodBeat.o(10981)
        return create
    }

    /**
     * Fetches the room config and publishes it to observers of CRoomConfigModel, recording its
     * templateVersion for the heartbeat comparison. It emits true for data and false for a null
     * body. A network error becomes a CRStateException with code "0-6666" instead of the raw
     * throwable.
     */
    fun loadConfigs(): Flowable<Boolean> {
        AppMethodBeat.i(10982)
        var apiSubscriberCreate = Flowable.create(object : FlowableOnSubscribe<Boolean> {
            override fun subscribe(emitter: FlowableEmitter<Boolean>) {
                AppMethodBeat.i(10960)
                ChatRoomApi.getRoomConfig().subscribe(object : ApiSubscriber<CRoomConfigModel>() {
                    override fun handleData(data: CRoomConfigModel?) {
                        AppMethodBeat.i(10957)
                        super.handleData(data)
                        if (data != null) {
                            observe(CRoomConfigModel::class.java).set { data }
                            templateVersion = data.templateVersion
                        }
                        emitter.onNext(data != null)
                        AppMethodBeat.o(10957)
                    }

                    override fun handleError(e: Throwable?) {
                        AppMethodBeat.i(10959)
                        super.handleError(e)
                        emitter.onError(CRStateException("0-6666", "聊天室玩法加载失败"))
                        AppMethodBeat.o(10959)
                    }

                })
                AppMethodBeat.o(10960)
            }

        }, BackpressureStrategy.BUFFER)
        AppMethodBeat.o(10982)
        return apiSubscriberCreate
    }

    /**
     * Synchronous variant for a config that is already in hand: it publishes the model and takes
     * the template version from roomConfigModel after publishing.
     */
    fun loadConfigs(configModel: CRoomConfigModel) {
        AppMethodBeat.i(10983)
        observe(CRoomConfigModel::class.java).set { configModel }
        templateVersion = roomConfigModel.templateVersion
        AppMethodBeat.o(10983)
    }

    /**
     * 刷新首充榜
     */
    fun refreshFirstChargeBanner() {
        AppMethodBeat.i(10969)
        container?.dispatchMessage(BoardMessage.MSG_REFRESH_FIRST_CHARGE_BANNER, false)
        AppMethodBeat.o(10969)
    }

    /**
     * 判断是否需要拦截 true 拦截
     */
    private fun isThrottled(): Boolean {
        AppMethodBeat.i(10984)
        val currentTimeMillis = System.currentTimeMillis()
        if (lastCheckTime == 0L) {
            lastCheckTime = currentTimeMillis
            AppMethodBeat.o(10984)
            return false
        }
        if (currentTimeMillis - lastCheckTime <= timeoutMillis) {
            AppMethodBeat.o(10984)
            return true
        }
        lastCheckTime = currentTimeMillis
        AppMethodBeat.o(10984)
        return false
    }

    // 网络切换回调 Callback
    override fun onNetworkChanged(networkType: Int) {
        AppMethodBeat.i(10985)
        if (!NetworkUtils.isConnected(EnvironmentService.getInstance().context)) {
            if (isThrottled()) {
                AppMethodBeat.o(10985)
                return
            }
            ToastUtil.showShortAsync("网络不太顺畅喔～快检查网络设置叭")
        }
        AppMethodBeat.o(10985)
    }

    /**
     * Reports the session as running while the shared instance is set; it becomes false after
     * destroy nulls it.
     */
    override fun isRunning(): Boolean {
        AppMethodBeat.i(10984)
        val z = instance != null
        AppMethodBeat.o(10984)
        return z
    }

    /**
     * Reports that this session does not support close, yet close still exits the room and returns
     * true when invoked.
     */
    override fun supportClose(): Boolean {
        AppMethodBeat.i(10984)
        AppMethodBeat.o(10984)
        return false
    }

    override fun close(): Boolean {
        AppMethodBeat.i(10984)
        exitRoom()
        AppMethodBeat.o(10984)
        return true
    }

    /**
     * Handles commands from the audio session manager and answers through onResult. Code 0 is
     * success and 1 is refusal. Codes 2 and 3 report whether the float window is dismissed. Close
     * and pause are refused unless the current role is a plain USER, because a user on the mic or
     * in the queue must step down first. A null actionType is replaced with the failure text
     * before matching.
     */
    override fun doAction(action: IAudioSessionActionResult?) {
        AppMethodBeat.i(10986)
        action?.run {
            when (actionType ?: "操作失败") {
                ActionType.CLOSE -> {
                    // A normal close is allowed only when the room is shown in the float window or
                    // the request explicitly names the chatroom session type.
                    if (FloatWindowHelper.instance.isShowing || TextUtils.equals(actionName, "chatroom")) {
                        when (currentRole) {
                            RoomRole.USER -> {
                                exitRoom()
                                onResult(0, "关闭成功")
                            }
                            else -> onResult(1, "当前聊天室麦上或排队中，请先下麦")
                        }
                    } else {
                        onResult(1, "聊天室不存于悬浮窗状态")
                    }
                }
                ActionType.PAUSE_ALL, ActionType.PAUSE_AUDIO -> {
                    when (currentRole) {
                        RoomRole.USER -> {
                            room?.getPlugin(AudioPlugin::class.java)?.stopListen(null)
                            FloatWindowHelper.instance.minimize()
                            onResult(0, "静音成功")
                        }
                        else -> onResult(1, "当前聊天室麦上或排队中，请先下麦")
                    }
                }
                ActionType.RESUME_ALL, ActionType.RESUME_AUDIO -> {
                    // Resume has no role check: it restarts listening and restores the float
                    // window for any role.
                    room?.getPlugin(AudioPlugin::class.java)?.startListen(null)
                    FloatWindowHelper.instance.resumeIfHidden()
                    onResult(0, "恢复静音成功")
                }
                // Forced close skips both the float-window and role checks.
                ActionType.CLOSE_FORCE -> {
                    exitRoom()
                    onResult(0, "关闭成功")
                }
                ActionType.FLOATWINDOW_SHOW -> {
                    if (FloatWindowHelper.instance.isDismissed) onResult(2, "在聊天室且悬浮窗关闭")
                    else onResult(3, "在聊天室且悬浮窗显示或隐藏")
                }
                else -> onResult(1, "操作失败")
            }
        }
        AppMethodBeat.o(10986)
    }

    override fun getSessionName(): String {
        return "聊天室"
    }

    override fun getSessionType(): String {
        return "chatroom"
    }

    override fun onBackground() {
        AppMethodBeat.i(10969)
        FloatWindowHelper.instance.minimize()
        AppMethodBeat.o(10969)
    }

    override fun onForeground() {
        AppMethodBeat.i(10969)
        FloatWindowHelper.instance.resumeIfHidden()
        AppMethodBeat.o(10969)
    }

    override fun onExit() {
        AppMethodBeat.i(10969)
        AppMethodBeat.o(10969)
    }

    /**
     * Reads the room id first, then tears down local state and returns the server quit request.
     * Off the main thread, destroy is posted to the handler, so the quit request can be built
     * before teardown actually runs. On the main thread, teardown completes before the request is
     * created.
     */
    fun leaveRoom(): Flowable<Boolean> {
        AppMethodBeat.i(10982)
        val roomId = roomCreateModel.roomId
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(object : Runnable {
                override fun run() {
                    AppMethodBeat.i(10947)
                    destroy()
                    AppMethodBeat.o(10947)
                }

            })
        } else {
            destroy()
        }
        val quitRoom = ChatRoomApi.quitRoom(roomId)
        AppMethodBeat.o(10982)
        return quitRoom
    }

    /**
     * 退出房间
     */
    fun exitRoom() {
        AppMethodBeat.i(10969)
        val isDoPlay: Boolean = isGangUpPlay()
        val isCurrentUserHost: Boolean = isCurrentUserHost()
        val roomId: String? = roomId
        leaveRoom().subscribe()
        container?.closeRoom()
        YppTracker.getReferPage()
        ChatRoomMsgMonitor.clearMonitors()
        if (isDoPlay) {
            showGangUpOverFollowDialog(roomId, isCurrentUserHost)
        }
        AppMethodBeat.o(10969)
    }

    private fun addDisposable(disposable: Disposable) {
        AppMethodBeat.i(10987)
        disposables.add(disposable)
        AppMethodBeat.o(10987)
    }

    /**
     * Heartbeat step. It runs only for the refresh code and while the shared instance still refers
     * to the current room id. Both the success and error paths queue the next run 18 s later, so
     * one successful pass keeps the loop alive until destroy removes pending messages. Returning
     * false lets other message codes fall through.
     */
    override fun handleMessage(msg: Message?): Boolean {
        AppMethodBeat.i(10988)
        if (msg?.what == refreshWhat && instance?.roomId == roomCreateModel.roomId) {
            val disposable = ChatRoomCommandApi.getRoomInfo(roomCreateModel.roomId).subscribeWith(object : ApiSubscriber<CRoomInfoModel>(false) {
                override fun handleData(model: CRoomInfoModel?) {
                    AppMethodBeat.i(10951)
                    handler.sendEmptyMessageDelayed(refreshWhat, 18 * 1000L)
                    model?.run {
                        // Only strictly newer, non-negative versions are published. Example: with
                        // roomVersion 5, a response with version 5 is ignored and one with version
                        // 6 is stored and pushed to observers.
                        if (model.version > roomVersion && model.version > -1) {
                            roomVersion = model.version
                            observe(CRoomInfoModel::class.java).set { model }
                        }
                        if (model.templateVersion > templateVersion) {
                            container?.dispatchMessage(BoardMessage.MSG_TEMPLATE_RELOAD)
                        }
                        // Voice order info is forwarded on every successful response, independent
                        // of the version check.
                        model.voiceOrderSimple?.let {
                            container?.dispatchMessage(BoardMessage.MSG_VOICE_ROOM_INFO, it)
                        }
                    }
                    AppMethodBeat.o(10951)
                }

                override fun handleError(throwable: Throwable?) {
                    AppMethodBeat.i(10953)
                    handler.sendEmptyMessageDelayed(refreshWhat, 18 * 1000L)
                    // Server code "8102" is treated as the room having been closed: the user is
                    // told and the session exits. Because destroy then clears the handler, the
                    // retry queued just above never fires.
                    if (throwable is ApiException && TextUtils.equals(throwable.code, "8102")) {
                        ToastUtil.showShortResAsync(R.string.room_closed)
                        exitRoom()
                        AppMethodBeat.o(10953)
                        return
                    }
                    AppMethodBeat.o(10953)
                }
            })
            // Tracked so destroy can dispose an in-flight room-info request.
            addDisposable(disposable)
            AppMethodBeat.o(10988)
            return true
        }
        AppMethodBeat.o(10988)
        return false
    }

    fun resetRoomVersion() {
        AppMethodBeat.i(10969)
        roomVersion = -1
        AppMethodBeat.o(10969)
    }

    /**
     * Removes any pending heartbeat before sending one immediately, so repeated calls do not start
     * parallel 18-second loops.
     */
    fun scheduleHeartbeat() {
        AppMethodBeat.i(10969)
        handler.removeMessages(refreshWhat)
        handler.sendEmptyMessage(refreshWhat)
        AppMethodBeat.o(10969)
    }

    /**
     * Ordering matters here. Subscriptions and queued heartbeats are dropped first so no callback
     * runs against a half-released room. The room and channels are released next, then the global
     * registrations made in init are undone. Finally the instance is nulled and the provider
     * emptied, after which isRunning is false and heartbeat guards fail.
     */
    private fun destroy() {
        AppMethodBeat.i(10969)
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        resetRoom()
        roomTimer.cancelTimer()
        FloatWindowHelper.instance.dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetWorkMonitor.instance.unregister(this)
        }
        AudioSessionManager.getInstance().removeSession(this)
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        NotificationHelper.getInstance().cancelNotification()
        instance = null
        clear()
        AppMethodBeat.o(10969)
    }

    /**
     * 一起玩结束，有一起玩的好友时弹出关注弹窗，并上报埋点
     * @param roomId String? 聊天室id
     * @param isHost Boolean 当前用户是否是房主
     */
    @SuppressLint("CheckResult")
    private fun showGangUpOverFollowDialog(roomId: String?, isHost: Boolean) {
        // The leave event is posted before the friends request, so listeners learn of the exit
        // even if the request fails.
        AppMethodBeat.i(10989)
        EventBus.getDefault().post(ChatRoomLeaveEvent())
        ChatRoomApi.getGangUpFriends(roomId).subscribe(object : ApiSubscriber<List<GangUpFriendInfoModel>>(false) {
            override fun handleData(model: List<GangUpFriendInfoModel>?) {
                AppMethodBeat.i(10967)
                super.handleData(model)
                model?.run {
                    if (this.isNotEmpty()) {
                        // 有一起玩的好友时弹出关注弹窗
                        ChatRoomModule.getTopActivity()?.let {
                            if (it is FragmentActivity) {
                                GangUpOverFollowDialog.newInstance(this).showDialog(it.supportFragmentManager)
                            }
                        }
                    }
                    // The kicked flag is set by the admin observer in createRoom before it calls
                    // exitRoom. closeType is "0" for kicked and "1" otherwise. Example: a guest
                    // who left normally with two play partners reports closeType 1, resultStatus 1
                    // and resultNumber 2. The host reports only closeType.
                    val userKicked = (GangUpStoreHelper.instance.get("userKicked") == true)
                    if (!isHost) {
                        val map = HashMap<String, String>()
                        map["closeType"] = if (userKicked) "0" else "1"
                        map["resultStatus"] = if (this.isEmpty()) "0" else "1"
                        map["resultNumber"] = "${this.size}"
                        YppTracker.trackClickWithParams("ElementId-3E7GG958", "PageId-58F7722D", map)
                    } else {
                        val map = HashMap<String, String>()
                        map["closeType"] = if (userKicked) "0" else "1"
                        YppTracker.trackClickWithParams("ElementId-A998GA2A", "PageId-58F7722D", map)
                    }
                    // Cleared after tracking so a kicked flag does not carry into the next
                    // session; a null response skips tracking and leaves the store as it was.
                    GangUpStoreHelper.instance.clear()
                }
                AppMethodBeat.o(10967)
            }
        })
        AppMethodBeat.o(10989)
    }

    /**
     * Builds a new SonaRoom with audio, mixing, player, connect, game and admin plugins. The game
     * plugin is enabled only when the current user is host. Admin changes that name the current
     * user, and admin removals with code 1 that do, mark the user as kicked and exit. A ROOM_CLOSE
     * event from the SDK also exits.
     */
    private fun createRoom(activity: Activity) {
        AppMethodBeat.i(10980)
        room = SonaRoom()
        room?.addPlugin(AudioPlugin::class.java)?.configure(AudioConfig(true, 500))
        room?.addPlugin(AudioVoiceMixPlugin::class.java)
        room?.addPlugin(AudioPlayerPlugin::class.java)
        room?.addPlugin(ConnectPlugin::class.java)
        val config = GameConfig(activity).apply { this.enabled = isCurrentUserHost() }
        room?.addPlugin(GamePlugin::class.java)?.configure(config)
        room?.addPlugin(AdminPlugin::class.java)?.setObserver(object : AdminPluginObserver {
            override fun onUserMuted(code: Int, muteEntity: MuteEntity?) {
                // do nothing
            }

            override fun onAdminAdded(code: Int, entity: PluginEntity?) {
                AppMethodBeat.i(10965)
                AppMethodBeat.o(10965)
            }

            override fun onAdminChanged(entity: PluginEntity?) {
                AppMethodBeat.i(10964)
                if (TextUtils.equals(entity?.uid, currentUid)) {
                    GangUpStoreHelper.instance.put("userKicked", true)
                    exitRoom()

                }
                AppMethodBeat.o(10964)
            }

            override fun onAdminRemoved(code: Int, entity: PluginEntity?) {
                AppMethodBeat.i(10965)
                if (code == 1) if (TextUtils.equals(entity?.uid, currentUid)) {
                    GangUpStoreHelper.instance.put("userKicked", true)
                    exitRoom()
                }
                AppMethodBeat.o(10965)
            }
        })
        room?.observe(object : SonaRoomObserver {
            override fun onRoomEvent(event: RoomEvent, roomEntity: RoomEntity) {
                AppMethodBeat.i(10966)
                if (event == RoomEvent.ROOM_CLOSE) {
                    exitRoom()
                }
                AppMethodBeat.o(10966)
            }
        })
        AppMethodBeat.o(10980)
    }

    /**
     * The room observer is detached before leaving, so room events fired during leave no longer
     * reach exitRoom. Channels are released before the room reference is dropped and isJoined is
     * cleared.
     */
    private fun resetRoom() {
        AppMethodBeat.i(10969)
        imChannel.removeConnectObserver()
        audioChannel.release()
        gameChannel.unregisterGameObserver()
        room?.observe(null)
        room?.leaveRoom(null)
        room = null
        isJoined = false
        AppMethodBeat.o(10969)
    }
}
