/*
 * Passes PCM playback frames from the room to one registered observer. configure hands a non-null
 * config to the RoomDriver, and setObserver stores the listener, replacing any earlier one.
 * dispatchMessage then unwraps PCM player frames and gives their data and size to that listener.
 * Frames that arrive before an observer is set, or after it is cleared with null, are dropped.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.entity.PCMFrameInfo
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioPCMPlayerPlugin
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPCMPlayerObserver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioPCMPlayerConfig

internal class AudioPCMPlayerDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(),
    AudioPCMPlayerPlugin {

    override fun getType(): PluginEnum = PluginEnum.AUDIO_PCM_PLAYER

    /**
     * Holds at most one listener. Outside code can read it, but only setObserver can change it.
     */
    var observer: AudioPCMPlayerObserver? = null
        private set

    override fun configure(config: AudioPCMPlayerConfig?): SonaPlugin<AudioPCMPlayerConfig, AudioPCMPlayerObserver> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: AudioPCMPlayerObserver?) {
        this.observer = observer
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        when (msgType) {
            ComponentMessage.AUDIO_RECEIVE_PCM_PLAYER_FRAME -> {
                // A message that is not a PCMFrameInfo, including null, ends dispatch quietly
                // instead of throwing a cast exception.
                val frameInfo = message as? PCMFrameInfo ?: return
                observer?.onPcmData(frameInfo.data, frameInfo.size);
            }
            else -> {}
        }
    }

}
