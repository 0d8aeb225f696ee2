/*
 * Keeps in memory the offline configs from the last saveOffline call and answers per key whether a
 * package should be prefetched or served locally. Lookups scan for the first config whose key
 * equals the given key; an empty key gives false. A missing match, or an exception during the
 * scan, defaults to true. Expiry compares a config's expired timestamp to the current millis, and
 * a missing timestamp never expires. saveOffline replaces the list and then deletes the on-disk
 * directories of expired entries; until it runs, every non-empty key is treated as preloadable and
 * available.
 */
package com.velvatra.android.h5container.preload.offline

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.LocalConfigInfo
import com.velvatra.android.h5container.preload.data.LocalResponse
import com.velvatra.android.h5container.preload.download.H5PreloadFileManager
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.FileUtil

import java.io.File

object OfflineHelper {

    init {
        AppMethodBeat.i(68398)
    }

    /**
     * This list is shared by every caller of this object and replaced wholesale by saveOffline.
     */
    private val offlineConfigs: ArrayList<LocalConfigInfo> = arrayListOf()

    init {
        AppMethodBeat.o(68398)
    }

    /**
     * 判断是否预热
     */
    fun shouldLoadLocal(info: LocalConfigInfo?): Boolean {
        PatchDispatcher.dispatch(arrayOf(info), this, false, 14336, 2).apply {
            if (isSupported) {
                return@shouldLoadLocal result as Boolean
            }
        }

        AppMethodBeat.i(68388)
        // A null config gives false.
        return info?.let {
            if (TextUtils.isEmpty(it.key)) {
                return false.also {
                    logInfo("预热-false: empty localLoad")
                    AppMethodBeat.o(68388)
                }
            }
            // Unset prefetch counts as true and unset enable counts as false, so a config without
            // enable is never preloaded. For example, prefetch null, enable true and a future
            // expiry give true.
            val prefetch = it.prefetch ?: true
            val expired = isExpired(it)
            val enable = it.enable ?: false
            logInfo("预热: key = ${it.key}; prefetch = $prefetch; expired = $expired; enable = $enable")
            (prefetch && !expired && enable).also {
                AppMethodBeat.o(68388)
            }
        } ?: false.also {
            AppMethodBeat.o(68388)
        }
    }

    fun shouldPreload(key: String?): Boolean {
        PatchDispatcher.dispatch(arrayOf(key), this, false, 14336, 1).apply {
            if (isSupported) {
                return@shouldPreload result as Boolean
            }
        }

        AppMethodBeat.i(68386)
        if (TextUtils.isEmpty(key)) {
            return false.also {
                logInfo("预热 - false: empty localLoad")
                AppMethodBeat.o(68386)
            }
        }
        // Only the first matching key decides; later duplicates are ignored.
        try {
            offlineConfigs.forEach {
                if (it?.key == key) {
                    return shouldLoadLocal(it).also {
                        AppMethodBeat.o(68386)
                    }
                }
            }
        } catch (e: Exception) {
            logInfo("预热 - fail: ${e.message}")
        }
        // Keys with no config default to preloading.
        return true.also {
            logInfo("预热 - true: default")
            AppMethodBeat.o(68386)
        }
    }

    fun isOfflineAvailable(localLoad: String?): Boolean {
        PatchDispatcher.dispatch(arrayOf(localLoad), this, false, 14336, 3).apply {
            if (isSupported) {
                return@isOfflineAvailable result as Boolean
            }
        }

        AppMethodBeat.i(68390)
        if (TextUtils.isEmpty(localLoad)) {
            return false.also {
                logInfo("离线包可用-false: empty localLoad")
                AppMethodBeat.o(68390)
            }
        }
        try {
            offlineConfigs.forEach {
                // Unlike shouldLoadLocal, prefetch is not checked here; a match is available only
                // if enabled and unexpired.
                if (it?.key == localLoad) {
                    val expired = isExpired(it)
                    logInfo("离线包可用-enable = ${it?.enable};  expired = $expired: $localLoad")
                    return ((it?.enable ?: false) && !expired).also {
                        AppMethodBeat.o(68390)
                    }
                }
            }
        } catch (e: Exception) {
            logInfo("离线包可用-offlineEnable fail ${e.message}")
        }
        // A key absent from the configs is treated as available, which lets
        // H5PreloadInterceptHelper serve it from disk.
        return true.also {
            logInfo("离线包可用-true: no match $localLoad")
            AppMethodBeat.o(68390)
        }
    }

    private fun isExpired(info: LocalConfigInfo?): Boolean {
        PatchDispatcher.dispatch(arrayOf(info), this, false, 14336, 5).apply {
            if (isSupported) {
                return@isExpired result as Boolean
            }
        }

        AppMethodBeat.i(68394)
        val now = System.currentTimeMillis()
        // With no info or no timestamp, expired equals now and now > now is false. With expired =
        // 1000 and now = 1001, the config is expired.
        val expired = info?.expired ?: now
        return (now > expired).also {
            AppMethodBeat.o(68394)
        }
    }

    private fun logInfo(msg: String) {
        PatchDispatcher.dispatch(arrayOf(msg), this, false, 14336, 6).apply {
            if (isSupported) {
                return@logInfo
            }
        }

        AppMethodBeat.i(68397)
        H5LogUtil.logAlways("OfflineHelper $msg")
        AppMethodBeat.o(68397)
    }

    fun removeExpired(model: LocalResponse?) {
        PatchDispatcher.dispatch(arrayOf(model), this, false, 14336, 4).apply {
            if (isSupported) {
                return@removeExpired
            }
        }

        AppMethodBeat.i(68392)
        try {
            // The deleted directory is preload dir + key, the same prefix the interceptor's root
            // path uses for a matching root, so every version under that key is removed. An
            // exception ends the loop for the remaining entries.
            model?.offline?.let {
                for (config in it) {
                    if (isExpired(config)) {
                        logInfo("Expired remove : ${config.key}; ${config.expired}")
                        var file = File(H5PreloadFileManager.Companion.getPreloadDir() + config.key + File.separator)
                        if (FileUtils.instance.isFileExists(file)) {
                            FileUtil.deleteRecursively(file)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logInfo("Expired : Failed remove ${e.message}")
        } finally {
            AppMethodBeat.o(68392)
        }
    }

    /**
     * 预加载配置信息
     */
    fun saveOffline(model: LocalResponse?) {
        PatchDispatcher.dispatch(arrayOf(model), this, false, 14336, 0).apply {
            if (isSupported) {
                return@saveOffline
            }
        }

        AppMethodBeat.i(68384)
        try {
            // Clearing first drops configs absent from the new model; a null model leaves the list
            // empty, so lookups fall back to true. An exception while adding leaves a partial
            // list.
            offlineConfigs.clear()
            model?.offline?.forEach {
                offlineConfigs.add(it)
            }
        } catch (e: Exception) {
            logInfo("saveOffline fail ${e.message}")
        }
        // This runs even if the copy above failed. Expired configs stay in the list, but lookups
        // still report them as unavailable through isExpired.
        removeExpired(model)
        AppMethodBeat.o(68384)
    }

}
