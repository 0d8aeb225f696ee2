/*
 * Declares how a caller drives one loaded game: getting its view, sending it state changes and
 * audio, and starting, pausing, playing, reloading or stopping it.
 */
package com.velvatra.android.sudwrapper.service

import android.view.View
import tech.renlefen.mgp.core.ISudListenerNotifyStateChange
import java.nio.ByteBuffer

interface ISudMGController {
    fun getGameView(): View?
    fun notifyStateChange(
        state: String,
        data: String?,
        notifyStateChange: ISudListenerNotifyStateChange?
    )

    fun pauseMG()
    fun playMG()
    fun pushAudio(
        data: ByteBuffer?,
        dataLength: Int
    )

    fun reloadMG()
    fun startMG()
    fun stopMG()
}
