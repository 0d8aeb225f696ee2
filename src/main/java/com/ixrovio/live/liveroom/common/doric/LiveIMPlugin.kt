/*
 * Bridges a Doric JavaScript page to one chat room held in a SonaRoom and entered through IMSdk.
 * enterRoom stores the caller's promise and calls enterGameRoomIM, which enters the room and then
 * attaches observers to the video, video-type and connect plugins. Connection-state and message
 * events from those observers go to every promise held in two concurrent maps, keyed by funcId and
 * filled by the add/remove listener methods. Listeners should be added before enterRoom so they
 * receive the connect result. sendMessage uses the ConnectPlugin added when the room object is
 * built, and leaveRoom and onTearDown both exit the room.
 */
package com.ixrovio.live.liveroom.common.doric

import android.text.TextUtils
import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.SonaRoomProduct
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import com.velvatra.sona.plugin.observer.VideoPlayerObserver
import com.velvatra.util.log.LogUtil
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "IMService")
class LiveIMPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    /**
     * State codes that disPatchIMState passes to listeners: errors send 0, a successful enter or
     * reconnect sends 2, and a failed enter or a disconnect sends 3.
     */
    companion object {
        /**
         * im 未连接始状态
         */
        const val IM_STATE_UNKNOW = 0
        /**
         * im 正在连接
         */
        const val IM_STATE_CONNECTING = 1
        /**
         * im 已经连接
         */
        const val IM_STATE_CONNECTED = 2
        /**
         * im 断开连接
         */
        const val IM_STATE_DISCONNECTED = 3
    }

    /**
     * ConnectPlugin is added when the object is built, so getPlugin in enterGameRoomIM and
     * sendMessage can find it.
     */
    private var sonaRoom: SonaRoom = SonaRoom().apply {
        addPlugin(ConnectPlugin::class.java)
    }

    /**
     * A DoricPromise here is resolved again on every event, not once. The concurrent map lets
     * listeners be added or removed while a dispatch is iterating.
     */
    private val iMStateListenerPromiseHashMap: ConcurrentHashMap<String, DoricPromise> = ConcurrentHashMap()// doric侧传过来的promise
    private val receiveMessagePromiseHashMap: ConcurrentHashMap<String, DoricPromise> = ConcurrentHashMap()// doric侧传过来的promise


    private var imSDK: IMSdk = IMSdk.getInstance()
    /**
     * Each enterRoom call overwrites this field, so only the most recent caller gets the enter
     * result.
     */
    private var enterRoomDoricPromise: DoricPromise? = null // 进房间回调


    /**
     * 分发房间im状态
     */
    private fun disPatchIMState(imState: Int) {
        LogUtil.i("[LiveImPlugin][sona] disPatchIMState imState:${imState}")
        // Each registered listener gets the same integer, for example 3 for every listener after a
        // disconnect.
        iMStateListenerPromiseHashMap.values.forEach {
            it.resolve(JavaValue(imState))
        }
    }


    /**
     * 将 productCode 映射为 SonaRoomProduct，未知时默认为直播
     */
    private fun generateSonaRoomProduct(productCode: String): SonaRoomProduct {
        // Matching is exact and case-sensitive: "GAME" gives GAME, while "game" or any unknown
        // code falls to the else branch and gives LIVE.
        return when (productCode) {
            "LIVING" -> {
                SonaRoomProduct.LIVE
            }

            "MATCHING" -> {
                SonaRoomProduct.MATCHING
            }

            "CHATROOM" -> {
                SonaRoomProduct.CHATROOM
            }

            "GAME" -> {
                SonaRoomProduct.GAME
            }

            "LIVING_GAME" -> {
                SonaRoomProduct.LIVING_GAME
            }

            "TANGGUO" -> {
                SonaRoomProduct.TANGGUO
            }

            "IM_SDK" -> {
                SonaRoomProduct.IM_SDK
            }

            "FIREFLY" -> {
                SonaRoomProduct.FIREFLY
            }

            else -> {
                SonaRoomProduct.LIVE
            }
        }
    }

    /**
     * 进入房间IM并注册插件监听
     */
    private fun enterGameRoomIM(bizRoomId: String?, productCode: String?) {
        // Returns without resolving enterRoomDoricPromise, so a caller reaching this would wait
        // forever; enterRoom already rejects empty values before calling here.
        if (bizRoomId.isNullOrEmpty() || productCode.isNullOrEmpty()) {
            return
        }
        val onEnterRoomCallback: (Int, String?, Map<String, Any>?) -> Unit = callback@{ code, msg, map ->
            LogUtil.i("[LiveImPlugin][sona] enterRoom code : $code msg:$ $msg ")
            // A code of -5 is dropped entirely: no promise is resolved and no state is sent.
            if (code == -5) return@callback
            // VideoPlayerPlugin is initialised only on success with a non-null map.
            if (code == 0 && map != null) {
                sonaRoom.addPlugin(VideoPlayerPlugin::class.java).init()
            }
            val result = JSONObject()
            result.put("success", code == 0)
            result.put("code", if (code == 0) 0 else code)
            result.put("msg", msg)
            enterRoomDoricPromise?.resolve(JavaValue(result))
            // Listeners first receive 0 and then the final state, so a success gives 0 then 2 and
            // a code of 7 gives 0 then 3.
            iMStateListenerPromiseHashMap.values.forEach {
                it.resolve(JavaValue(0))
            }
            disPatchIMState(if (code == 0) IM_STATE_CONNECTED else IM_STATE_DISCONNECTED)
        }
        // The failure path resolves only the enter promise; state listeners get nothing.
        val onEnterRoomFailCallback: (Int, String?, Map<String, Any>?) -> Unit = { code, msg, _ ->

            val result = JSONObject()
            result.put("success", false)
            result.put("code", code)
            result.put("msg", msg)
            enterRoomDoricPromise?.resolve(JavaValue(result))

        }
        // The kick-out observer has an empty body, so kick-out events are ignored.
        imSDK.enterRoom(
            sonaRoom,
            false,
            bizRoomId.stringOrEmpty(),
            onEnterRoomCallback,
            onEnterRoomFailCallback,
            object : IMObserver<ChatRoomKickOutEvent> {
                override fun onEvent(user: ChatRoomKickOutEvent?) {
                }
            },
            generateSonaRoomProduct(productCode.stringOrEmpty()),
        )


        // These plugins are added after enterRoom is called, within the same call to this method.
        val videoTypePlugin = sonaRoom.addPlugin(VideoTypePlugin::class.java)
        videoTypePlugin?.configure(VideoTypeConfig(true))

        sonaRoom.addPlugin(VideoPlayerPlugin::class.java)?.apply {
            setObserver(object : VideoPlayerObserver {
                override fun onConnectionMessage(msg: ConnectionMessage) {
                    // Each listener parses the message on its own. A null or non-JSON message
                    // makes JSONObject throw, and runCatching drops that listener's resolve
                    // silently.
                    receiveMessagePromiseHashMap.values.forEach {
                        runCatching {
                            val type = msg.item.value
                            val content = msg.message ?: ""
                            LogUtil.i("[LiveImPlugin][sona] onReceiveMsg   type: $type  content: $content")
                            it.resolve(JSONBuilder().put("type", type).put("content", JSONObject(content)).toValue())
                        }
                    }

                }

                override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
                    // 不处理音量回调
                }
            })
        }

        // The observer is cleared and then set to a new one, so each entry installs a fresh
        // observer bound to this plugin's maps.
        sonaRoom.getPlugin(ConnectPlugin::class.java)?.apply {
            setObserver(null)
        }

        sonaRoom.getPlugin(ConnectPlugin::class.java)?.apply {
            setObserver(object : ConnectPluginObserver {
                override fun onMessage(messageEntity: MessageEntity?) {
                    // A null entity also returns here, because null?.type never equals CUSTOM.
                    if (messageEntity?.type != MessageEntity.MessageType.CUSTOM) return
                    receiveMessagePromiseHashMap.values.forEach {
                        runCatching {
                            // Content must be JSON with "type" and "data". For example,
                            // {"type":"x","data":{"a":1}} resolves {type:"x", content:{"a":1}}. A
                            // missing key makes get throw, and that listener is skipped.
                            val jsObject = JSONObject(messageEntity?.content.stringOrEmpty())
                            val content = jsObject.get("data")
                            val type = jsObject.get("type")

                            LogUtil.i("[LiveImPlugin][sona] onReceiveMsg   type: $type  content: $content")
                            it.resolve(JSONBuilder().put("type", type).put("content", content).toValue())
                        }
                    }
                }

                // A connection error sends 0, not 3.
                override fun onError(code: Int) {
                    LogUtil.i("[LiveImPlugin][sona] onConnectError code:${code}")
                    disPatchIMState(IM_STATE_UNKNOW)
                }

                override fun onDisconnect() {
                    LogUtil.i("[LiveImPlugin][sona] onDisconnect")
                    disPatchIMState(IM_STATE_DISCONNECTED)
                }


                override fun onConnected() {
                    LogUtil.i("[LiveImPlugin][sona] onReconnect")
                    disPatchIMState(IM_STATE_CONNECTED)
                }
            })
        }
    }

    /**
     * 加入房间
     */
    @DoricMethod(name = "enterRoom")
    fun enterRoom(argument: JSObject, promise: DoricPromise) {
        runCatching {
            LogUtil.i("[LiveImPlugin][sona] enterRoom $argument")
            // toString is used directly, so the values reach the empty check in whatever text form
            // the bridge gives them.
            val bizRoomId = argument.getProperty("bizRoomId").toString()
            val productCode = argument.getProperty("productCode").toString()
            // Empty values resolve the promise with a failure result; any other exception inside
            // runCatching returns before the promise is stored, so that promise is never resolved.
            if (TextUtils.isEmpty(bizRoomId) || TextUtils.isEmpty(productCode)) {
                promise.resolve(JavaValue(JSONObject().put("success", false).put("msg", "empty bizRoomId or productCode")))
                return
            }
            // The promise is stored before entering, so the enter callbacks, which read this
            // field, can resolve it.
            enterRoomDoricPromise = promise
            enterGameRoomIM(bizRoomId, productCode)
        }
    }

    /**
     * 离开房间
     */

    @DoricMethod(name = "leaveRoom")
    fun leaveRoom(argument: JSObject) {
        runCatching {
            LogUtil.i("[LiveImPlugin][sona] leaveRoom $argument")
            // Nothing is returned to JavaScript and exceptions are swallowed. The listener maps
            // and the stored enter promise are kept.
            imSDK.exitRoom(
                "",
                object : IMObserver<ChatRoomKickOutEvent> {
                    override fun onEvent(user: ChatRoomKickOutEvent?) {
                    }
                },
            )
        }

    }

    /**
     * 发送消息
     */
    @DoricMethod(name = "sendMessage")
    fun sendMessage(argument: JSObject, promise: DoricPromise) {

        runCatching {
            LogUtil.i("[LiveImPlugin][sona] sendMessage $argument")
            val msg = argument.getProperty("msg").toString()
            // msg must be a JSON string holding an "attach" object; otherwise the promise is
            // resolved with a failure result.
            val message = org.json.JSONObject(msg).getJSONObject("attach")

            // If the ConnectPlugin is absent, the safe call skips sending and the promise is never
            // resolved.
            val connectPlugin: ConnectPlugin? = sonaRoom.getPlugin(
                ConnectPlugin::class.java
            )
            connectPlugin?.sendMessage(
                ConnectMessage.MessageCreator.fromJson(message),
                object : PluginCallback {
                    override fun onSuccess() {
                        val mMap = JSONObject()
                        mMap.put("success", true)
                        mMap.put("code", 0)
                        mMap.put("msg", "")
                        promise.resolve(JavaValue(mMap))
                    }

                    override fun onFailure(code: Int, reason: String?) {
                        val mMap2 = JSONObject()
                        mMap2.put("success", false)
                        mMap2.put("code", code)
                        mMap2.put("msg", reason)
                        promise.resolve(JavaValue(mMap2))
                    }
                },
            ) // 发送消息
        }.onFailure {
            promise.resolve(JavaValue(JSONObject().put("success", false).put("msg", it.message)))
        }

    }

    /**
     * 增加房间im状态回调
     */
    @DoricMethod(name = "addIMStateListener")
    fun addIMStateListener(argument: JSObject) {
        LogUtil.i("[LiveImPlugin][sona] addIMStateListener $argument")
        // funcId names the JavaScript callback. Registering the same funcId again replaces the
        // earlier promise.
        val funcId = argument.getProperty("funcId").toString()
        val promise = DoricPromise(doricContext, funcId)
        iMStateListenerPromiseHashMap[funcId] = promise
    }

    /**
     * 移除房间im状态回调
     */
    @DoricMethod(name = "removeIMStateListener")
    fun removeIMStateListener(argument: JSObject) {
        LogUtil.i("[LiveImPlugin][sona] removeIMStateListener $argument")
        val funcId = argument.getProperty("funcId").toString()
        // Removing an unknown funcId does nothing.
        iMStateListenerPromiseHashMap.remove(funcId)
    }

    /**
     * 添加接收消息回调
     */
    @DoricMethod(name = "addReceiveMessageListener")
    fun addReceiveMessageListener(argument: JSObject) {
        LogUtil.i("[LiveImPlugin][sona] addReceiveMessageListener $argument")
        val funcId = argument.getProperty("funcId").toString()
        val promise = DoricPromise(doricContext, funcId)
        receiveMessagePromiseHashMap[funcId] = promise
    }

    /**
     * 移除接收消息回调
     */
    @DoricMethod(name = "removeReceiveMessageListener")
    fun removeReceiveMessageListener(argument: JSObject) {
        LogUtil.i("[LiveImPlugin][sona] removeReceiveMessageListener $argument")
        val funcId = argument.getProperty("funcId").toString()
        // After removal that callback gets no more messages, including any dispatch that has not
        // yet reached it.
        receiveMessagePromiseHashMap.remove(funcId)
    }

    /**
     * The super call runs first, then the room is exited as in leaveRoom. Any exception is
     * swallowed so teardown always completes.
     */
    override fun onTearDown() {
        super.onTearDown()
        runCatching {
            LogUtil.i("[LiveImPlugin][sona] onTearDown ")
            imSDK.exitRoom(
                "",
                object : IMObserver<ChatRoomKickOutEvent> {
                    override fun onEvent(user: ChatRoomKickOutEvent?) {
                    }
                },
            )
        }
    }


}
