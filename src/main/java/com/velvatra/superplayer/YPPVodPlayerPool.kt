/*
 * Keeps a single shared pool of on-demand super players, capped at one pooled player, and hands
 * out players configured for a live room. The base pool class calls createSuperPlayer whenever it
 * needs a new player. createLiveRoomPlayer takes a player tagged "liveRoom" from the pool, unmutes
 * it and sets its video background. Each way of getting the pool from the companion returns the
 * same lazily built instance.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.superplayer.R

class YPPVodPlayerPool : AbsYPPSuperPlayPool() {

    init {
        AppMethodBeat.i(57472);
        // The base pool keeps at most one idle player for this scene.
        maxPoolSize = 1
        AppMethodBeat.o(57472);
    }

    override fun getPoolScene(): Int {
        return 1
    }

    override val className: String? get() {
        AppMethodBeat.i(57431);
        return YPPVodPlayerPool::class.java.simpleName.apply {
            AppMethodBeat.o(57431);
        }
    }

    override fun createSuperPlayer(): YPPSuperPlayer {
        AppMethodBeat.i(57446);
        return YPPSuperPlayer.createVodPlayer().apply {
            AppMethodBeat.o(57446);
        }
    }

    fun createLiveRoomPlayer(playUrl: String? = null): YPPSuperPlayer {
        AppMethodBeat.i(57449);

        // The "liveRoom" tag and the optional URL are passed to the base pool. Unmuting happens
        // after acquisition on every call, so a reused player comes back audible.
        return acquireCertainTagSuperPlayer("liveRoom", playUrl).apply {
            mute(false)
            getVideoView()?.setBackgroundResource(R.drawable.superplayer_video_view_bg)
            AppMethodBeat.o(57449);
        }
    }
    companion object {

        private val className2 = YPPVodPlayerPool::class.simpleName

        val INSTANCE: YPPVodPlayerPool
            get() {
                AppMethodBeat.i(57417);
                return lazyInstance.value.also {
                    AppMethodBeat.o(57417);
                }
            }

        /**
         * SYNCHRONIZED means the pool is built only once, on first access. Concurrent first
         * callers all get that same object.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YPPVodPlayerPool() }

        /**
         * The same pool as [INSTANCE], for callers that use the other forms.
         */
        @get:JvmName("instanceValue")
        val instance: YPPVodPlayerPool
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): YPPVodPlayerPool = INSTANCE

        fun getLazyInstance(): YPPVodPlayerPool = INSTANCE
    }


}
