package com.velvatra.sona.plugin.entity

/**
 * Game stages reported to GameObserver.onGameEvent, one for each game message the plugin forwards.
 */
enum class GameEvent {
    GAME_TEAM_ING,
    GAME_TEAM_END,
    GAME_START,
    GAME_END,
    GAME_RENDER_START,
    GAME_RENDER_END
}
