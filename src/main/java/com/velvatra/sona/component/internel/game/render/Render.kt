package com.velvatra.sona.component.internel.game.render

/**
 * In RenderImpl, leave() always ends by calling stopRender().
 */
internal interface Render {

    /**
     * 离开游戏
     */
    fun leave()

    /**
     * Render停止游戏渲染, 或者Render Web页面
     */
    fun stopRender()
}
