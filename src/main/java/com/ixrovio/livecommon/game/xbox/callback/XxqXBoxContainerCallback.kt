/*
 * Defines a base of empty-bodied callbacks for the game container's start, finish, error, cancel,
 * dismiss, reselect, mute, player-selection and exit events. A listener subclasses it and
 * overrides only the events it cares about, since every method has a no-op default.
 */
package com.ixrovio.livecommon.game.xbox.callback

abstract class XxqXBoxContainerCallback {

    /**
     * 游戏关闭
     */
    open fun onDismiss() {}

    /**
     * 游戏开始
     */
    open fun onStart() {}

    /**
     * 游戏错误
     */
    open fun onError(error: String) {}

    /**
     * 游戏结束
     */
    open fun onFinish() {}

    /**
     * 游戏取消
     */
    open fun onCancel() {}

    /**
     * 游戏中选择重摇
     */
    open fun onReselect(reselect: Boolean) {}

    /**
     * 静音状态变化
     */
    open fun onMuteChanged(isMute: Boolean) {}

    /**
     * 静音状态上报
     */
    open fun onMuteStateReported(isMute: Boolean) {}

    /**
     * 游戏玩家选择
     */
    open fun onUserSelected(uid: String) {}

    /**
     * 退出游戏
     */
    open fun onGameExit() {}
}
