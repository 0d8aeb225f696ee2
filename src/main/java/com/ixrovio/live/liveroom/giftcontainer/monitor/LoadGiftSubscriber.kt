/*
 * Subscribes to downloaded resource paths for a gift effect and reports the load to
 * LiveGiftMonitor. When the subscription starts, it checks the local cache and stamps the shared
 * ReportEvent with a per-instance UUID and the cache flag. It then calls reportLoadStart. Each
 * non-empty path calls reportLoadSuccess before it is passed to the subclass's onDownloaded.
 */
package com.ixrovio.live.liveroom.giftcontainer.monitor

import android.text.TextUtils
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.velvatra.ceres.down.CeresFileUtils
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.util.UUID

/**
 * 加载资源订阅
 */
abstract class LoadGiftSubscriber(private val reportInfo: ReportEvent) : DisposableSubscriber<String>() {
    private val uuidLazy by lazy {
        UUID.randomUUID().toString()
    }

    /**
     * True only if the resType directory contains a file named by the url's MD5 hex plus ".0". It
     * is sent as "true" or "false" in extra.
     */
    private var cached = false

    private fun checkCache() {
        val file = File(EffectHelper.getResDir(reportInfo.resType))
        file?.let { f ->
            if (f.exists() && File(f, "${CeresFileUtils.md5Hex(reportInfo.url)}.0").exists()) {
                cached = true
            }
        }
    }

    private fun getUuid(): String {
        return uuidLazy
    }

    private fun reportStart() {
        LiveGiftMonitor.reportLoadSuccess(reportInfo)
    }


    private fun reportEnd() {
        val uuid = getUuid()
        reportInfo.uuid = uuid
        reportInfo.extra = "$cached"
        LiveGiftMonitor.reportLoadStart(reportInfo)
    }

    abstract fun onDownloaded(path: String)

    override fun onComplete() {
    }

    override fun onError(t: Throwable?) {
    }

    override fun onStart() {
        super.onStart()
        checkCache()
        reportEnd()
    }

    /**
     * An empty or null path goes to onError with the url in the message, and onDownloaded is not
     * called for it.
     */
    override fun onNext(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            reportStart()
            onDownloaded(path.stringOrEmpty())
        } else {
            onError(Throwable(reportInfo.url + "+ 下载失败"))
        }
    }
}
