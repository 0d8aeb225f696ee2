/*
 * Handles face stickers: it remembers which sticker was picked last and keeps a list of download
 * states keyed by sticker id plus the base name of the material URL. loadAndShow shows a sticker
 * that is already unzipped at once; otherwise it queues LoadAndShowTask on the executor. That task
 * downloads the file, unzips it on an io thread into the cache folder "unzip_" plus the base name,
 * then calls onUnzipSuccess. onUnzipSuccess marks the entry done and shows it only if it is still
 * the current pick. Progress and results go to stickerCallback, and resource paths go to
 * stickerBridge.
 */
package com.ixrovio.livecommon.sticker

import android.annotation.SuppressLint
import android.text.TextUtils
import com.ixrovio.beauty.utils.AssetsUtil
import com.ixrovio.streaming.data.bean.FaceUData
import com.ixrovio.livecommon.entity.StrickerDownload
import com.ixrovio.livecommon.util.ILcStickerBridge
import com.ixrovio.livecommon.util.LcDownLoadCache
import com.ixrovio.livecommon.util.LcStringUtils
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.FileUtil
import com.velvatra.util.base.thread.YPPThreadPoolUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

class LcFaceULoadTool(bridge: ILcStickerBridge? = null) : BaseStickerTool() {

    var stickerBridge: ILcStickerBridge? = bridge
    val disposables = CompositeDisposable()
    /**
     * Runs the download tasks queued by loadAndShow.
     */
    var executor: ThreadPoolExecutor = YPPThreadPoolUtils.getXxqIoExecutor()

    // sticker that was requested last; -1 / "" when nothing is selected
    private var currentId = -1L
    private var currentUrl: String = ""
    /**
     * Shared by the caller's thread and the download callbacks; updateDownloadStates and the mark
     * methods lock on this list while they read or change it.
     */
    val downloads = arrayListOf<StrickerDownload>()
    var stickerCallback: ToShowStickerInterface? = null

    /**
     * Forgets the current pick, so a download that finishes later is not shown; with needClearShow
     * it also clears the sticker on screen.
     */
    fun reset(needClearShow: Boolean) {
        currentId = -1
        currentUrl = ""
        if (needClearShow) {
            showSticker(null)
        }
    }

    /**
     * Drops both listeners so late download callbacks reach nobody.
     */
    fun release() {
        stickerBridge = null
        stickerCallback = null
        disposables.dispose()
    }

    /**
     * An entry matches only when both the id and the URL base name match, so the same id with a
     * new file gets its own entry.
     */
    fun findDownload(id: Long, url: String?): StrickerDownload? {
        val md5 = LcStringUtils.getBaseName(url)
        return downloads.find { it.id == id && md5 == it.fileMd5 }
    }


    fun getCurrentSticker(): Pair<Long, String> {
        return Pair(currentId, LcStringUtils.getBaseName(currentUrl) ?: "")
    }

    /**
     * Compares base names rather than full URLs, so two URLs that end in the same file name count
     * as the same sticker.
     */
    fun isCurrent(id: Long, url: String?) = id == currentId && LcStringUtils.getBaseName(currentUrl) == LcStringUtils.getBaseName(url)

    fun reshowCurrent() {
        if (!TextUtils.isEmpty(currentUrl)) {
            showSticker(currentUrl)
        }
    }

    /**
     * New items get an entry whose state is 100 if their folder is already unzipped on disk. Items
     * already known take the cached state instead, so a stored -2 or 100 overrides whatever the
     * incoming item carried.
     */
    fun updateDownloadStates(list: ArrayList<FaceUData>) {
        synchronized(downloads) {
            list.forEach {
                val download = findDownload(it.id, it.material)
                if (download == null) {
                    var url = it.material
                    url = url ?: ""
                    if (isUnzipped(url)) {
                        it.isDownLoadedState = 100
                    }
                    val d = StrickerDownload()
                    d.id = it.id
                    d.material = it.material
                    d.fileMd5 = LcStringUtils.getBaseName(it.material)
                    d.isDownLoadedState = it.isDownLoadedState
                    downloads.add(d)
                } else {
                    it.isDownLoadedState = download.isDownLoadedState
                }
            }
        }
    }

    fun showSticker(url: String?, stickerId: Long? = null) {
        if (!TextUtils.isEmpty(url)) {
            // The unzip folder name is derived the same way as in isUnzipped and LoadAndShowTask,
            // so all three point at the same folder.
            val dir = LcDownLoadCache.getCacheDir2() + "/unzip_" + LcStringUtils.getBaseName(url)
            val resPath = AssetsUtil.findUnZipRoot(dir)
            stickerBridge?.sendSticker(resPath, 0, stickerId)
            /****埋点****/
            YppTracker.trackClick("ElementId-E2DAD352", "PageId-EG9DEB32")
            setStickerType(StickerType.FACE_U)
        } else {
            // An empty or null URL sends a null path, which removes the sticker.
            stickerBridge?.sendSticker(null, 0, stickerId)
            clearSticker()
        }
    }

    @SuppressLint("CheckResult")
    fun loadAndShow(id: Long, url: String) {
        currentId = id
        currentUrl = url
        if (!isUnzipped(url)) {
            // The entry is set to -2 before the task is queued; only onUnzipSuccess later changes
            // it to 100.
            markFailed(id, url)
            executor.execute(LoadAndShowTask(id, url))
        } else {
            showSticker(url, id)
        }
    }

    inner class LoadAndShowTask(val stickerId: Long, val url: String) : Runnable {
        override fun run() {
            LcDownLoadCache.download(
                url,
                { zipPath ->
                    val path = LcDownLoadCache.getCacheDir2() + "/unzip_" + LcStringUtils.getBaseName(url)
                    val f = File(path)
                    // An existing unzip folder skips unzipping and counts as success right away,
                    // and the zip is left in place.
                    if (f.exists()) {
                        onUnzipSuccess(stickerId, url)
                        return@download
                    }
                    val unZip = Observable.create<Boolean> {
                        try {
                            AssetsUtil.unZipFile(zipPath, path)
                            val zip = File(zipPath)
                            // Deletes the zip; onUnzipSuccess runs whether or not that succeeds.
                            zip.delete()
                            it.onNext(true)
                            it.onComplete()
                        } catch (e: Exception) {
                            // Removes the partly unzipped folder so that isUnzipped does not
                            // report it as ready.
                            FileUtil.deleteFile(path)
                            it.onError(e)
                        }
                    }
                    unZip.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it) {
                                onUnzipSuccess(stickerId, url)
                            }
                        }, {
                            // unzip failures are reported as a failed load
                            stickerCallback?.onLoadFailed(stickerId, LcStringUtils.getBaseName(url))
                        })
                },
                {
                    // A download error shows a toast with its message and is reported as a failed
                    // load.
                    LuxToast.showIconToast(it)
                    stickerCallback?.onLoadFailed(stickerId, LcStringUtils.getBaseName(url))
                },
                {
                    stickerCallback?.onProgress(stickerId, it, LcStringUtils.getBaseName(url))

                }
            )
        }
    }

    /**
     * onReady fires for every success, but the sticker is shown only if it is still the current
     * one. For example, if A is loaded and B is picked before A finishes, A reports ready and is
     * not shown.
     */
    private fun onUnzipSuccess(id: Long, url: String) {
        stickerCallback?.onReady(id, LcStringUtils.getBaseName(url))
        markDownloaded(id, url)
        if (isCurrent(id, url)) {
            disposables.add(Single
                .just(this)
                .subscribe({
                    showSticker(url, id)
                }, { it.printStackTrace() }))
        }
    }

    fun markDownloaded(id: Long, url: String) {
        synchronized(downloads) {
            val d = findDownload(id, url)
            d?.apply {
                isDownLoadedState = 100
            }
        }
    }

    fun markFailed(id: Long, url: String) {
        synchronized(downloads) {
            val d = findDownload(id, url)
            d?.apply {
                // -2 is the failed state here, and 100 means downloaded.
                isDownLoadedState = -2
            }
        }
    }

    companion object {
        /**
         * Returns true only if the folder has at least one entry; listFiles gives null when the
         * folder is missing, which makes this false.
         */
        fun isUnzipped(material: String): Boolean {
            if (TextUtils.isEmpty(material)) return false
            val path = LcDownLoadCache.getCacheDir2() + "/unzip_" + LcStringUtils.getBaseName(material)
            val f = File(path).listFiles()
            return f?.firstOrNull()?.exists() ?: false
        }
    }

    interface ToShowStickerInterface {
        fun onReady(id: Long, fileMd5: String?)
        fun onProgress(id: Long, percent: Int, fileMd5: String?)
        fun onLoadFailed(id: Long, fileMd5: String?)
    }
}
