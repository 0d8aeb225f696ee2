/*
 * Reads a downloaded resource directory and maps known file names to their paths. buildLevelUpRes
 * picks the videos for a scene level, and findVoiceWavePath picks the wave animation. Both return
 * null when the listing is empty, so callers download. Otherwise they return a result even when no
 * expected name matched.
 */
package com.ixrovio.livecommon.audio.util

import com.velvatra.android.doricdownload.utils.FileUtils
import java.io.File

fun buildLevelUpRes(dirPath: File, currentLevel: Int): VoiceSceneLevelUpRes? {
    var res: VoiceSceneLevelUpRes? = null
    val fileList =
        FileUtils.listFilesInDir(dirPath.path)
    if (fileList.size > 0) {
        // Level 0 collects the stage background video and the level-1 video instead of a
        // transition pair.
        if (currentLevel == 0) {
            res = VoiceSceneLevelUpRes()
            fileList.forEach {
                if (it.isFile) {
                    when (it.name) {
                        "stage_video_bg.mp4" -> {
                            res?.bgVideoUrl = it.path
                        }
                        "stage_level_1.mp4" -> {
                            res?.normalBgVideoUrl = it.path
                        }
                        else -> {}
                    }
                }
            }
        } else {
            res = VoiceSceneLevelUpRes()
            // Level 1 uses the unsuffixed transition name, and higher levels suffix the next
            // level. For example, level 1 looks for stage_level_interval.mp4 and
            // stage_level_2.mp4, and level 3 for stage_level_interval_4.mp4 and stage_level_4.mp4.
            val transitionName = if (currentLevel == 1) {
                "stage_level_interval.mp4"
            } else {
                "stage_level_interval_${currentLevel + 1}.mp4"
            }
            val levelHigh = "stage_level_${currentLevel + 1}.mp4"
            fileList.forEach {
                if (it.isFile) {
                    val name = it.name
                    if (name == transitionName) {
                        res.transitionLevelUpUrl = it.path
                    } else if (name == levelHigh) {
                        res.levelHighUrl = it.path
                    }
                }
            }
        }
    }
    return res
}

fun findVoiceWavePath(dirPath: File): String? {
    var voiceWavePath: String? = null
    val fileList = FileUtils.listFilesInDir(dirPath.path)
    if (fileList.size > 0) {
        // Marks the directory as present: if the wave file is absent, callers get an empty string,
        // not null.
        voiceWavePath = ""
        fileList.forEach {
            if (it.isFile) {
                if (it.name == "stage_voice_wave.apng") {
                    voiceWavePath = it.path
                }
            }
        }
    }
    return voiceWavePath
}
