/*
 * Callback contract for hearing a hosted game's start, loading progress, destruction, logs and
 * broadcasts. State callbacks pass an ISudFSMStateHandle together with the state name and an
 * optional JSON payload whose shape the game defines.
 */
package com.velvatra.android.sudwrapper.listener

import tech.renlefen.mgp.core.ISudFSMStateHandle

interface ISudMGStateListener {

    /**
     * 拉起游戏成功，届时会触发onGameStarted回调
     */
    fun onGameStarted()

    /**
     * 游戏载入的事件
     */
    fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int)


    /**
     * 销毁游戏成功
     */
    fun onGameDestroyed()

    /**
     * Receives game log output as JSON text, which may be null.
     */
    fun onGameLog(dataJson: String?)


    /**
     * 游戏事件广播，dataJson数据结构由游戏定义或半定义协议
     */
    fun onGameStateChange(
        handle: ISudFSMStateHandle,
        state: String,
        dataJson: String?
    )

    /**
     * 玩家事件广播，dataJson数据结构由游戏定义或半定义协议
     */
    fun onPlayerStateChange(
        handle: ISudFSMStateHandle,
        userIdJson: String,
        state: String,
        dataJson: String?
    )
}
