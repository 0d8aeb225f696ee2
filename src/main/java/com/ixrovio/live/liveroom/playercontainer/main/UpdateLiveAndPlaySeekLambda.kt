/*
 * For playback-type rooms, seeks the player to the seconds since the playback start, wrapped by
 * the playback duration.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.longOrDefault
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher

class UpdateLiveAndPlaySeekLambda(private val owner: UpdateLiveAndPlayLambda) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(102783)
        seekToPlaybackPosition()
        AppMethodBeat.o(102783)
    }

    private fun seekToPlaybackPosition() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7275, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102784)
        LiveRepository.instance.let { instance ->
            instance.getLiveTypeEnum().let {
                if (it.isPlayBack) {
                    // Seconds elapsed since the playback start, wrapped around the playback duration
                    val now = System.currentTimeMillis() / 1000
                    // With startTime falling back to the current time, diff is about zero and the
                    // seek lands at 0.
                    val time = instance.playbackInfo?.startTime.longOrDefault(System.currentTimeMillis()) / 1000
                    val diff = now - time
                    // Example: start 1,000,000 ms (1000 s), now 1250 s, duration 100 gives 250 %
                    // 100 = 50; a zero duration becomes 1, giving 0 rather than a divide error.
                    val sss =
                        diff % (instance.playbackInfo?.duration.longOrDefault(1L).takeIf { it != 0L } ?: 1L)
                    owner.component.getLivePlayer()?.seek(sss.toInt())
                }
            }
        }
        AppMethodBeat.o(102784)
    }
}
