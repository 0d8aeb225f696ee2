/*
 * Binds one SonaRoom chat session at a time and fans its messages out to registered consumers.
 * enterRoom stores the room and session fields under sessionLock, starts the asynchronous entry,
 * installs a ConnectPlugin observer, and registers kick-out and custom-notification observers;
 * exitRoom undoes all of this, so the two calls must alternate. Incoming custom messages from the
 * plugin, from notifications or from local code go through handleCustomMessageImpl, which flattens
 * batches, builds each message and passes it through local filters to every consumer. Outgoing
 * text and custom messages go through the room's ConnectPlugin. When entry fails with one specific
 * code, retryConnect waits for login through onEvent before reconnecting.
 */
package com.ixrovio.baselive.im.core

import android.text.TextUtils
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.common.collect.Sets
import com.ixrovio.baselive.data.api.BaseLiveApi
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomBatchMessage
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomNobleHideMessage
import com.ixrovio.baselive.im.msg.LiveCustomMessageParser
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.network.CertificationInfo
import com.ixrovio.network.LimitingConsumption
import com.ixrovio.network.LimitingTransform
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.showLimitingConsumption
import com.mivomex.common.util.MatrixPackageUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.SonaRoomCallback
import com.velvatra.sona.SonaRoomProduct
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import com.velvatra.util.log.LogUtil
import com.elralix.net.bean.ResponseResult
import com.elralix.net.util.JsonUtil
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Implements two observer interfaces: onCustomNotificationComing handles pushed notifications, and
 * onEvent receives auth status while retryConnect has subscribed it. The constructor is private,
 * so callers obtain objects through instance or createInstance.
 */
class IMSdk private constructor() : IMNotificationManager.IMNotificationObserver, IMObserver<StatusCodeEnum> {

    companion object {
        /**
         * Created on first access of instance; Kotlin's default lazy is synchronized, so
         * concurrent first calls still share one object.
         */
        private val instanceDelegate by lazy {
            IMSdk()
        }

        @get:JvmName("instanceValue")
        val instance: IMSdk
            get() {
                // Most methods start like this: if the dispatcher reports the call as supported,
                // its result is returned and the normal body is skipped.
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12703, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as IMSdk
                }
                // The i/o calls bracket the body with the same id; every exit path after the i
                // call, including early returns, calls o first.
                AppMethodBeat.i(28737)
                val instance = instanceDelegate
                AppMethodBeat.o(28737)
                return instance
            }

        /**
         * The instance getter is renamed to instanceValue for Java, so this static method gives
         * Java callers a getInstance() that returns the same shared object.
         */
        @JvmStatic
        fun getInstance(): IMSdk = instance

        /**
         * Builds a separate object each time; its session state is independent of the shared
         * instance.
         */
        fun createInstance(): IMSdk {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12703, 1)
            if (patchResult.isSupported) {
                return patchResult.result as IMSdk
            }
            AppMethodBeat.i(28738)
            val imSdk = IMSdk()
            AppMethodBeat.o(28738)
            return imSdk
        }
    }

    /**
     * Set by enterRoom; when true and no player info exists, a successful entry still reports a
     * map containing sonaRoomId.
     */
    private var isCreator = false
    /**
     * True only after a successful entry or a reconnect started by retryConnect; it gates the
     * connection notices, the exit message, sendEnterMessage and the single reconnect.
     */
    private var isEntered = false
    /**
     * Non-null while a session is bound; enterRoom refuses with -7 if it is already set, and
     * exitRoom clears it.
     */
    var sonaRoom: SonaRoom? = null
        private set
    var liveRoomId = ""
        private set
    /**
     * Passed to build() for messages arriving through the observer, notifications and
     * addLocalMessage.
     */
    private var richFormat = false
    /**
     * Read outside sessionLock by retryConnect, so it is volatile to make exitRoom's reset visible
     * there.
     */
    @Volatile
    private var running = false
    /**
     * Serializes only enterRoom and exitRoom; other methods read the session fields without
     * holding it.
     */
    private val sessionLock = Any()
    /**
     * A copy-on-write set ignores duplicate consumers and lets addMessage iterate a snapshot, so
     * consumers may be added or removed while a message is being delivered.
     */
    private val consumers = CopyOnWriteArraySet<MessageConsumer<CRoomMessage>>()
    /**
     * A concurrent set created on first use; exitRoom empties it when a session ends.
     */
    private val msgFilterPoolDelegate by lazy {
        Sets.newConcurrentHashSet<String>()
    }

    val msgFilterPool: MutableSet<String>
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12709, 0)
            if (patchResult.isSupported) {
                return patchResult.result as MutableSet<String>
            }
            AppMethodBeat.i(29044)
            val pool = msgFilterPoolDelegate
            AppMethodBeat.o(29044)
            return pool
        }

    /**
     * Starts true and is written from plugin and entry callbacks, hence volatile.
     */
    @Volatile
    private var imRoomConnected = true

    /**
     * Read-only view of isCreator for the current session.
     */
    val creatorConfig: Boolean
        get() = isCreator

    fun isImRoomConnected(): Boolean {
        return imRoomConnected
    }

    /**
     * Affects only messages handled after this call; exitRoom resets it to false.
     */
    fun setRichFormat(format: Boolean) {
        this.richFormat = format
    }

    /**
     * Wraps the text in an envelope with type 11100, the barrage flag and a data object, and sends
     * it through the ConnectPlugin; the outcome is posted as a MsgSendStateEvent. With no bound
     * room or no ConnectPlugin nothing is sent and no event is posted.
     */
    fun sendTextMessage(
        replied: String? = null, content: String, repeat: Boolean = false,
        barrage: Boolean = false, msgType: Int = 0,
        emoticonId: String? = "", bigImage: String? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(replied, content, repeat, barrage, msgType, emoticonId, bigImage), this, false, 12709, 8).isSupported) return
        AppMethodBeat.i(29081)
        val data = JSONObject()
        // replied and isRepeat are added only when set, so receivers see an absent key rather than
        // an empty or false value.
        if (!TextUtils.isEmpty(replied)) {
            data.put("replied", replied)
        }
        if (repeat) {
            data.put("isRepeat", true)
        }
        data.put("text", content)
        data.put("msgType", msgType)
        data.put("emoticonId", emoticonId) //发送文字和表情时会一同发送表情id
        val sendS = JSONObject()
        sendS.put("data", data)
        sendS.put("barrage", barrage)
        sendS.put("type", 11100)
        // One event object is shared by both callbacks; onSuccess fills every field, while the
        // failure branches set only state and, for 8007, the error text.
        val xxqNotifyEvent = LiveEvent.MsgSendStateEvent()
        sonaRoom?.getPlugin(ConnectPlugin::class.java)?.sendMessage(ConnectMessage.MessageCreator.fromJson(sendS), object : PluginCallback {
            override fun onSuccess() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12708, 0).isSupported) return
                AppMethodBeat.i(29032)
                xxqNotifyEvent.state = true
                xxqNotifyEvent.content = content
                xxqNotifyEvent.nobleType = barrage
                xxqNotifyEvent.repeat = repeat
                xxqNotifyEvent.replied = replied
                xxqNotifyEvent.msgType = msgType
                xxqNotifyEvent.bigImage = bigImage
                xxqNotifyEvent.emoticonId = emoticonId
                LiveHelper.postEvent(xxqNotifyEvent)
                AppMethodBeat.o(29032)
            }

            override fun onFailure(errCode: Int, error: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(errCode, error), this, false, 12708, 1).isSupported) return
                AppMethodBeat.i(29036)
                val errorCode = errCode.toString()
                val message = errCode.toString()
                // The error code string is used as both code and message, with the error text
                // beside it, and the result is fed to a subscriber's onNext before the
                // code-specific branches run.
                val response = ResponseResult.create<Any>(errorCode, message, error, Any(), null)
                object : XxqResultSubscriber<Any>(null, true) {
                }.onNext(response)
                // For example, errCode 8007 posts state false with the error text, 9011 posts no
                // event and may start the limiting flow, and any other code posts state true with
                // none of the message fields filled.
                when (errCode) {
                    8007 -> {
                        xxqNotifyEvent.state = false
                        if (error != null)
                            xxqNotifyEvent.error = error
                        LiveHelper.postEvent(xxqNotifyEvent)
                    }
                    9011 -> {//触发限制消费逻辑
                        try {
                            // Without a cached package name the branch returns without showing
                            // anything or posting an event.
                            if (!MatrixPackageUtils.hasCachedPackageName()) {
                                AppMethodBeat.o(29036)
                                return
                            }
                            // The error string is parsed as JSON into LimitingTransform, then its
                            // certification field is parsed again; if that yields null, nothing is
                            // shown. Parse exceptions are caught below so the callback does not
                            // throw.
                            val dataInfo = JsonUtil.fromJson(error, LimitingTransform::class.java)
                            val info = JsonUtil.fromJson(dataInfo?.certification, CertificationInfo::class.java)
                            if (info == null) {
                                AppMethodBeat.o(29036)
                                return
                            }
                            // cons is built only when the first parse gave a non-null object.
                            var cons: LimitingConsumption? = null
                            dataInfo?.let {
                                cons = LimitingConsumption(it.traceId, it.scene, it.certType, it.showType, info, it.riskTraceId)
                            }
                            showLimitingConsumption(cons, null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        xxqNotifyEvent.state = true
                        LiveHelper.postEvent(xxqNotifyEvent)
                    }
                }
                AppMethodBeat.o(29036)
            }
        })
        AppMethodBeat.o(29081)
    }

    /**
     * Rejects a new session synchronously through enterResult: -5 while one is running, -7 while a
     * room is still bound. Otherwise it binds the session, starts the asynchronous entry, and
     * installs the plugin, kick-out and notification observers right away, before the entry result
     * arrives.
     */
    fun enterRoom(
        sona: SonaRoom,
        isCreatorConfig: Boolean,
        roomId: String,
        enterResult: (code: Int, error: String?, extra: Map<String, Any>?) -> Unit,
        onConnectError: ((code: Int, error: String?, extra: Map<String, Any>?) -> Unit)?,
        kickOutObserver: IMObserver<ChatRoomKickOutEvent>,
        product: SonaRoomProduct = SonaRoomProduct.LIVE
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sona, isCreatorConfig, roomId, enterResult, onConnectError, kickOutObserver, product), this, false, 12709, 1).isSupported) return
        AppMethodBeat.i(29059)
        synchronized(sessionLock) {
            if (running) {
                LogUtil.d("[LiveRoom][Chat***Service] enterRoom forbid : running")
                enterResult.invoke(-5, null, null)
                AppMethodBeat.o(29059)
                return
            }
            if (this.sonaRoom !== null) {
                LogUtil.d("[LiveRoom][Chat***Service] enterRoom forbid : sona exits")
                enterResult.invoke(-7, null, null)
                AppMethodBeat.o(29059)
                return
            }
            // The fields are set before calling the room so its callbacks see this session;
            // running stays true until exitRoom, blocking further entries.
            this.sonaRoom = sona
            this.isCreator = isCreatorConfig
            this.liveRoomId = roomId
            this.isEntered = false
            this.imRoomConnected = true
            running = true
            LogUtil.i("[LiveRoom][Chat***Service] enterRoom start(liveRoomId:$liveRoomId)")
            sonaRoom?.enterRoom(liveRoomId, product, "", null, object : SonaRoomCallback {
                override fun onSuccess(roomId: String?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(roomId), this, false, 12704, 0).isSupported) return
                    AppMethodBeat.i(29003)
                    LogUtil.i("[LiveRoom][Chat***Service] enterRoom success (roomId:$roomId)")
                    isEntered = true
                    imRoomConnected = true
                    // Player info is copied into a mutable map so sonaRoomId can be added. A
                    // creator with no player info gets {"sonaRoomId": roomId or ""}; a non-creator
                    // with no player info gets a null extra without sonaRoomId.
                    val extra = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPlayerInfo()?.toMutableMap()
                    if (isCreator && extra == null) {
                        enterResult.invoke(0, null, mutableMapOf("sonaRoomId" to roomId.stringOrEmpty()))
                    } else {
                        extra?.put("sonaRoomId", roomId.orEmpty())
                        enterResult.invoke(0, null, extra)
                    }
                    AppMethodBeat.o(29003)
                }

                override fun onFailed(code: Int, reason: String?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(code, reason), this, false, 12704, 1).isSupported) return
                    AppMethodBeat.i(29006)
                    LogUtil.d("[LiveRoom][Chat***Service] enterRoom failed code : $code, reason : $reason")
                    // Code 50016 still reports 0 to the caller with the player info, but marks the
                    // connection down, reports the error and starts retryConnect; any other code
                    // reports 1 with the reason and does not retry.
                    if (code == 50016) {
                        imRoomConnected = false
                        val extra = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPlayerInfo()
                        enterResult.invoke(0, null, extra)
                        Soraka.instance.reportErrorWithExt(
                            "LIVE_AUDIENCE",
                            "CHAT_ENTER_FAILED",
                            "XXQ:进入聊天室失败 : ASSEMBLE FAILED",
                            reason
                        )
                        retryConnect()
                    } else {
                        imRoomConnected = false
                        enterResult.invoke(1, reason, null)
                    }
                    AppMethodBeat.o(29006)
                }
            })
            // Any observer already on the plugin is detached before this session's observer is
            // installed.
            sonaRoom?.getPlugin(ConnectPlugin::class.java)?.apply {
                setObserver(null)
                setObserver(object : ConnectPluginObserver {
                    override fun onConnected() {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12705, 2).isSupported) return
                        AppMethodBeat.i(29014)
                        imRoomConnected = true
                        // Connection notices are posted only after entry, so connection changes
                        // during the initial entry stay silent.
                        if (isEntered) {
                            handleCustomMessageImpl(CRoomCommonMessage("消息连接成功"), richFormat)
                            LogUtil.i("[LiveRoom][Chat***Service] onReconnect")
                        }
                        AppMethodBeat.o(29014)
                    }

                    override fun onDisconnect() {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12705, 1).isSupported) return
                        AppMethodBeat.i(29012)
                        imRoomConnected = false
                        if (isEntered) {
                            handleCustomMessageImpl(CRoomCommonMessage("消息断开，正在尝试重连…"), richFormat)
                            LogUtil.i("[LiveRoom][Chat***Service] onDisconnect")
                        }
                        AppMethodBeat.o(29012)
                    }

                    // Errors post no chat notice; they mark the connection down and forward only
                    // the code to onConnectError, if one was given.
                    override fun onError(errCode: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(errCode), this, false, 12705, 3).isSupported) return
                        AppMethodBeat.i(29017)
                        imRoomConnected = false
                        onConnectError?.invoke(errCode, null, null)
                        LogUtil.d("[LiveRoom][Chat***Service] onConnectError code: $errCode")
                        AppMethodBeat.o(29017)
                    }

                    override fun onMessage(msg: MessageEntity?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 12705, 0).isSupported) return
                        AppMethodBeat.i(29010)
                        // Only CUSTOM entries are parsed; null and any other type are dropped.
                        if (msg == null || msg.type != MessageEntity.MessageType.CUSTOM) {
                            AppMethodBeat.o(29010)
                            return
                        }
                        val msgAttachment = LiveCustomMessageParser.parse(
                            msg.data
                        )
                        // Parse results that are not AbsCRoomMessage, including null, are ignored.
                        if (msgAttachment is AbsCRoomMessage) {
                            handleCustomMessageImpl(msgAttachment, richFormat)
                        }
                        AppMethodBeat.o(29010)
                    }
                })
            }
            // Registered with true here and removed in exitRoom with false, so the caller must
            // pass the same observer object to both.
            IMService.getInstance().chatRoomManager.observeChatRoomKickOut(kickOutObserver, true)
            IMNotificationManager.registerObserver(this, true)
        }
        AppMethodBeat.o(29059)
    }

    /**
     * A batch message is flattened depth-first in its list order, recursing into nested batches; a
     * null batch list produces nothing. Every other message is built with the given richFormat and
     * delivered.
     */
    private fun handleCustomMessageImpl(roomMessage: AbsCRoomMessage, richFormat: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roomMessage, richFormat), this, false, 12709, 12).isSupported) return
        AppMethodBeat.i(29097)
        if (roomMessage is CRoomBatchMessage) {
            roomMessage.getBatchMsg()?.forEach {
                handleCustomMessageImpl(it, richFormat)
            }
        } else {
            addMessage(roomMessage.build(richFormat))
        }
        AppMethodBeat.o(29097)
    }

    /**
     * Synchronized on this object, not on sessionLock, so deliveries from different threads do not
     * interleave. An exception from the helpers or from any consumer is logged and skips the
     * remaining consumers for that message.
     */
    @Synchronized
    private fun addMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 12709, 13).isSupported) return
        AppMethodBeat.i(29100)
        try {
            //仿角聊天室更新用户信息
            LocalRoomUserInfoManager.handleMessage(message)
            //仿角模式中处理聊天列表重复消息
            if (LocalAngleMsgUtils.shouldFilter(message)) {
                AppMethodBeat.o(29100)
                return
            }
            for (consumer in consumers) {
                consumer.accept(message)
            }
        } catch (e: Exception) {
            LogUtil.d("[LiveRoom][Chat***Service] exception: ${e.message}")
            e.printStackTrace()
        }
        AppMethodBeat.o(29100)
    }

    /**
     * Injects a locally built message into the same delivery path using the current richFormat;
     * nothing is sent to the server.
     */
    fun addLocalMessage(message: AbsCRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 12709, 10).isSupported) return
        AppMethodBeat.i(29093)
        handleCustomMessageImpl(message, richFormat)
        AppMethodBeat.o(29093)
    }

    /**
     * Acts only while a session is running. Without login it subscribes this object to auth
     * status, and onEvent calls back here on LOGINED. Once logged in it reconnects a single time
     * and unsubscribes.
     */
    private fun retryConnect() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12709, 4).isSupported) return
        AppMethodBeat.i(29070)
        if (!running) {
            AppMethodBeat.o(29070)
            return
        }
        if (!IMService.getInstance().imAccountManager.isLogin) {
            // not logged in yet: wait for the LOGINED status event
            IMService.getInstance().imAccountManager.observeAuthStatus(this, true)
            LogUtil.i("[LiveRoom][Chat***Service] retryConnect: start")
            Soraka.instance.reportError(
                "LIVE_AUDIENCE",
                "CHAT_ENTER_FAILED",
                "XXQ:进入聊天室失败 : RETRY START"
            )
        } else {
            // isEntered is set before reconnecting, so later calls skip this block; if the session
            // was already entered, nothing happens and the auth observer stays registered until
            // exitRoom.
            if (!isEntered) {
                isEntered = true
                sonaRoom?.getPlugin(ConnectPlugin::class.java)?.reconnect(null)
                IMService.getInstance().imAccountManager.observeAuthStatus(this, false)
                LogUtil.i("[LiveRoom][Chat***Service] retryConnect: success")
                Soraka.instance.reportError(
                    "LIVE_AUDIENCE",
                    "CHAT_ENTER_FAILED",
                    "XXQ:进入聊天室失败 : RETRY SUCCESS"
                )
            }
        }
        AppMethodBeat.o(29070)
    }

    /**
     * Does nothing unless a session is running. A roomId that differs from liveRoomId is only
     * logged; teardown still happens. The exit message with type 11468 is sent only when the
     * session was entered and the account is logged in.
     */
    fun exitRoom(roomId: String, kickOutObserver: IMObserver<ChatRoomKickOutEvent>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roomId, kickOutObserver), this, false, 12709, 5).isSupported) return
        AppMethodBeat.i(29073)
        synchronized(sessionLock) {
            if (running) {
                if (TextUtils.equals(roomId, liveRoomId)) {
                    if (isEntered && AccountService.getInstance().isLoggedIn) {
                        BaseLiveApi.sendCustomMessage(liveRoomId, 11468, "").subscribe(XxqResultSubscriber())
                    }
                    LogUtil.i("[LiveRoom][Chat***Service] exitRoom(roomId:$roomId)")
                } else {
                    LogUtil.d("[LiveRoom][Chat***Service] exitRoom error(roomId:$roomId, liveRoomId:$liveRoomId)")
                }
                // Observers are detached before leaving, so leaving produces no callbacks into
                // this object.
                sonaRoom?.getPlugin(ConnectPlugin::class.java)?.setObserver(null)
                sonaRoom?.observe(null)
                sonaRoom?.leaveRoom(null)
                IMService.getInstance().chatRoomManager.observeChatRoomKickOut(kickOutObserver, false)
                IMNotificationManager.registerObserver(this, false)
                IMService.getInstance().imAccountManager.observeAuthStatus(this, false)
                sonaRoom = null
                liveRoomId = ""
                running = false
                isCreator = false
                isEntered = false
                imRoomConnected = false
                this.richFormat = false
                // Cleared through the getter, which creates the set if it was never used.
                msgFilterPool.clear()
            }
        }
        AppMethodBeat.o(29073)
    }

    /**
     * Adding the same consumer twice has no effect; exitRoom does not clear consumers, so they
     * stay registered across sessions until removed.
     */
    @Synchronized
    fun addConsumer(consumer: MessageConsumer<CRoomMessage>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(consumer), this, false, 12709, 6).isSupported) return
        AppMethodBeat.i(29075)
        consumers.run { add(consumer) }
        AppMethodBeat.o(29075)
    }

    @Synchronized
    fun removeConsumer(consumer: MessageConsumer<CRoomMessage>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(consumer), this, false, 12709, 7).isSupported) return
        AppMethodBeat.i(29078)
        consumers.run { remove(consumer) }
        AppMethodBeat.o(29078)
    }

    /**
     * Sends an envelope with type and data and no result callback. org.json drops a key whose
     * value is null, so a null data leaves the key out.
     */
    fun sendCustomMessage(type: Int, data: JSONObject? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, data), this, false, 12709, 9).isSupported) return
        AppMethodBeat.i(29087)
        val sendS = JSONObject()
        sendS.put("type", type)
        sendS.put("data", data)

        sonaRoom?.getPlugin(ConnectPlugin::class.java)
            ?.sendMessage(ConnectMessage.MessageCreator.fromJson(sendS), null)
        AppMethodBeat.o(29087)
    }

    /**
     * Acts only after entry while logged in. A hidden noble entry is shown only locally, built
     * with config.richFormat instead of the field; otherwise the message built from config is sent
     * through the plugin.
     */
    fun sendEnterMessage(config: IMConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 12709, 2).isSupported) return
        AppMethodBeat.i(29064)
        if (isEntered && AccountService.getInstance().isLoggedIn) {
            if (config.nobleHidden) {
                val hideMessage = CRoomNobleHideMessage()
                hideMessage.scheme = LiveUserManager.getInstance().userInfo.nobleCenterScheme
                handleCustomMessageImpl(hideMessage, config.richFormat)
            } else {
                sonaRoom?.getPlugin(ConnectPlugin::class.java)
                    ?.sendMessage(ConnectMessage.MessageCreator.fromJson(ImHelper.toMessage(config)), null)
            }
        }
        AppMethodBeat.o(29064)
    }

    /**
     * Only LOGINED starts retryConnect; null and any other status are ignored.
     */
    override fun onEvent(status: StatusCodeEnum?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 12709, 3).isSupported) return
        AppMethodBeat.i(29066)
        when (status) {
            StatusCodeEnum.LOGINED -> {
                retryConnect()
            }
            else -> {
            }
        }
        AppMethodBeat.o(29066)
    }

    /**
     * The type string is parsed as an integer, so a non-numeric type gives null and is ignored;
     * only type 10200 with non-null data is serialized back to a JSON string for the parser.
     */
    override fun onCustomNotificationComing(type: String, data: com.alibaba.fastjson.JSONObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, data), this, false, 12709, 11).isSupported) return
        AppMethodBeat.i(29094)
        val customNotificationType = type.toIntOrNull()
        when (customNotificationType) {
            10200 -> {
                if (data == null) {
                    AppMethodBeat.o(29094)
                    return
                }
                val msgAttachment = LiveCustomMessageParser.parse(
                    data.toJSONString()
                )
                if (msgAttachment is AbsCRoomMessage) {
                    handleCustomMessageImpl(msgAttachment, richFormat)
                }
            }
        }
        AppMethodBeat.o(29094)
    }
}
