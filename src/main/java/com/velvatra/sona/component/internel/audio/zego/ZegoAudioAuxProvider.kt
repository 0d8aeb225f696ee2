/*
 * Creates one ZegoAudioAux lazily on the first getAudioAux call and returns that same instance
 * afterwards.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.zego.zegoavkit2.audioaux.ZegoAudioAux

/**
 * <p>ZegoAudioAux 辅助类</p>
 *
 */
object ZegoAudioAuxProvider {

    private var audioAux:ZegoAudioAux? = null

    fun getAudioAux():ZegoAudioAux?{
        if (audioAux == null ){
            audioAux = ZegoAudioAux()
        }
        return audioAux
    }
}
