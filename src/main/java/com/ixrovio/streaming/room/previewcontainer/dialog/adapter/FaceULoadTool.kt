/*
 * Downloads a sticker zip through DownLoadCache, unzips it on an IO thread into an "unzip_" folder
 * named after the file, and applies it to SonaSingleton only if it is still the current sticker.
 * LoadAndShowTask drives the flow and reports progress to showCallback. On success,
 * onStickerLoaded marks the matching entry in downloads and, when id and file name match
 * currentStickerId and currentUrl, applies the unzipped path. Stickers are matched by the
 * StringUtils.getFileName result of the url, not by the whole url.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import android.text.TextUtils
import com.ixrovio.beauty.utils.AssetsUtil
import com.ixrovio.streaming.common.tools.DownLoadCache
import com.ixrovio.streaming.common.tools.StringUtils
import com.ixrovio.streaming.data.bean.StrickerDownload
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StickerType
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.FileUtil
import com.velvatra.util.base.thread.YPPThreadPoolUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor

/**
 * FaceU 贴纸的下载、解压与应用
 */
@Deprecated("replace by LcFaceULoadTool")
class FaceULoadTool : BaseStickerTool() {

    /**
     * Keeps the apply subscriptions created in onStickerLoaded.
     */
    private val disposables = CompositeDisposable()
    private var executor: ThreadPoolExecutor = YPPThreadPoolUtils.getXxqIoExecutor()

    //当前贴纸ID，url改变则不让显示
    private var currentStickerId: Long = -1
    /**
     * Together with currentStickerId, this decides whether a finished download is still wanted;
     * only its getFileName result is compared.
     */
    private var currentUrl: String = ""
    /**
     * Receives start, progress and success events, each keyed by sticker id and file name.
     */
    private var showCallback: ToShowStickerInterface? = null

    interface ToShowStickerInterface {
        fun onDownloadStart(id: Long, fileMd5: String?)
        fun onDownloadProgress(id: Long, percent: Int, fileMd5: String?)
        fun onDownloadSuccess(id: Long, fileMd5: String?)
    }

    /**
     * Download records, locked through synchronized in markDownloaded.
     */
    private val downloads = ArrayList<StrickerDownload>()

    /**
     * Both the id and the file name must match; otherwise this returns null, for example id 7 with
     * a different file name.
     */
    private fun findDownload(id: Long, url: String): StrickerDownload? {
        val fileName = StringUtils.getFileName(url)
        val download = downloads.firstOrNull {
            it.id == id && fileName == it.fileMd5
        }
        return download
    }

    /**
     * Two different urls that give equal getFileName results count as the same sticker if the ids
     * are also equal.
     */
    private fun isCurrentSticker(id: Long, url: String): Boolean {
        val fileName = StringUtils.getFileName(url)
        val currentFileName = StringUtils.getFileName(currentUrl)
        return id == currentStickerId && currentFileName == fileName
    }

    // 下载，解析贴纸动态文件
    inner class LoadAndShowTask : Runnable {
        /**
         * Set stickerId and url before run; url is lateinit, so running without it throws
         * UninitializedPropertyAccessException.
         */
        var stickerId: Long = 0
        lateinit var url: String

        override fun run() {
            DownLoadCache.download(this.url, {
                /**
                 * 下载成功之后
                 * 记录这个文件（zip）已经下载完成
                 * 解压这个贴纸文件，并且使用贴纸
                 */
                val zipPath = it
                // Because the folder comes from the file name, the same file always unzips to the
                // same path; applyStickerPath rebuilds it the same way.
                val unZipRoot = DownLoadCache.getCacheDir3() + "/unzip_" + StringUtils.getFileName(this.url)
                val unzipFile = File(unZipRoot)
                // An existing folder counts as a finished unzip, so unzipping is skipped and the
                // sticker loads at once.
                if (unzipFile.exists()) {
                    onStickerLoaded(stickerId, url)
                    return@download
                }
                Observable.create(ObservableOnSubscribe<Boolean> { result ->
                    try {
                        AssetsUtil.unZipFile(zipPath, unZipRoot)
                        // Deletes the zip; the sticker is applied whether or not that succeeds.
                        File(zipPath).delete()
                        result.onNext(true)
                        result.onComplete()
                    } catch (e: Exception) {
                        // Removes a partial folder so the exists check does not later take it as
                        // complete.
                        FileUtil.deleteFile(unZipRoot)
                        result.onError(e)
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ isValid ->
                            if (isValid) {
                                onStickerLoaded(stickerId, url)
                            }
                        }, {
                            showCallback?.onDownloadStart(stickerId, StringUtils.getFileName(url))
                        })
            }, {
                /**
                 * 下载失败的错误toast
                 */
                LuxToast.show(it)
                showCallback?.onDownloadStart(stickerId, StringUtils.getFileName(url))
            }, {
                /**
                 * 下载进度
                 */
                showCallback?.onDownloadProgress(stickerId, it, StringUtils.getFileName(url))
            })
        }

    }

    /**
     * 下载成功回调
     */
    private fun onStickerLoaded(stickerId: Long, url: String) {
        // Success is reported and recorded even when the sticker is no longer current; only
        // applying it depends on the check below.
        showCallback?.onDownloadSuccess(stickerId, StringUtils.getFileName(url))
        markDownloaded(stickerId, url)
        //判断当前的url与上一个应用的url是否有变化
        //无变化 - 应用贴纸
        if (isCurrentSticker(stickerId, url)) {
            // Single.just emits at once on the calling thread, so applyStickerPath runs
            // synchronously here.
            disposables.add(Single.just(this@FaceULoadTool)
                    .subscribe({
                        applyStickerPath(url)
                    }, PrintErrorConsumer))
        }
    }

    /**
     * 标记某个贴纸文件已下载
     */
    fun markDownloaded(id: Long, url: String) {
        // Locks the list so that concurrent marks do not interleave the lookup and the state
        // change.
        synchronized(downloads) {
            val download = findDownload(id, url)
            download?.downLoadedState = 100
        }
    }

    /**
     * 实际应用贴纸 - 根据贴纸的url解析的路径（路径在解压时生成）
     * url为空时清除贴纸
     */
    private fun applyStickerPath(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            // findUnZipRoot resolves the sticker root inside the same folder the unzip step
            // produced.
            val unZipRoot = AssetsUtil.findUnZipRoot(DownLoadCache.getCacheDir3() + "/unzip_" + StringUtils.getFileName(url!!))

            /**
             * 给Sona 设置贴纸资源
             */
            SonaSingleton.applySticker(unZipRoot, 0)

            YppTracker.trackClick("ElementId-E2DAD352", "PageId-EG9DEB32")
            setSticker(StickerType.FACE_U)
        } else {
            //给Sona 设置 空贴纸资源
            SonaSingleton.applySticker(null, 0)
            // An empty or null url clears both the Sona sticker and this tool's sticker state.
            clearSticker()
        }
    }

    companion object

}
