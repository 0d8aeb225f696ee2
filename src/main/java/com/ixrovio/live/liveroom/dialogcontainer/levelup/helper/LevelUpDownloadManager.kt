/*
 * Finds the level-up animation assets for a config. It first looks for an unpacked directory named
 * by the config's effectMd5 under baseDir. If that directory has any entries, the callback gets
 * the parsed result at once on the calling thread. Otherwise a LevelUpEffectDownloadTask is queued
 * on PreloadService, which later unpacks into that same directory and calls back. Both paths build
 * their result with loadLevelUpAnimRes.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.helper

import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.util.log.LogUtil
import java.io.File
import kotlin.LazyThreadSafetyMode

class LevelUpDownloadManager private constructor() {
    companion object {
        val instance: LevelUpDownloadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LevelUpDownloadManager() }

        fun getInstanceLazy(): LevelUpDownloadManager = instance

        /**
         * Computed once when the companion is first used, and it ends with a separator so a name
         * can be appended directly. For example, cache path "/c" gives "/c/levelUp/" and zipDir
         * "/c/levelUp/zip".
         */
        val baseDir = "${CacheManager.getInstance().getCacheService(0, "YuerLive", EnvironmentService.getInstance().version, true).getCachePath()}${File.separator}levelUp${File.separator}"
        val zipDir = baseDir + "zip"
    }

    private fun loadLocalEffectRes(effectResConfig: LevelUpAnimResConfig): LevelUpAnimRes? {
        // Without an md5 there is no directory name, so this returns null and getEffectRes falls
        // through to downloading.
        if (effectResConfig.effectMd5.isNullOrEmpty()) return null
        return loadLevelUpAnimRes(File(baseDir + effectResConfig.effectMd5), effectResConfig.level ?: 0)
    }

    fun getEffectRes(effectResConfig: LevelUpAnimResConfig, callback: ((res: LevelUpAnimRes?) -> Unit)?) {
        // Any non-empty directory counts as a hit, so the returned fields may still be null for
        // files it lacks.
        loadLocalEffectRes(effectResConfig)?.let {
            LogUtil.i("[LevelUpAnim][LevelUpDownloadManager][getEffectRes]")
            callback?.invoke(it)
            return
        }

        startDownloadAndUnzip(effectResConfig) { fileLst: LevelUpAnimRes? ->
            callback?.invoke(fileLst)
        }
    }

    private fun startDownloadAndUnzip(effectResConfig: LevelUpAnimResConfig, callback: (LevelUpAnimRes?) -> Unit) {
        LogUtil.i("[LevelUpAnim][LevelUpDownloadManager][startDownLoadEffectAndUnZip]")
        LevelUpEffectDownloadTask(effectResConfig, callback).run {
            PreloadService.getInstance().addTask(this)
        }
    }
}

// 遍历目录中的文件, 高等级(>=81)文字图片为hightext_<level>.png， 其他都为固定名称
// 目录为空返回null
fun loadLevelUpAnimRes(dirPath: File, highLevel: Int): LevelUpAnimRes? {
    LogUtil.i("[LevelUpAnim][LevelUpDownloadManager][getEffectFirstFileInDirForLevelUp] ===>$dirPath")
    val list = FileUtils.listFilesInDir(dirPath.path)
    // An empty listing yields null rather than an object with every field null.
    if (list.size <= 0) return null

    return LevelUpAnimRes().also {
        list.forEach { file: File ->
            if (file.isFile) {
                // Other file names are ignored, and a missing file leaves its field null.
                when (file.name) {
                    "level_textline.png" -> it.levelUpTextLineUrl = file.path
                    "level_congrat.png" -> it.levelUpCongratsUrl = file.path
                    "level_animate.mp4" -> it.levelUpVideoUrl = file.path
                }
                // Only levels from 81 upward get a text icon. For level 85 that is
                // "hightext_85.png"; level 80 never sets it.
                if (highLevel >= 81) {
                    if (file.name == "hightext_$highLevel.png") {
                        it.levelUpHighTextLineIconUrl = file.path
                    }
                }
            }
        }
    }
}
