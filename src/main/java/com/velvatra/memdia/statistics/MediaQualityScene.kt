/*
 * Names the three reporting scenes; scene is the string each one reports.
 */
package com.velvatra.memdia.statistics

/**
 * 媒体质量上报场景，scene 为上报时的场景名
 */
enum class MediaQualityScene(val scene: String) {
    YppSorakaMediaScenePush("media_push"),
    YppSorakaMediaScenePlay("media_play"),
    YppSorakaMediaSceneLink("media_link")
}
