/*
 * Turns offline package configs into pending tasks, then fetches each one or reports it ready when
 * that version is already unpacked. prepareItems must run first, because downloadItems fetches
 * only the items it stored. Both maps are keyed by package key. When a package finishes, its task
 * is removed and the result is posted to that key's listeners on the main thread.
 */
package com.velvatra.android.h5container.preload.download

import android.os.Handler
import android.os.Looper
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.offline.OfflineHelper
import com.velvatra.android.h5ext.utils.H5LogUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the offline packages being fetched, by key, and tells the callbacks registered for a key
 * how its download goes. A package whose version is already unpacked is not fetched again.
 */
internal class H5PreDownloadHelper {

    /**
     * An entry is removed on success or failure, so hasTask is true only while a package is
     * waiting or downloading.
     */
    private val tasks = ConcurrentHashMap<String, OfflineItem>()

    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<PreloadCallback>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Takes the valid items (and, where asked, only those the config lets preload) as tasks.
     */
    fun prepareItems(items: List<OfflineItem>) {
        items.forEach {
            // An item flagged needCheckPreload is kept only if OfflineHelper.shouldPreload allows
            // its key; a later valid item with the same key replaces the earlier one.
            if (it.isValid() && (!it.needCheckPreload || OfflineHelper.shouldPreload(it.key))) {
                tasks[it.key] = it
            }
        }
    }

    fun downloadItems(items: List<OfflineItem>) {
        items.forEach { item ->
            if (tasks[item.key] !== item) {
                return@forEach
            }
            if (isDownloaded(item)) {
                H5LogUtil.logAlways("H5PreDownloadHelper ${item.key} ${item.projectVersion} ready")
                notifySuccess(item)
            } else {
                DownloadTask(item, object : DownloaderCallBack {
                    override fun onProgress(progress: Int, isMain: Boolean) {
                        mainHandler.post {
                            callbacks[item.key]?.forEach { it.onProgress(progress, isMain) }
                        }
                    }

                    override fun onError(e: DownloadErrorCode) {
                        H5LogUtil.logErrorWithTag("H5PreDownloadHelper", "${item.key} error ${e.msg}")
                        notifyFail(item)
                    }

                    // Here only the main url failed; the task stays, and only onError ends it as a
                    // failure.
                    override fun onDownloadError(e: DownloadErrorCode) {
                        H5LogUtil.logErrorWithTag("H5PreDownloadHelper", "${item.key} main url error ${e.msg}")
                    }

                    override fun onUnzipSuccess(zipPath: String) {
                        File(zipPath).delete()
                    }

                    override fun success() {
                        notifySuccess(item)
                    }
                }).run()
            }
        }
    }

    fun hasTask(key: String): Boolean = tasks.containsKey(key)

    fun registerCallback(key: String, callback: PreloadCallback) {
        // addIfAbsent keeps a listener that is registered twice from being told twice.
        callbacks.getOrPut(key) { CopyOnWriteArrayList() }.addIfAbsent(callback)
    }

    fun unregisterCallback(key: String, callback: PreloadCallback) {
        callbacks[key]?.remove(callback)
    }

    private fun isDownloaded(item: OfflineItem): Boolean {
        // Example: key "home" with version "1.2" counts as ready when home/version.txt reads "1.2"
        // and the folder home/1.2 exists under the base dir.
        val base = H5PreloadFileManager.getBaseDir() + item.key + File.separator
        val version = File(base + "version.txt")
        return version.isFile && version.readText().trim() == item.projectVersion
                && File(base + item.projectVersion).isDirectory
    }

    private fun notifySuccess(item: OfflineItem) {
        // The task is removed before posting, so hasTask is already false when the listeners run.
        tasks.remove(item.key)
        mainHandler.post {
            callbacks[item.key]?.forEach { it.onSuccess(item) }
        }
    }

    private fun notifyFail(item: OfflineItem) {
        tasks.remove(item.key)
        mainHandler.post {
            callbacks[item.key]?.forEach { it.onFail() }
        }
    }
}
