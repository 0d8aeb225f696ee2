/*
 * Runnable that repeatedly pulls PCM chunks from the manager and forwards each non-null chunk to
 * the manager's own data callback.
 */
package com.velvatra.capture.audio

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述：麦克风采集读取循环
 *
 */
class XYZLiveMicrophoneReadLoop(private val manager: XYZLiveMicrophoneManager) : Runnable {

    override fun run() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10978, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84621)
        // Stops once running is false or the thread is interrupted. Thread.interrupted() also
        // clears the thread's interrupt flag.
        while (manager.running && !Thread.interrupted()) {
            manager.readPcm()?.let {
                manager.microphoneDataCall.onMicrophoneData(it.pcmBuffer, it.size)
            }
        }
        AppMethodBeat.o(84621)
    }

}
