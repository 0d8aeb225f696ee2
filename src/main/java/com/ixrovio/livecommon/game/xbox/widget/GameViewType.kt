package com.ixrovio.livecommon.game.xbox.widget

/**
 * XBox 游戏区域的视图类型，由 GameViewFactory 创建对应的视图
 */
enum class GameViewType {
    IPC_XBOX_GAME_VIEW,
    XBOX_SUG_GAME_VIEW,
    XBOX_GAME_MULTI_LINK_VIEW,
    XBOX_AUDIENCE_VIEW
}
