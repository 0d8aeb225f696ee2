/*
 * Facade over a single audio engine: enterRoom chooses the engine class from the stream config's
 * supplier, and every other call forwards to that engine. Without an engine, callback-taking calls
 * fail with -1 "audio engine not ready", getters return null, and sendMediaSideInfo and
 * setAudioDeviceMode do nothing. Each engine is constructed with this component as its host.
 * unAssembling releases the current engine and leaves the facade empty until the next enterRoom.
 */
package com.velvatra.sona.component.internel.audio

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.audio.IAudioKTV
import com.velvatra.sona.component.audio.IAudioMotionCapture
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.component.audio.IAudioMusicPlayerV2
import com.velvatra.sona.component.audio.IAudioPCMPlayer
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.internel.audio.agora.AgoraAudio
import com.velvatra.sona.component.internel.audio.zego.ZegoAudio
import com.velvatra.sona.data.AudioDeviceModeEnum
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.component.audio.AudioComponent as BaseAudioComponent

/**
 * 房间的音频组件（ComponentFactory$AudioComponent 创建）：进入房间时按流配置的供应商建引擎（Agora 或 Zego，未给出时为 Zego），
 * 之后的调用都交给引擎；引擎经本组件读写房间数据、转发消息。还没有引擎时回调失败、播放器为 null
 */
class AudioComponent : BaseAudioComponent() {

    private var engine: BaseAudioComponent? = null

    /**
     * Returns false while no engine exists; otherwise it returns the engine's own answer.
     */
    override fun isEnabled(): Boolean = engine?.isEnabled() ?: false

    override fun enterRoom(roomId: String, streamConfig: RoomInfo.StreamConfig, componentCallback: ComponentCallback?) {
        // Releases any previous engine first, so a second enterRoom does not leave the earlier
        // engine assembled.
        engine?.unAssembling()
        // Cleared before selection, so an unsupported supplier or a failed init leaves no engine
        // and later calls report "audio engine not ready".
        engine = null
        // Example: a supplier equal to AGORA's supplierName builds AgoraAudio; null, empty or
        // ZEGO's supplierName builds ZegoAudio; any other value fails with -1.
        when (streamConfig.supplier) {
            StreamSupplierEnum.AGORA.supplierName -> {
                // AgoraAudio gets no separate initAudioEngine call and enters directly, unlike the
                // ZegoAudio branch.
                val agora = AgoraAudio(this)
                engine = agora
                agora.enterRoom(roomId, streamConfig, componentCallback)
            }
            null, "", StreamSupplierEnum.ZEGO.supplierName -> {
                val zego = ZegoAudio(this)
                // The engine is stored only after init succeeds, so a failed init leaves engine
                // null and reports -1 "init audio engine failed".
                if (!zego.initAudioEngine()) {
                    componentCallback?.onFailure(-1, "init audio engine failed")
                    return
                }
                engine = zego
                // The stream room id is looked up under the enum constant's name rather than its
                // supplierName, and it falls back to the room id when the map or entry is missing.
                zego.joinRoom(streamConfig.getStreamRoomId()?.get(StreamSupplierEnum.ZEGO.name) ?: roomId, streamConfig, componentCallback)
            }
            else -> componentCallback?.onFailure(-1, "unsupported stream supplier ${streamConfig.supplier}")
        }
    }

    override fun joinRoom(streamRoomId: String, streamConfig: RoomInfo.StreamConfig, componentCallback: ComponentCallback?) {
        // Routed back through enterRoom, so the given id serves as the room id for supplier
        // selection and the ZegoAudio fallback. This does not recurse, because enterRoom calls
        // only the engine's methods.
        enterRoom(streamRoomId, streamConfig, componentCallback)
    }

    /**
     * Skips super, which loses nothing here because the inherited hook is empty; later calls
     * report not ready until the next enterRoom.
     */
    override fun unAssembling() {
        engine?.unAssembling()
        engine = null
    }

    /**
     * Shared failure path for callback-taking calls; a null callback is ignored.
     */
    private fun noEngine(componentCallback: ComponentCallback?) {
        componentCallback?.onFailure(-1, "audio engine not ready")
    }

    override fun loginRoom(sonaRoomId: String, audioRoomId: String, componentCallback: ComponentCallback?) {
        // The elvis branch fires only when engine is null, because a Java void call yields Unit,
        // never null; the same pattern repeats in every forwarding method below.
        engine?.loginRoom(sonaRoomId, audioRoomId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun logoutRoom(audioRoomId: String, componentCallback: ComponentCallback?) {
        engine?.logoutRoom(audioRoomId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun startSpeakWithRoomId(sonaRoomId: String, audioRoomId: String, componentCallback: ComponentCallback?) {
        engine?.startSpeakWithRoomId(sonaRoomId, audioRoomId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun stopSpeakWithRoomId(sonaRoomId: String, audioRoomId: String, componentCallback: ComponentCallback?) {
        engine?.stopSpeakWithRoomId(sonaRoomId, audioRoomId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun pushStream(streamId: String?, componentCallback: ComponentCallback?) {
        engine?.pushStream(streamId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun stopPushStream(componentCallback: ComponentCallback?) {
        engine?.stopPushStream(componentCallback) ?: noEngine(componentCallback)
    }

    override fun pullStream(componentCallback: ComponentCallback?) {
        engine?.pullStream(componentCallback) ?: noEngine(componentCallback)
    }

    override fun pullStream(streamId: String?, componentCallback: ComponentCallback?) {
        engine?.pullStream(streamId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun stopPullStream(componentCallback: ComponentCallback?) {
        engine?.stopPullStream(componentCallback) ?: noEngine(componentCallback)
    }

    override fun stopPullStream(streamId: String?, componentCallback: ComponentCallback?) {
        engine?.stopPullStream(streamId, componentCallback) ?: noEngine(componentCallback)
    }

    override fun silent(streamId: String?, isSilent: Boolean, componentCallback: ComponentCallback?) {
        engine?.silent(streamId, isSilent, componentCallback) ?: noEngine(componentCallback)
    }

    override fun switchMic(isOpen: Boolean, componentCallback: ComponentCallback?) {
        engine?.switchMic(isOpen, componentCallback) ?: noEngine(componentCallback)
    }

    override fun switchListen(realTime: Boolean, componentCallback: ComponentCallback?) {
        engine?.switchListen(realTime, componentCallback) ?: noEngine(componentCallback)
    }

    override fun switchHandsfree(isOpen: Boolean, componentCallback: ComponentCallback?) {
        engine?.switchHandsfree(isOpen, componentCallback) ?: noEngine(componentCallback)
    }

    /**
     * Getters return null without an engine; the Kotlin signatures widen the Java return types to
     * nullable.
     */
    override fun getAudioMotionCapture(): IAudioMotionCapture? = engine?.getAudioMotionCapture()

    override fun getAudioKTV(): IAudioKTV? = engine?.getAudioKTV()

    override fun getAudioPlayer(): IAudioPlayer? = engine?.getAudioPlayer()

    override fun compareAndGet(index: IAudioPlayer.Index): IAudioPlayer? = engine?.compareAndGet(index)

    override fun getAudioPCMPlayer(): IAudioPCMPlayer? = engine?.getAudioPCMPlayer()

    override fun getAudioMusicPlayer(): IAudioMusicPlayer? = engine?.getAudioMusicPlayer()

    override fun getAudioMusicPlayerV2(): IAudioMusicPlayerV2? = engine?.getAudioMusicPlayerV2()

    /**
     * Returns null rather than an empty list when no engine exists.
     */
    override fun currentStream(): MutableList<AudioStream>? = engine?.currentStream()

    /**
     * With no engine, the side info is dropped with no callback or error.
     */
    override fun sendMediaSideInfo(mediaSideInfo: AudioConfig.MediaSideInfo) {
        engine?.sendMediaSideInfo(mediaSideInfo)
    }

    override fun setAudioDeviceMode(audioDeviceMode: AudioDeviceModeEnum) {
        engine?.setAudioDeviceMode(audioDeviceMode)
    }
}
