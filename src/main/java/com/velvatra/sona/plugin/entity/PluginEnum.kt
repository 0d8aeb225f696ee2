/*
 * Plugin type keys; SonaPluginAnnotation tags each plugin interface with one, such as ADMIN or
 * CONNECT.
 */
package com.velvatra.sona.plugin.entity

/**
 * 房间插件类型
 */
enum class PluginEnum {
    AUDIO,
    CONNECT,
    ADMIN,
    APLAYER,
    APLAYER_V2,
    VPLAYER,
    AMIX,
    TG_AMIX,
    AUDIO_KTV,
    AUDIO_MOTION_CAPTURE,
    AUDIO_MUSIC_PLAYER,
    AUDIO_MUSIC_PLAYER_V2,
    AUDIO_PCM_PLAYER,
    TF_NOISE_SUPPRESSION,
    GAME,
    GAME_AUDIO,
    REWARD,
    VIDEO,
    VIDEO_CHAT,
    VIDEO_PLAYER,
    VIDEO_TYPE
}
