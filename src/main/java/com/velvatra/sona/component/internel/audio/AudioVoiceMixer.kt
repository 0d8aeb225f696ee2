/*
 * Configures and tears down the mixer through calls made on IAudioMixer itself, either with fixed
 * defaults or a given sample rate and samples count; release undoes either setup.
 */
package com.velvatra.sona.component.internel.audio

import com.app.audio.IAudioMixer
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.videochat.IAudioVoiceMixer

class AudioVoiceMixer : IAudioVoiceMixer {

    private var initialized = false

    /**
     * Equivalent to init(44100, 441); 441 samples at 44100 Hz is 10 ms per buffer.
     */
    fun initDefault() {
        AppMethodBeat.i(4619)
        initialized = true
        IAudioMixer.init(
            2,
            2,
            2,
            44100,
            441,
            2
        )
        AppMethodBeat.o(4619)
    }

    fun init(sampleRate: Int, samples: Int) {
        AppMethodBeat.i(4622)
        initialized = true
        IAudioMixer.init(
            2,
            2,
            2,
            sampleRate,
            samples,
            2
        )
        AppMethodBeat.o(4622)
    }

    fun release() {
        AppMethodBeat.i(4623)
        initialized = false
        IAudioMixer.unInit()
        AppMethodBeat.o(4623)
    }
}
