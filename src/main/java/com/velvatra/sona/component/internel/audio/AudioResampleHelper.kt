/*
 * Keeps one IAudioResampleInstance for converting audio bytes between sample rates:
 * resetSampleRate rebuilds it when the rate pair changes, resample passes bytes through only while
 * started, and stop halts it.
 */
package com.velvatra.sona.component.internel.audio

import com.app.audio.IAudioResampleInstance
import com.bx.soraka.trace.core.AppMethodBeat

internal class AudioResampleHelper {
  private var resampleInstance: IAudioResampleInstance? = null
  private var srcSampleRate: Int = 0
  private var destSampleRate: Int = 0

  private var started = false

  /**
   * Does not store the rates, so only resetSampleRate updates the pair it compares against.
   */
  fun start(srcSampleRate: Int, destSampleRate: Int) {
    AppMethodBeat.i(4148)
    started = true
    resampleInstance = IAudioResampleInstance().apply {
      init(2, srcSampleRate, 2, destSampleRate)
    }
    AppMethodBeat.o(4148)
  }

  fun resetSampleRate(srcSampleRate: Int, destSampleRate: Int) {
    AppMethodBeat.i(4151)
    // Stored rates start at 0, so the first nonzero pair rebuilds, releasing the old instance
    // first; an unchanged pair does nothing, even after stop.
    if (srcSampleRate != this.srcSampleRate || destSampleRate != this.destSampleRate) {
      this.srcSampleRate = srcSampleRate
      this.destSampleRate = destSampleRate
      resampleInstance?.release()
      start(srcSampleRate, destSampleRate)
    }
    AppMethodBeat.o(4151)
  }

  fun resample(srcByteArray: ByteArray): ByteArray? {
    AppMethodBeat.i(4156)
    if (!started) {
      AppMethodBeat.o(4156)
      return null
    }
    val resample = resampleInstance?.resample(srcByteArray)
    AppMethodBeat.o(4156)
    return resample
  }

  fun stop() {
    AppMethodBeat.i(4154)
    started = false
    resampleInstance?.stop()
    AppMethodBeat.o(4154)
  }
}
