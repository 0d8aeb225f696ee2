/*
 * Defines the contract for an xbox game view, covering its lifecycle, server data and actions,
 * with empty or constant defaults so that implementers must supply only setXboxViewListener and
 * release. The defaults for data binding, refresh and actions do nothing beyond a dispatch guard
 * and an AppMethodBeat pair, so implementers override what they need.
 */
package com.ixrovio.livecommon.game.xbox.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.avenger.base.PatchDispatcher

interface IXBoxView {

    /**
     * xbox view listener related operations
     */
    fun setXboxViewListener(listener: XboxGameViewListener)

    /**
     * Xbox 视图创建后使用
     * 适合做一些初始化操作，如加载视频 等
     */
    fun start() {
    }

    /**
     * 绑定服务器返回的数据
     */
    fun bindContainerData(data: XxqXboxContainerData) {
        // Returns early when the dispatcher reports isSupported; otherwise only the beat pair runs
        // and data is unused.
        if (PatchDispatcher.dispatch(arrayOf<Any>(this, data), null, true, 7746, 0).isSupported) {
            return
        }
        AppMethodBeat.i(33552)
        AppMethodBeat.o(33552)
    }

    /**
     * 接收服务器数据刷新
     */
    /**
     * 切换游戏：按新游戏的数据刷新
     */
    fun switchGame(data: XxqXboxContainerData) {
        // Switching reuses the refresh path, so an override of refreshContainerData also governs
        // game switches.
        refreshContainerData(data)
    }

    fun refreshContainerData(data: XxqXboxContainerData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(this, data), null, true, 7746, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33555)
        AppMethodBeat.o(33555)
    }

    /**
     * @param action 动作名
     * @param dataJson 传递的 json 值
     */
    fun sendAction(action: String, dataJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this, action, dataJson), null, true, 7746, 2).isSupported) {
            return
        }
        AppMethodBeat.i(33560)
        AppMethodBeat.o(33560)
    }

    /**
     * 隐藏到后台
     */
    fun stop() {
    }

    /**
     * 后台切换到前台
     */
    fun resume() {
    }

    /**
     * view 销毁使用
     */
    fun release()

    fun setUid(uid: String?) {
    }

    fun isUidValid(uid: String?): Boolean {
        // By default no uid counts as valid.
        return false
    }

    /**
     * Reports PLAYING whatever the actual state, unless an implementer overrides it.
     */
    fun getGameState(): GameState = GameState.PLAYING
}
