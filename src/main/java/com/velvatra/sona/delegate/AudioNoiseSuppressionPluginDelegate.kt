package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioNoiseSuppressionPlugin
import com.velvatra.sona.plugin.entity.PluginEnum

internal class AudioNoiseSuppressionPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(),
    AudioNoiseSuppressionPlugin {

    override fun getType(): PluginEnum = PluginEnum.TF_NOISE_SUPPRESSION

    /**
     * Every message type is ignored here, including received audio frames, so this delegate only
     * reports its plugin type.
     */
    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        when (msgType) {
            ComponentMessage.AUDIO_RECEIVE_FRAME -> {
                //此处不做处理
            }
        }

    }

}
