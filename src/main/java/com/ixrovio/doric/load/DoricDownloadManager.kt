/*
 * Lazily created singleton that reads the shared config list and asks the downloader to sync the
 * components flagged for preloading.
 */
package com.ixrovio.doric.load

import com.velvatra.android.doricdownload.DoricDownloader
import com.velvatra.environment.EnvironmentService

class DoricDownloadManager {
    companion object {
        /**
         * Synchronized lazy init gives concurrent first callers one shared instance.
         */
        private val instance = lazy { DoricDownloadManager() }

        fun getInstance(): DoricDownloadManager {
            return instance.value
        }
    }

    /**
     * Hands the aliases of all configured items marked for preloading to the downloader.
     */
    fun preloadAll() {
        val needPreloadNames = XxqDoricConfig.getItems().filter { t -> t.needPreload }.map { t -> t.alias }
        // Without a context, nothing is synced.
        EnvironmentService.getInstance().context?.let {
            DoricDownloader.getInstance(it).syncComponentsAsync(needPreloadNames)
        }
    }
}
