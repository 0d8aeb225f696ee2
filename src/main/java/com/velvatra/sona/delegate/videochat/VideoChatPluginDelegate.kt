/*
 * Wraps a video chat plugin implementation behind the room's plugin interface, forwards every
 * control call to it, and turns component messages from the room into callbacks on a single
 * observer. Messages enter through dispatchMessage, which either notifies the observer, updates
 * the shared VideoChatDataTracker held by roomDriver, or hands connection messages to
 * VideoChatStreamControl. When initialisation succeeds, the previous tracker is read and replaced,
 * and its flags decide which streams and devices are switched back on. Every method pairs
 * AppMethodBeat.i and AppMethodBeat.o with the same id on each exit path.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.videochat.StreamQualityInfo
import com.velvatra.sona.component.videochat.VideoChatStream
import com.velvatra.sona.delegate.SonaPluginDelegate
import com.velvatra.sona.delegate.internal.VideoChatDataTracker
import com.velvatra.sona.delegate.observer.VideoChatReconnectObserver
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.config.VideoChatConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.plugin.entity.SpeakEntity
import com.velvatra.sona.plugin.observer.VideoChatPluginObserver
import com.velvatra.sona.plugin.videochat.VideoChatPlugin

/**
 * Description 处理视频聊天插件（相对统一的接口）
 */
class VideoChatPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(),
    VideoChatPlugin, VideoChatPluginObserver {
    /**
     * Sole receiver of outgoing callbacks; every use is a safe call, so events are dropped while
     * it is null, and release sets it back to null.
     */
    private var observer: VideoChatPluginObserver? = null

    init {
        AppMethodBeat.i(92544)
        // Initializers and init blocks run in declaration order, so this tracker is provided
        // before the three helpers below are built, and the second init block closes the timing
        // bracket opened here.
        roomDriver.provide(VideoChatDataTracker())
    }

    private val roomInfoReport: RoomInfoReport = RoomInfoReport(roomDriver, this)
    private val videoChatPlugin: VideoChatPlugin = VideoChatPluginImpl(roomDriver)
    /**
     * Receives this delegate twice plus the inner plugin; handleConnectionMessage routes stream
     * push and silence messages to it.
     */
    private val streamControl: VideoChatStreamControl =
        VideoChatStreamControl(roomDriver, this, this, videoChatPlugin)

    init {
        AppMethodBeat.o(92544)
    }

    /**
     * Each public plugin method from here forwards its arguments unchanged to videoChatPlugin and
     * returns its result.
     */
    override fun getCurrentStreams(): List<VideoChatStream>? {
        AppMethodBeat.i(92526)
        val result = videoChatPlugin.getCurrentStreams()
        AppMethodBeat.o(92526)
        return result
    }

    override fun setUserSilent(userId: String, silent: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(92522)
        videoChatPlugin.setUserSilent(userId, silent, callback)
        AppMethodBeat.o(92522)
    }

    override fun switchMic(open: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(92523)
        videoChatPlugin.switchMic(open, callback)
        AppMethodBeat.o(92523)
    }

    override fun switchCamera(open: Boolean, callback: PluginCallback?) {
        AppMethodBeat.i(92524)
        videoChatPlugin.switchCamera(open, callback)
        AppMethodBeat.o(92524)
    }

    override fun startPullStream(callback: PluginCallback?) {
        AppMethodBeat.i(92496)
        videoChatPlugin.startPullStream(callback)
        AppMethodBeat.o(92496)
    }

    override fun stopPushStream(callback: PluginCallback?) {
        AppMethodBeat.i(92491)
        videoChatPlugin.stopPushStream(callback)
        AppMethodBeat.o(92491)
    }

    override fun startPushStream(callback: PluginCallback?) {
        AppMethodBeat.i(92489)
        videoChatPlugin.startPushStream(callback)
        AppMethodBeat.o(92489)
    }

    override fun getType(): PluginEnum? {
        return PluginEnum.VIDEO_CHAT
    }

    override fun release() {
        AppMethodBeat.i(92467)
        // Parent cleanup runs first, then the config is dropped from roomDriver and the observer
        // cleared, so later dispatched messages reach no one.
        super.release()
        roomDriver.remove(VideoChatConfig::class.java)
        observer = null
        AppMethodBeat.o(92467)
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(92462)
        // A null type returns early but still closes the timing bracket.
        if (msgType == null) {
            AppMethodBeat.o(92462)
            return
        }
        when (msgType) {
            // 视频组件中的一些回调
            // 连接断开
            ComponentMessage.VIDEO_CHAT_DISCONNECT -> {
                observer?.onDisconnect()
            }
            // 用户连接恢复
            ComponentMessage.VIDEO_CHAT_RECONNECT -> {
                observer?.onStreamReady()
            }
            // 错误码回调
            ComponentMessage.VIDEO_CHAT_ERROR -> {
                // The payload must be an Int here; any other type throws ClassCastException.
                observer?.onError(message as Int)
            }
            // 失败
            ComponentMessage.VIDEO_CHAT_INIT_FAIL -> {
                val tracker = roomDriver.acquire(VideoChatReconnectObserver::class.java)
                // The reconnect observer is notified once with a fixed code and the payload
                // string, then removed even if it was absent, so a later init result cannot reach
                // it again.
                tracker?.onFailure(51002, message as String)
                roomDriver.remove(VideoChatReconnectObserver::class.java)
            }
            // 成功
            ComponentMessage.VIDEO_CHAT_INIT_SUCCESS -> {
                // States are restored before the reconnect observer hears of success; unlike the
                // failure branch, removal happens only when an observer exists.
                restorePluginStates()
                val tracker = roomDriver.acquire(VideoChatReconnectObserver::class.java)
                tracker?.let {
                    it.onSuccess()
                    roomDriver.remove(VideoChatReconnectObserver::class.java)
                }
            }

            // 连麦者进入房间
            ComponentMessage.VIDEO_CHAT_REV_ADD_STREAM -> {
                val stream = message as VideoChatStream
                // Type 1 marks a stream added and 0 a stream removed, built from the stream's ids
                // with an empty third field.
                onSpeakState(1, SpeakEntity(stream.userId, stream.roomId, "", stream.streamId))
            }
            // 连麦者离开房间
            ComponentMessage.VIDEO_CHAT_REV_REMOVE_STREAM -> {
                val stream = message as VideoChatStream
                onSpeakState(0, SpeakEntity(stream.userId, stream.roomId, "", stream.streamId))
            }
            // 声音大小回调
            ComponentMessage.VIDEO_CHAT_REV_SOUND_LEVEL_INFO -> {
                // The cast is unchecked; element types are not verified at runtime.
                onSoundLevel(message as List<SoundLevelInfoEntity>)
            }
            // 有一部分请期中的错误
            ComponentMessage.ERROR_MSG -> {
                val code = message as Int
                // Clearing audioEnabled means the next restorePluginStates will not restart the
                // push stream.
                if (code == 70001) {
                    val tracker = roomDriver.acquire(VideoChatDataTracker::class.java)
                    tracker?.audioEnabled = false
                }
            }

            ComponentMessage.CONNECT_REV_MESSAGE -> {
                handleConnectionMessage(message)
            }

            ComponentMessage.VIDEO_CHAT_STREAM_QUALITY -> {
                onStreamQuality(message as StreamQualityInfo)
            }

            else -> {
            }
        }
        AppMethodBeat.o(92462)
    }

    private fun handleConnectionMessage(message: Any?) {
        AppMethodBeat.i(92465)
        (message as? ConnectionMessage)?.run {
            when (item) {
                // pc上推静音消息，取消静音
                MessageItemEnum.STREAM_SILENT_SET_CANCEL -> streamControl.handleSilentMessage(this)
                // pc推可以接收消息
                MessageItemEnum.STREAM_SILENT_MATCH -> streamControl.handleReceiveMessage(this)
                // pc推开始推消息
                MessageItemEnum.STREAM_START_PUSH -> streamControl.handleStartMessage(this)
                // pc推停止推消息
                MessageItemEnum.STREAM_STOP_PUSH -> streamControl.handleStopMessage(this)
                else -> {
                }
            }
            AppMethodBeat.o(92465)
            return
        }
        AppMethodBeat.o(92465)
    }

    override fun onSoundLevel(soundLevels: List<SoundLevelInfoEntity>?) {
        AppMethodBeat.i(92480)
        // Unlike the other callbacks, sound levels are deferred through roomDriver.post, and the
        // observer is read only when the posted block runs, so a release in between drops the
        // update.
        roomDriver.post {
            AppMethodBeat.i(92460)
            observer?.onSoundLevel(soundLevels)
            AppMethodBeat.o(92460)
        }
        AppMethodBeat.o(92480)
    }

    override fun onSilentSpeak(silent: Int, speakEntity: SpeakEntity?) {
        AppMethodBeat.i(92469)
        observer?.onSilentSpeak(silent, speakEntity)
        AppMethodBeat.o(92469)
    }

    override fun onSpeakState(type: Int, speakEntity: SpeakEntity?) {
        AppMethodBeat.i(92470)
        observer?.onSpeakState(type, speakEntity)
        AppMethodBeat.o(92470)
    }

    override fun onError(code: Int) {
        AppMethodBeat.i(92478)
        observer?.onError(code)
        AppMethodBeat.o(92478)
    }

    override fun onStreamReady() {
        AppMethodBeat.i(92475)
        observer?.onStreamReady()
        AppMethodBeat.o(92475)
    }

    override fun onStreamQuality(quality: StreamQualityInfo) {
        AppMethodBeat.i(92484)
        observer?.onStreamQuality(quality)
        AppMethodBeat.o(92484)
    }

    override fun onDisconnect() {
        AppMethodBeat.i(92473)
        observer?.onDisconnect()
        AppMethodBeat.o(92473)
    }

    private fun restorePluginStates() {
        AppMethodBeat.i(92487)
        // The old tracker must be read before the fresh one is provided; in the opposite order
        // acquire would return the new tracker and only its defaults would be restored.
        val tracker = roomDriver.acquire(VideoChatDataTracker::class.java)

        // 不管结果，都新建
        roomDriver.provide(VideoChatDataTracker())
        // With no previous tracker nothing is restored; example: videoEnabled true, audioEnabled
        // false, ready false, reportEnabled true leads only to startPullStream(null), and all
        // results are ignored since callbacks are null.
        tracker?.let {
            if (it.videoEnabled) {
                startPullStream(null)
            }
            if (it.audioEnabled) {
                startPushStream(null)
            }
            if (it.ready) {
                switchCamera(true, null)
            }
            // The mic is only ever switched off here, never on; when reportEnabled is true the mic
            // is left as it is.
            if (!it.reportEnabled) {
                switchMic(false, null)
            }
        }
        AppMethodBeat.o(92487)
    }
}
