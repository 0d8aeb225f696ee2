package com.velvatra.sona.component.game

import android.view.ViewGroup

/**
 * [GameRender]是一个游戏的渲染器，负责把游戏渲染到给定的容器中。
 */
interface GameRender {

    /**
     * 是否支持渲染指定的游戏
     *
     * @param gameCode String.
     * @return Boolean.
     */
    fun supportsGame(gameCode: String): Boolean

    /**
     * 在给定的容器中渲染游戏
     *
     * @param surface ViewGroup.
     */
    fun render(surface: ViewGroup)

    /**
     * 按渲染上下文在给定的容器中渲染游戏
     */
    fun render(surface: ViewGroup, renderContext: RenderContext)

    /**
     * 渲染器是否已准备就绪
     */
    fun isReady() :Boolean

    /**
     * 渲染结束后是否保留渲染器
     */
    fun keepAlive(): Boolean = false

    class RenderContext(val gameCode: String = "", val url: String = "", val gameId: String = "", val contextId: String = "")

}
