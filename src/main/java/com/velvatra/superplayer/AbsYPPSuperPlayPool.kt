/*
 * Keeps a bounded pool of YPPSuperPlayer instances so callers reuse players instead of always
 * creating new ones. A player is in one of three lists: availablePlayerList holds idle players
 * strongly, inUsePlayerList holds handed-out players with the longest-held at the head, and
 * weakPlayerList holds idle overflow through weak references. The acquire methods return an idle
 * player, an in-use player matching a URL or tag, or, once maxPoolSize players are in use, the
 * head player moved to the tail; recycleSuperPlayer resets a player and puts it back. Acquire,
 * recycle and clear change the lists only inside synchronized(lock), and subclasses supply
 * createSuperPlayer and getPoolScene.
 */
package com.velvatra.superplayer

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.log.LogUtil
import java.lang.ref.WeakReference

abstract class AbsYPPSuperPlayPool {
    open val className: String? = AbsYPPSuperPlayPool::class.simpleName
    /**
     * Monitor used by the acquire, recycle and clear methods; JVM monitors are reentrant, so
     * acquireCertainTagSuperPlayer can call acquireSuperPlayer while already holding it.
     */
    val lock = Any()
    /**
     * Invoked with availablePlayerList after its add, clear and remove(element) overrides, and
     * only when it is non-null.
     */
    private var listChangeCallback:((list:List<YPPSuperPlayer>)->Unit)?=null
    /**
     * 最大的 Player 数量
     */
    var maxPoolSize = 2
    /**
     * 可复用且未被使用的 Player
     */
    val availablePlayerList: ArrayList<YPPSuperPlayer> = object :ArrayList<YPPSuperPlayer>() {
        // Each override wraps the ArrayList call in AppMethodBeat.i and AppMethodBeat.o with one
        // shared number; only add, clear and remove(element) also notify listChangeCallback, and
        // removeAt does not.
        override fun add(element: YPPSuperPlayer): Boolean {
            AppMethodBeat.i(54871)
            val add = super.add(element)
            listChangeCallback?.invoke(this)
            AppMethodBeat.o(54871)
            return add
        }

        override fun clear() {
            AppMethodBeat.i(54882)
            super.clear()
            listChangeCallback?.invoke(this)
            AppMethodBeat.o(54882)
        }
        override fun contains(element: YPPSuperPlayer): Boolean {
            AppMethodBeat.i(54884)
            val contains = super.contains(element)
            AppMethodBeat.o(54884)
            return contains
        }

        override fun indexOf(element: YPPSuperPlayer): Int {
            AppMethodBeat.i(54887)
            val indexOf = super.indexOf(element)
            AppMethodBeat.o(54887)
            return indexOf
        }

        override fun lastIndexOf(element: YPPSuperPlayer): Int {
            AppMethodBeat.i(54890)
            val lastIndexOf = super.lastIndexOf(element)
            AppMethodBeat.o(54890)
            return lastIndexOf
        }

        override fun remove(element: YPPSuperPlayer): Boolean {
            AppMethodBeat.i(54877)
            val remove = super.remove(element)
            listChangeCallback?.invoke(this)
            AppMethodBeat.o(54877)
            return remove
        }

        override fun removeAt(index: Int): YPPSuperPlayer {
            AppMethodBeat.i(54896)
            val removeAt = super.removeAt(index)
            AppMethodBeat.o(54896)
            return removeAt
        }

        override val size: Int
            get() {
                AppMethodBeat.i(54901)
                val size = super.size
                AppMethodBeat.o(54901)
                return size
            }
    }
    /**
     * 正在使用中的 Player
     */
    val inUsePlayerList = arrayListOf<YPPSuperPlayer>()
    /**
     * 池已满时回收的 Player 以弱引用保存，
     * 池中实例数量达到上限时优先从这里取出复用。
     */
    private val weakPlayerList = arrayListOf<WeakReference<YPPSuperPlayer>>()

     /**
      * Lookup order: an in-use player already on playUrl, then an in-use player matching tag, then
      * a takeover of the head player at capacity, and otherwise a player from acquireSuperPlayer
      * that is then tagged.
      */
     fun acquireCertainTagSuperPlayer(tag:String, playUrl: String?= null): YPPSuperPlayer {
        var reusePlayer: YPPSuperPlayer
        synchronized(lock) {
            LogUtil.log("[${className}] acquireCertainTagSuperPlayer begin.. tag: $tag  playUrl：  ${playUrl} ")
            for (player in inUsePlayerList) {
                // TextUtils.isEmpty makes a null or empty playUrl skip this match, and ignoreCase
                // is false, so URLs must match exactly; a matching player is cleared and retagged
                // rather than returned as it is.
                if (!TextUtils.isEmpty(playUrl) && playUrl.equals(player.url, false)) {
                    player.clearState()
                    player.setTag(tag)
                    reusePlayer = player
                    LogUtil.log("[${className}] acquireCertainTagSuperPlayer inUse tag: $tag  availableSize: ${availablePlayerList.size} inUse: ${inUsePlayerList.size}  samePlayUrl")
                    return reusePlayer
                }
            }
            for (player in inUsePlayerList) {
                // A tag match is returned without clearing state or moving it in the list.
                if (player.matchesTag(tag)) {
                    LogUtil.log("[${className}] acquireCertainTagSuperPlayer inUse tag: $tag  availableSize: ${availablePlayerList.size} inUse: ${inUsePlayerList.size}")
                    return player
                }
            }
            //达到了最大实例数量，复用 LRU 队首
            if (inUsePlayerList.size >= maxPoolSize) {
                // Example: maxPoolSize 2 with [A, B] in use. A is prepared, retagged and returned,
                // and it moves to the tail.
                reusePlayer = inUsePlayerList[0]
                // Unlike the same branch in acquireSuperPlayer, this takeover path does not call
                // mute(false).
                reusePlayer.prepare()
                PlayerPoolUtil.removeFromPool(reusePlayer)
                reusePlayer.setTag(tag)
                // All idle players leave availablePlayerList here, and clearing it fires
                // listChangeCallback.
                availablePlayerList.clear()
                // removeFromPool has already taken a Tencent player out of the list; any other
                // backend is taken out here.
                inUsePlayerList.remove(reusePlayer)
                // Successive takeovers therefore rotate in acquisition order: [A, B] becomes [B,
                // A], so the next takeover picks B.
                inUsePlayerList.add(reusePlayer)
                return reusePlayer
            }
             // Below capacity: acquireSuperPlayer re-enters lock and appends the player to
             // inUsePlayerList before it is tagged here.
             val acquireSuperPlayer = acquireSuperPlayer()
             acquireSuperPlayer.setTag(tag)
             LogUtil.log("[${className}] acquireCertainTagSuperPlayer null tag: $tag  availableSize: ${availablePlayerList.size} inUse: ${inUsePlayerList.size}")
             return acquireSuperPlayer
        }
    }
    /**
     * Skips the URL and tag lookups and always goes through acquireSuperPlayer, so two calls with
     * one tag can return two different players.
     */
    fun acquireSuperPlayerWithTag(tag:String): YPPSuperPlayer {
        var reusePlayer: YPPSuperPlayer
        synchronized(lock) {
            LogUtil.log("[${className}] acquireCertainTagSuperPlayer begin.. ")
            val acquireSuperPlayer = acquireSuperPlayer()
            acquireSuperPlayer.setTag(tag)

            reusePlayer = acquireSuperPlayer
            LogUtil.log("[${className}] acquireCertainTagSuperPlayer tag: $tag  availableSize: ${availablePlayerList.size} inUse: ${inUsePlayerList.size}")
            return reusePlayer
        }
    }
    /**
     * 获取 Player 实例，优先从可复用池中获取；
     * 实例数量达到 maxPoolSize 时复用 inUsePlayerList 队首的实例；
     * 否则创建新实例，或在总数已满时优先从 weakPlayerList 中复用。
     */

    fun acquireSuperPlayer(): YPPSuperPlayer {
        // Worked example with maxPoolSize 2 and nothing idle: the first call creates A, the second
        // creates B giving [A, B], and the third takes the capacity branch and returns A with the
        // list now [B, A].
        var reusePlayer: YPPSuperPlayer
        synchronized(lock) {
            LogUtil.log("[${className}] acquireSuperPlayer begin.. ")
            //优先使用可复用池中的实例
            if (availablePlayerList.isNotEmpty()) {
                reusePlayer = availablePlayerList[0]
                // Removed by element rather than by index, so listChangeCallback fires.
                availablePlayerList.remove(reusePlayer)
            } else {
                //达到了最大实例数量，复用 LRU 队首
                if (inUsePlayerList.size >= maxPoolSize) {
                    // Returns early after moving the head player to the tail.
                    reusePlayer = inUsePlayerList[0]
                    reusePlayer.prepare()
                    PlayerPoolUtil.removeFromPool(reusePlayer)
                    availablePlayerList.clear()
                    inUsePlayerList.remove(reusePlayer)
                    inUsePlayerList.add(reusePlayer)
                    reusePlayer.mute(false)
                    return reusePlayer
                } else {
                    //未满时创建新实例，否则优先从弱引用列表中复用
                    reusePlayer = if ((availablePlayerList.size + inUsePlayerList.size) < maxPoolSize) {
                        createSuperPlayer()
                    } else {
                        getSuperPlayerByWeakList() ?: createSuperPlayer()
                    }
                }
            }
            // Idle, weak-list or newly created players are appended at the tail; the capacity
            // branch has already returned.
            inUsePlayerList.add(reusePlayer)
            // Both return paths unmute the player before handing it out.
            reusePlayer.mute(false)
            LogUtil.log("[${className}] acquireSuperPlayer availableSize: ${availablePlayerList.size} inUse: ${inUsePlayerList.size}")
        }
        return reusePlayer
    }
    /**
     * 从使用中的列表里按 tag 查找 Player
     */
    fun acquireSuperPlayerFromInUseList(tag: String): YPPSuperPlayer? {
        // Returns the first in-use player, in list order, whose matchesTag accepts tag, or null;
        // no list or player state changes.
        var inUsePlayer: YPPSuperPlayer
        synchronized(lock) {
            for (player in inUsePlayerList) {
                if (player.matchesTag(tag)) {
                    inUsePlayer = player
                    LogUtil.log("[${className}] acquireSuperPlayerFromInUseListByTag  tag:$tag  player:$inUsePlayer")
                    return inUsePlayer
                }
            }
            LogUtil.log("[${className}] acquireSuperPlayerFromInUseListByTag  tag:$tag  player:null")
            return null
        }
    }


    /**
     * Empties both idle lists but leaves inUsePlayerList as it is, so players already handed out
     * keep counting toward maxPoolSize.
     */
    fun clearPool() {
        synchronized(lock) {
            availablePlayerList.clear()
            weakPlayerList.clear()
            LogUtil.log("[${className}]  AvailableSize: ${availablePlayerList.size}   weaklistSzie:${weakPlayerList.size}   inUseSize:${inUsePlayerList.size} ")
        }
    }


    /**
     * Called from acquireSuperPlayer when a new instance is needed; the pool adds it to
     * inUsePlayerList itself.
     */
    abstract fun createSuperPlayer(): YPPSuperPlayer

    /**
     * 从 weakPlayerList 中取出仍然存活的 Player 复用
     */
    fun getSuperPlayerByWeakList(): YPPSuperPlayer? {
        // Takes no lock itself; its caller here, acquireSuperPlayer, holds lock around it. Cleared
        // references are dropped while scanning, and the first live player is removed from the
        // list and returned; if none survive, superPlayer ends null and null is returned.
        LogUtil.log("[${className}] getSuperPlayerByWeakList begin.. ")
        val iterator = weakPlayerList.iterator()
        var superPlayer: YPPSuperPlayer? = null
        while (iterator.hasNext()) {
            val superPlayerWeakRef = iterator.next()
            superPlayer = superPlayerWeakRef?.get()
            if (superPlayer == null) {
                iterator.remove()
                continue
            }
            iterator.remove()
            val weakPlayer = superPlayerWeakRef?.get()
            LogUtil.log("[${className}] getSuperPlayerByWeakList superPlayer: $weakPlayer weakList ")
            return weakPlayer
        }
        LogUtil.log("[${className}] getSuperPlayerByWeakList superPlayer: $superPlayer ")
        return superPlayer
    }

    /**
     * 场景Code，回收时需与 Player 的场景一致
     */
    abstract fun getPoolScene():Int

    /**
     * 回收 Player：场景不一致时不回收；
     * 池未满时放入 availablePlayerList，否则放入 weakPlayerList
     */
    fun recycleSuperPlayer(superPlayer: YPPSuperPlayer?) {
        // A null player is ignored.
        if(superPlayer==null){
            return
        }
        // A player whose scene differs from getPoolScene is left where it is and is not detached
        // or reset.
        if(superPlayer.scene !=getPoolScene()){
            LogUtil.log("[${className}] recycle failed superPlayerScene:${superPlayer.scene}  poolScene:${getPoolScene()}")
            return
        }
        //如果视频还在视图架构中，先移除
        PlayerUtils.removeFromParent(superPlayer.getVideoView())
        // The video view is detached before lock is taken.
        synchronized(lock) {
            LogUtil.log("[${className}] reallyRecyclerSuperPlayer begin.. superPlayer:$superPlayer")
            //从使用中列表移除，再放入可复用池或弱引用列表
            inUsePlayerList.remove(superPlayer)
            val superPlayerWeakRef=superPlayer
            // Capacity is checked after the removal: with maxPoolSize 2, [A, B] in use and nothing
            // idle, recycling A leaves [B] and 0 + 1 < 2, so A becomes idle; once idle plus in-use
            // reach maxPoolSize, the player is kept only through a WeakReference.
            if ((availablePlayerList.size  + inUsePlayerList.size)< maxPoolSize) {
                availablePlayerList.add(superPlayer)
            } else {
                weakPlayerList.add(WeakReference(superPlayerWeakRef))
                LogUtil.log("[${className}] addSuperPlayer to weakList wekaListSize: ${weakPlayerList.size}")
            }
            // The player is already back in a list before it is reset, so the reset steps stay
            // under lock, and no acquire can hand it out half-reset.
            superPlayer.suspend()
            superPlayer.resetPlayer()
            superPlayer.clearListeners()
            superPlayer.clearState()
            superPlayer.stop(true)
            LogUtil.log("[${className}] recycle availableSize: ${availablePlayerList.size} inUse: ${inUsePlayerList.size}")
        }

    }
}
