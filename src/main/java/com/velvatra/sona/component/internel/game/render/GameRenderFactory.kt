package com.velvatra.sona.component.internel.game.render

/**
 * 游戏渲染工厂
 */
object GameRenderFactory {
}
