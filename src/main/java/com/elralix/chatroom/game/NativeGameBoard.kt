/*
 * Base for a board that draws into a root view, may react to broadcast messages, and must release
 * itself.
 */
package com.elralix.chatroom.game

import android.view.ViewGroup

/**
 * 页面器
 *
 */
abstract class NativeGameBoard(val renderContext: NativeGameRenderContext) {

    /**
     * 渲染
     */
    abstract fun render(root: ViewGroup)

    /**
     * 消息回调
     */
    open fun onMessage(type: NativeGameBoardMessageType, payload: Any?) {}

    abstract fun release()
}
