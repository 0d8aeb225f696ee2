/*
 * Manages on-disk caches for gift effect files. Downloads are queued on the shared preload service
 * into a special-effect directory under the app cache, and a separate banner directory is resolved
 * the same way. The sticker preload fetches the sticker list and sends each effect URL to the
 * batch download. The batch download then queues a cleanup that deletes every cached file not
 * named by its tasks. Effect preloading instead goes through EffectHelper with retry and reports
 * each item's outcome to the gift monitor.
 */
package com.ixrovio.live.liveroom.common.cache

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.EffectSourceInfo
import com.ixrovio.live.liveroom.common.data.bean.StickerInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * 1. 用于管理特效礼物文件缓存
 * 2. 用於特效飄屏文件緩存
 */
object GiftCache {

    private var specialCacheSuffix = "/gift-special-cache"
    private var bannerCacheSuffix = "/gift-banner-cache"

    /**
     * An empty value means the path is not yet resolved; the getters fill these on first call and
     * reuse them afterward.
     */
    private var specialCacheDir = ""
    private var bannerCacheDir = ""

    /**
     * Downloads one URL into the same special cache directory; the callback gets the local path
     * after the base success handling runs.
     */
    fun download(url: String, loadSuccess: (String) -> Unit) {
        val preloadTask: PreloadTask = object : PreloadTask() {
            override fun getCacheDir(): String {
                return getSpecialCacheDir()
            }

            override fun getUrl(): String? {
                return url
            }

            override fun onLoadSuccess(path: String) {
                super.onLoadSuccess(path)
                loadSuccess.invoke(path)
            }
        }
        PreloadService.getInstance().addTask(preloadTask)
    }

    /**
     * 資源預加載
     */
    private fun download(gifts: List<String>) {
        // Start time is used only for the duration logged by the cleanup task.
        val currentTimeMillis = System.currentTimeMillis()
        val fileNames: ArrayList<String> = ArrayList()
        for (s in gifts) {
            if (TextUtils.isEmpty(s)) continue
            val preloadTask: PreloadTask = object : PreloadTask() {
                override fun getCacheDir(): String {
                    return getSpecialCacheDir()
                }

                override fun getUrl(): String? {
                    return s
                }
            }
            // 获取预加载后生成的文件名称
            val fileName = preloadTask.fileName
            fileNames.add(fileName)
            PreloadService.getInstance().addTask(preloadTask)
        }

        // 删除不在本次预加载列表中的旧缓存文件
        PreloadService.getInstance().addRunnable(Runnable {
            val list = File(getSpecialCacheDir()).list()
            // A null listing means the directory is missing or unreadable; the task then returns
            // without logging.
            if (list == null || list.isEmpty()) {
                return@Runnable
            }
            for (s in list) {
                // Files written by the single-URL overload share this directory, so they are
                // deleted too unless also in this batch. If every entry in gifts is blank,
                // fileNames is empty and the whole directory is cleared.
                if (!fileNames.contains(s)) {
                    val file = File(getSpecialCacheDir(), s)
                    file.delete()
                }
            }
            Log.d("GiftCache", "礼物预缓存完成，耗时" + (System.currentTimeMillis() - currentTimeMillis) + "ms")
        })
    }

    @SuppressLint("SdCardPath")
    fun getBannerCacheDir(): String {
        // Resolved lazily; if the system cache dir is unavailable it falls back to a path built
        // from the package name. For example, cache dir "/x/cache" gives
        // "/x/cache/gift-banner-cache".
        if (bannerCacheDir.isEmpty()) {
            // find the dir to save cached files
            var cacheDirPath =
                getContext().cacheDir?.absolutePath
            if (TextUtils.isEmpty(cacheDirPath)) {
                cacheDirPath = "/data/data/" + getContext().packageName + "/cache"
                LogUtil.d("Can't define system cache directory! '" + cacheDirPath + "' will be used.")
            }
            bannerCacheDir = cacheDirPath + bannerCacheSuffix
        }
        return bannerCacheDir
    }

    private fun getContext(): Context {
        return EnvironmentService.getInstance().context
    }

    @SuppressLint("SdCardPath")
    fun getSpecialCacheDir(): String {
        // Same resolution as the banner directory, with the special-cache suffix appended instead.
        if (specialCacheDir.isEmpty()) {
            // find the dir to save cached files
            var cacheDirPath =
                getContext().cacheDir?.absolutePath
            if (TextUtils.isEmpty(cacheDirPath)) {
                cacheDirPath = "/data/data/" + getContext().packageName + "/cache"
                LogUtil.d("Can't define system cache directory! '" + cacheDirPath + "' will be used.")
            }
            specialCacheDir = cacheDirPath + specialCacheSuffix
        }
        return specialCacheDir
    }

    fun preLoadSticker() {
        LiveApi.getStickers()
            .subscribe(object : XxqResultSubscriber<ArrayList<StickerInfo>>() {
                override fun onSuccesses(data: ArrayList<StickerInfo>?) {
                    // A null or empty response skips the download, so no cleanup runs; stickers
                    // without an effect URL are dropped by mapNotNull.
                    if (data != null && data.isNotEmpty()) {
                        download(data.mapNotNull {
                            it.stickerEffectV2
                        }.toList())
                    }
                }
            })
    }

    fun preloadEffect(list: List<EffectSourceInfo>?) {
        // A null list does nothing; each item gets its own load and subscription, so one failure
        // does not stop the others.
        if (list == null) {
            return
        }
        for (item in list) {
            val event = ReportEvent.Builder()
                .url(item.resourceUrl)
                .md5(item.resourceMd5)
                .build()
            EffectHelper.loadSpecialSourceAndRetry(event).subscribe(object : SimpleSubscriber<String>() {
                override fun onResult(success: Boolean, t: String?) {
                    // Failures report the MD5 along with the URL; successes report only the URL.
                    if (success) {
                        LiveGiftMonitor.reportLoadSuccess(event.url)
                    } else {
                        LiveGiftMonitor.reportLoadFailure(event.url, event.md5)
                    }
                }
            })
        }
    }

}
