/*
 * Implements AudioPlugin over the room driver's audio component. startListen and startPublish go
 * through withAudio, which reuses the component or creates one and enters the stream room before
 * running the action. The stop calls succeed at once when no component exists, while muteMic fails
 * in that case. Component messages arrive in dispatchMessage, which type-checks each payload
 * before passing it to the observer.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.videochat.AudioMixBuffer
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.plugin.observer.AudioPluginObserver
import com.velvatra.sona.util.StreamIdCreator

/**
 * 音频插件：收听（拉流）与上麦说话（推流）都经房间的音频组件。第一次用到时创建组件，并按房间的流配置进入流房间；
 * 组件的断线、重连、出错、音量与音频帧消息转给观察者
 */
internal class AudioPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioPlugin {

    private var observer: AudioPluginObserver? = null

    override fun getType(): PluginEnum = PluginEnum.AUDIO

    /**
     * A null config stores nothing; returning this lets setup calls chain.
     */
    override fun configure(config: AudioConfig?): SonaPlugin<AudioConfig, AudioPluginObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioPluginObserver?) {
        this.observer = observer
    }

    override fun startListen(callback: PluginCallback?) {
        withAudio(callback) { it.pullStream(toComponentCallback(callback)) }
    }

    override fun stopListen(callback: PluginCallback?) {
        // No component means nothing is being pulled, so the caller gets success at once.
        roomDriver.audioComponent()?.stopPullStream(toComponentCallback(callback)) ?: callback?.onSuccess()
    }

    override fun startPublish(callback: PluginCallback?) {
        withAudio(callback) {
            val roomData = roomDriver.acquire(SonaRoomData::class.java)
            val streamId = StreamIdCreator.createStreamId(roomData?.roomId, roomData, roomDriver.acquire(UserData::class.java))
            // A null id from StreamIdCreator fails with -1, and nothing is pushed.
            if (streamId == null) {
                callback?.onFailure(-1, "invalid streamId")
            } else {
                it.pushStream(streamId, toComponentCallback(callback))
            }
        }
    }

    override fun stopPublish(callback: PluginCallback?) {
        roomDriver.audioComponent()?.stopPushStream(toComponentCallback(callback)) ?: callback?.onSuccess()
    }

    override fun muteMic(mute: Boolean, callback: PluginCallback?) {
        // switchMic takes the enabled state, so mute is inverted.
        roomDriver.audioComponent()?.switchMic(!mute, toComponentCallback(callback))
            ?: callback?.onFailure(-1, "audio component unavailable")
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        // When called from RoomDriver.dispatchMessage, this runs on the main thread.
        when (msgType) {
            ComponentMessage.AUDIO_DISCONNECT -> observer?.onDisconnect()
            ComponentMessage.AUDIO_RECONNECT -> observer?.onConnected()
            // A payload that is not an Int is reported as error -1.
            ComponentMessage.AUDIO_ERROR -> observer?.onError(message as? Int ?: -1)
            ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO -> {
                // Because of erasure, this cast only checks for a List; senders must put
                // SoundLevelInfoEntity items in it.
                @Suppress("UNCHECKED_CAST")
                (message as? List<SoundLevelInfoEntity>)?.let { observer?.onSoundLevelInfo(it) }
            }
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                (message as? AudioMixBuffer)?.let { observer?.onAudioMixed(it) }
            }
            else -> {
            }
        }
    }

    /**
     * 取房间的音频组件；还没有时创建它并进入流房间，进入成功后再执行 action。没有组件实现或流配置时回调失败
     */
    private fun withAudio(callback: PluginCallback?, action: (AudioComponent) -> Unit) {
        // An existing component runs the action synchronously, without entering the room again.
        roomDriver.audioComponent()?.let {
            action(it)
            return
        }
        // This is null when no factory product exists or when it is not an AudioComponent.
        val component = roomDriver.createComponent(ComponentType.AUDIO) as? AudioComponent
        val roomData = roomDriver.acquire(SonaRoomData::class.java)
        val streamConfig = roomData?.streamConfig
        if (component == null || streamConfig == null) {
            callback?.onFailure(-1, "audio component unavailable")
            return
        }
        // A null room id becomes an empty string. The action runs only inside the success
        // callback, after the stream room is entered.
        component.enterRoom(roomData.roomId ?: "", streamConfig, object : ComponentCallback {
            override fun onSuccess() {
                action(component)
            }

            // An entry failure reaches both the observer and the caller.
            override fun onFailure(code: Int, reason: String?) {
                observer?.onError(code)
                callback?.onFailure(code, reason)
            }
        })
    }

    /**
     * Forwards both results unchanged; a null callback makes them no-ops.
     */
    private fun toComponentCallback(callback: PluginCallback?): ComponentCallback {
        return object : ComponentCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onFailure(code: Int, reason: String?) {
                callback?.onFailure(code, reason)
            }
        }
    }
}
