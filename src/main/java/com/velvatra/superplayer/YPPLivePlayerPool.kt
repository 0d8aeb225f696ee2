/*
 * Provides one shared pool of live-stream players, reached through getInstance, which builds the
 * instance on first use inside a synchronized lazy. Every method first passes its arguments to
 * PatchDispatcher. When the PatchResult reports isSupported, the method returns that result, cast
 * to its own type, and skips its body. Otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one id. Players come from inherited pool methods under the
 * homeList or liveRoom tag, then get per-use settings.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil

/**
 * Description: Live room player pool.
 */
class YPPLivePlayerPool private constructor() : AbsYPPSuperPlayPool() {

    init {
        // Caps the inherited pool at two players; it is set in init, so it holds before any
        // acquire call.
        maxPoolSize = 2
        LogUtil.log("[${className}] init")
    }

    override fun createSuperPlayer(): YPPSuperPlayer {
        // The last two arguments identify this class and method to the dispatcher; a supported
        // result replaces createLivePlayer, and the cast throws if it is another type.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12532, 1)
        if (result.isSupported) {
            return result.result as YPPSuperPlayer
        }
        // The body sits between i and o calls with the same id, 56995; each method here pairs its
        // own id this way.
        AppMethodBeat.i(56995);
        val player = YPPSuperPlayer.createLivePlayer()
        AppMethodBeat.o(56995);
        return player
    }

    override fun getPoolScene(): Int {
        return 0
    }

    override val className: String? get() {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12532, 0)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(56965);
        val simpleName = YPPLivePlayerPool::class.java.simpleName
        AppMethodBeat.o(56965);
        return simpleName
    }

    /**
     * 家页列表播放器
     *
     * @return 播放器
     */
    fun getHomeListPlayer(): YPPSuperPlayer {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12532, 4)
        if (result.isSupported) {
            return result.result as YPPSuperPlayer
        }
        AppMethodBeat.i(57016);
        val player = acquireSuperPlayerWithTag(
            "homeList"
        )
        // Home-list players get a transparent background, a fixed scaling mode and muted audio,
        // the opposite of the live-room setup below.
        player.getVideoView()?.setBackgroundResource(R.color.transparent)
        player.setVideoScalingMode(0)
        player.mute(true)
        AppMethodBeat.o(57016);
        return player
    }

    /**
     * 创建直播间播放器，如果有可用直接分配，否则创建新的
     *
     * @return 播放器
     */
    fun createLiveRoomPlayer(playUrl: String? = null): YPPSuperPlayer {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(playUrl), this, false, 12532, 2)
        if (result.isSupported) {
            return result.result as YPPSuperPlayer
        }
        AppMethodBeat.i(56996);
        // Uses the same liveRoom tag that findLiveRoomPlayer passes to the in-use lookup; playUrl
        // defaults to null.
        val player = acquireCertainTagSuperPlayer("liveRoom", playUrl)
        // Unmuted explicitly, since getHomeListPlayer leaves the players it hands out muted.
        player.mute(false)
        player.getVideoView()?.setBackgroundResource(R.drawable.superplayer_video_view_bg)
        AppMethodBeat.o(56996);
        return player
    }

    /**
     * 查找正在使用的直播间播放器
     */
    fun findLiveRoomPlayer(): YPPSuperPlayer? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12532, 3)
        if (result.isSupported) {
            return result.result as YPPSuperPlayer?
        }
        AppMethodBeat.i(57013);
        // Returns null when the in-use lookup finds no liveRoom player; nothing is created here.
        val player = acquireSuperPlayerFromInUseList("liveRoom")
        AppMethodBeat.o(57013);
        return player;
    }

    companion object {
        /**
         * Cached simple class name read by getTag, computed once when the companion initialises.
         */
        private val tag: String? = YPPLivePlayerPool::class.simpleName
        fun getTag(): String? {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12531, 0)
            if (result.isSupported) {
                return result.result as String?
            }
            AppMethodBeat.i(56938);
            val tag : String?= tag
            AppMethodBeat.o(56938);
            return tag
        }

        /**
         * PoolLazy
         */
        private val poolLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(56838);
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12530, 0)
            // A supported dispatcher result can supply the singleton instead of the constructor;
            // SYNCHRONIZED mode makes concurrent first callers wait and share one result.
            val pool = if (result.isSupported) {
                result.result as YPPLivePlayerPool
            } else {
                AppMethodBeat.i(56839);
                val created = YPPLivePlayerPool()
                AppMethodBeat.o(56839);
                created
            }
            AppMethodBeat.o(56838);
            pool
        }

        /**
         * Get instance.
         */
        @JvmStatic
        fun getInstance(): YPPLivePlayerPool {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12531, 1)
            if (result.isSupported) {
                return result.result as YPPLivePlayerPool
            }
            AppMethodBeat.i(56940);
            // The first call runs the lazy block above, and later calls return the cached pool.
            val lazy : YPPLivePlayerPool= poolLazy.value
            AppMethodBeat.o(56940);
            return lazy;
        }


    }

}
