/*
 * Plain holder of four nullable video urls, all null until set.
 */
package com.ixrovio.livecommon.audio.util

/**
 * 语音场景本地视频资源：等级 0 时是背景与一级视频，升级时是过渡视频与新等级视频
 */
class VoiceSceneLevelUpRes {
    var bgVideoUrl: String? = null
    var normalBgVideoUrl: String? = null
    var transitionLevelUpUrl: String? = null
    var levelHighUrl: String? = null
}
