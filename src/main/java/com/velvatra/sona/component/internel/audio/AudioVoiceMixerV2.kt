/*
 * Runs IAudioMixerInstance.process2 over an AudioMixBufferV2's primary and secondary buffers and
 * writes one output back into the primary. init configures the mixer with a sample rate, samples
 * count and background volume and sets initialized, which processBuffer checks; release clears it,
 * so buffers pass unchanged before init or after release.
 */
package com.velvatra.sona.component.internel.audio

import com.app.audio.IAudioMixerInstance
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioMixBufferV2
import com.velvatra.sona.component.audio.IAudioVoiceMixer

class AudioVoiceMixerV2 : IAudioVoiceMixer {

  private var initialized = false

  fun init(sampleRate: Int, samples: Int, playVolume: Int?) {
    AppMethodBeat.i(4637)
    initialized = true
    IAudioMixerInstance.init(
      2,
      2,
      2,
      sampleRate,
      samples,
      2
    )

    // A null playVolume falls back to 30.
    IAudioMixerInstance.setBgmVolume(playVolume ?: 30)
    AppMethodBeat.o(4637)
  }

  fun release() {
    AppMethodBeat.i(4641)
    initialized = false
    IAudioMixerInstance.unInit()
    AppMethodBeat.o(4641)
  }

  override fun processBuffer(audioMixBuffer: AudioMixBufferV2?) {
    AppMethodBeat.i(4644)
    if (!initialized) {
      AppMethodBeat.o(4644)
      return
    }
    if (audioMixBuffer == null) {
      AppMethodBeat.o(4644)
      return
    }
    IAudioMixerInstance.enableAudioEffect(false)
    IAudioMixerInstance.enableSoundTouch(false)
    val temp = audioMixBuffer.primaryBuffer()
    // Every output is sized to the primary buffer; the first and third outputs are discarded.
    val byteArray1 = ByteArray(temp.size)
    val byteArray2 = ByteArray(temp.size)
    val byteArray3 = ByteArray(temp.size)
    IAudioMixerInstance.process2(
      audioMixBuffer.primaryBuffer(),
      audioMixBuffer.secondaryBuffer(),
      byteArray1,
      byteArray2,
      byteArray3
    )
    // the second output is written back into the primary buffer
    System.arraycopy(byteArray2, 0, audioMixBuffer.primaryBuffer(), 0, temp.size)
    AppMethodBeat.o(4644)
  }
}
