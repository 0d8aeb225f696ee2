package com.ixrovio.livecommon.game.xbox.sug

/**
 * 重新加载 SUG 游戏页面（EventBus），from 为触发位置
 */
class SugGameReloadGameEvent(val from: String)
