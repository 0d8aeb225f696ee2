/*
 * Fetches the voice-scene resource config for anchor or audience and hands it to the shared
 * VoiceSceneConfig. It then checks that each level effect and the ripple resource exist on disk.
 * Each resource is a directory named by its md5 under baseDir: a hit is reported at once, and a
 * miss queues a download task on PreloadService. preLoadRes passes no callback, so it only fills
 * the cache, while getEffectResSafely passes one to get the result. getInstance lazily builds one
 * shared instance under a lock.
 */
package com.ixrovio.livecommon.audio.util

import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem
import com.ixrovio.baselive.data.bean.VoiceSceneResConfig
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.util.log.LogUtil
import java.io.File

class AudioSceneDownloadManager {
    companion object {
        /**
         * Computed once, when the companion is first used; every lookup is baseDir plus md5, so
         * changing this path means lookups stop finding resources stored under the old one.
         */
        val baseDir: String =
            CacheManager.getInstance().getCacheService(
                0,
                "YuerLive",
                EnvironmentService.getInstance().version,
                true
            ).getCachePath() + File.separator + "audioscene" + File.separator

        val zipDir: String = baseDir + "zip"

        private val instanceLazy =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AudioSceneDownloadManager() }

        fun getInstance() = instanceLazy.value
    }

    fun preLoadRes(isAnchor: Boolean) {
        LogUtil.i("[LiveVoiceScene][AudioSceneDownloadManager][preLoadRes]")
        requestResConfig(isAnchor)
    }

    private fun requestResConfig(isAnchor: Boolean) {
        // 1: anchor, 2: audience
        LiveCommonApi
            .getVoiceSceneResConfig(if (isAnchor) 1 else 2)
            .subscribeWith(object : XxqResultSubscriber<VoiceSceneResConfig>() {
                override fun onSuccesses(model: VoiceSceneResConfig?) {
                    // A null config ends the preload with nothing converted or downloaded.
                    model ?: return
                    getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).convertEffectRes(model)
                    // Null lists and null entries are skipped; each remaining level item is looked
                    // up and downloaded if missing, with no callback.
                    model.vapLeveEffectList?.forEach {
                        it?.let { dispatchItem ->
                            getEffectRes(dispatchItem, null)
                        }
                    }
                    getRippleRes(model, null)
                }
            })
    }

    /**
     * For callers that need the result: the callback gets the local resource at once when found,
     * otherwise whatever the download task later passes to it.
     */
    fun getEffectResSafely(resConfig: VoiceSceneDownLoadItem, callback: (VoiceSceneLevelUpRes?) -> Unit) {
        getEffectRes(resConfig, callback)
    }

    private fun findEffectRes(md5: String?, currentLevel: Int): VoiceSceneLevelUpRes? {
        // A null or empty md5 yields null, which getEffectRes treats as missing and downloads.
        if (md5.isNullOrEmpty()) return null
        val file = File(baseDir + md5)
        return buildLevelUpRes(file, currentLevel)
    }

    private fun getEffectRes(model: VoiceSceneDownLoadItem, callback: ((VoiceSceneLevelUpRes?) -> Unit)?) {
        // A null level counts as 0, which selects the background videos instead of a level-up
        // pair.
        val levelUpRes = findEffectRes(model.effectMd5, model.level.intOrZero)
        // Any non-null result counts as present, even one whose fields are all null because the
        // directory held none of the expected file names.
        if (levelUpRes != null) {
            LogUtil.i("[LiveVoiceScene][AudioSceneDownloadManager][getEffectRes]")
            callback?.invoke(levelUpRes)
        } else {
            startDownloadEffect(model) { callback?.invoke(it) }
        }
    }

    fun findRippleRes(md5: String?): String? {
        // Gives null for an empty md5 or an empty directory listing, and an empty string when the
        // directory has files but no wave animation.
        if (md5.isNullOrEmpty()) return null
        val file = File(baseDir + md5)
        return findVoiceWavePath(file)
    }

    private fun getRippleRes(model: VoiceSceneResConfig, callback: ((String?) -> Unit)?) {
        val path = findRippleRes(model.sonicWaveMd5)
        // The empty string from findVoiceWavePath is non-null, so a filled directory without the
        // wave file is not downloaded again.
        if (path != null) {
            LogUtil.i("[LiveVoiceScene][AudioSceneDownloadManager][getRippleRes]")
            callback?.invoke(path)
        } else {
            startDownloadRipple(model) { callback?.invoke(it) }
        }
    }

    private fun startDownloadEffect(model: VoiceSceneDownLoadItem, callback: (VoiceSceneLevelUpRes?) -> Unit) {
        LogUtil.i("[LiveVoiceScene][startDownLoadEffectAndUnZip][startDownLoadAndUnZip]")
        // The task gets the callback; downloading and reporting happen inside PreloadService, not
        // here.
        val task = EffectDownloadTask(model, callback)
        PreloadService.getInstance().addTask(task)
    }


    private fun startDownloadRipple(model: VoiceSceneResConfig, callback: (String?) -> Unit) {
        LogUtil.i("[LiveVoiceScene][AudioSceneDownloadManager][startDownLoadRippleAndUnZip]")
        val task = RippleDownloadTask(model, callback)
        PreloadService.getInstance().addTask(task)
    }
}
