/*
 * Downloads a remote file into a per-app cache directory and reports progress, failure and success
 * to an OnDownloadListener on the main thread. A call to download names the target file from the
 * entity's url, id and fileName, and returns at once with success if that file already exists.
 * Otherwise the entity passes through a filter that drops urls already in flight, and downloadFile
 * streams the response body to disk on an io thread. downloadCalls is the shared state: it maps
 * each url to its active OkHttp Call under a lock, so one url has at most one transfer, and each
 * finished or failed path removes its entry.
 */
package com.ixrovio.basemoments.download

import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.RxSchedulers
import com.elralix.okhttpclient.OkHttpUtil
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.util.base.FileUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.Call
import okhttp3.Request

/**
 * Describe：下载管理器
 */
class DownloadManager {

    /**
     * Lazy singleton created under a lock on first access to instance; each AppMethodBeat.i call
     * here and below is matched by an o call with the same number on every return path.
     */
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(19531); DownloadManager().also { AppMethodBeat.o(19531) }
        }
        val instance: DownloadManager by instanceLazy
    }

    //单例
    private val client = OkHttpUtil.getInstance()
    /**
     * Keyed by url; it is read and written only inside synchronized(downloadCalls), because the
     * filter in download and the stream loop in downloadFile touch it from different threads.
     */
    private val downloadCalls: HashMap<String, Call> = HashMap()
    /**
     * Listener callbacks are posted through this handler so they run on the main looper even when
     * the download runs on an io thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 对下载实体进行初始化，生成文件名和下载目录。
     */
    private fun prepareEntity(entity: DownloadEntity): DownloadEntity {
        AppMethodBeat.i(19580)
        val brokenUrls = entity.url!!.substringBefore("?").substringAfterLast("/")
        // fileType is everything from the last dot of the url's last path segment onward, dot
        // included and query left out, so ".../song.mp3" gives ".mp3". A last segment with no
        // dot gives an empty fileType.
        val fileType = if (brokenUrls.lastIndexOf(".") >= 0) brokenUrls.substring(brokenUrls.lastIndexOf(".")) else ""
        // Null when no storage is mounted or the directory can't be created; in that case
        // File(saveDirPath, fileName) has no parent directory.
        entity.saveDirPath = getSaveDirectory()

        // The entity is changed in place: fileName "a" with id 7 and the url above becomes
        // "a_7.mp3", and with id 0 it becomes "a.mp3".
        entity.fileName = if (entity.id != 0) {
            entity.fileName!! + "_" + entity.id + fileType
        } else {
            entity.fileName!! + fileType
        }
        AppMethodBeat.o(19580)
        return entity
    }

    /**
     * Sends one fixed message to the listener on the calling thread, without posting to the main
     * handler.
     */
    private fun reportError(listener: OnDownloadListener?) {
        AppMethodBeat.i(19584)
        if (listener != null) {
            listener?.let {
                it.onError("下载失败，请退出重试")
            }
        }
        AppMethodBeat.o(19584)
    }

    /**
     * 执行下载任务
     *
     * @param entity   下载的实体对象
     * @param listener 下载监听对象
     */
    fun download(entity: DownloadEntity, listener: OnDownloadListener) {
        AppMethodBeat.i(19579)
        // A null or empty url ends the call with no listener callback.
        if (TextUtils.isEmpty(entity.url)) {
            AppMethodBeat.o(19579)
            return
        }
        val entity1 = prepareEntity(entity)
        //如果文件已经下载完成直接返回，不需要进行下载
        if (isFileDownloaded(entity1)) {
            if (listener != null) {
                // Status 3 marks a finished download, the same value downloadFile sets on success.
                entity1.downloadStatus = 3
                mainHandler.post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(19539)
                        listener.onDownloadSuccess(entity1)
                        AppMethodBeat.o(19539)
                    }
                })
                AppMethodBeat.o(19579)
                return
            }
        }
        // Emits the one prepared entity and never completes, so only the onSuccess path carries
        // work forward.
        Flowable.create(FlowableOnSubscribe<DownloadEntity> {
            AppMethodBeat.i(19542)
            it.onNext(entity1)
            AppMethodBeat.o(19542)
        }, BackpressureStrategy.BUFFER)
                .filter(Predicate {
                    AppMethodBeat.i(19547)
                    // Drops the entity if this url already has an active Call, so a second
                    // download of the same url gets no callback at all.
                    val notDownloading = synchronized(downloadCalls) { !downloadCalls.containsKey(it.url) }
                    AppMethodBeat.o(19547)
                    notDownloading
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ApiSubscriber<DownloadEntity>() {
                    override fun onSuccess(hotMusicEntity: DownloadEntity?) {
                        AppMethodBeat.i(19552)
                        super.onSuccess(hotMusicEntity)
                        hotMusicEntity?.let {
                            downloadFile(it, listener)
                        }
                        AppMethodBeat.o(19552)
                    }

                    // Errors from the filter or the scheduling step reach the listener through the
                    // main handler.
                    override fun handleError(e: Throwable?) {
                        AppMethodBeat.i(19556)
                        super.onError(e)
                        if (listener != null) {
                            mainHandler.post(object : Runnable {
                                override fun run() {
                                    AppMethodBeat.i(19549)
                                    listener.onError(e?.message!!)
                                    AppMethodBeat.o(19549)
                                }
                            })
                        }
                        AppMethodBeat.o(19556)
                    }
                })
        AppMethodBeat.o(19579)
    }


    /**
     * 以流的形式下载文件
     *
     * @param entity 下载的实体对象
     */
    @SuppressLint("CheckResult")
    @Throws(Exception::class)
    private fun downloadFile(entity: DownloadEntity, listener: OnDownloadListener?) {
        AppMethodBeat.i(19583)

        Observable.create(object : ObservableOnSubscribe<DownloadEntity> {
            @Throws(Exception::class)
            override fun subscribe(emitter: ObservableEmitter<DownloadEntity>) {
                AppMethodBeat.i(19566)
                // Declared size in bytes; when it is zero or less the percent below is never
                // updated.
                var totalSize = entity.size
                if (listener != null) {
                    // onDownloadCancel is posted once before the request is built, ahead of any
                    // progress callback.
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            AppMethodBeat.i(19559)
                            listener?.onDownloadCancel()
                            AppMethodBeat.o(19559)
                        }
                    })
                }

                val request = Request.Builder()
                        .url(entity.url!!)
                        .build()
                val call = client.newCall(request)
                //download() 中已过滤正在下载的 url，防止 put 时覆盖以前的 call
                synchronized(downloadCalls) {
                    // The filter check and this put are separate steps, so the check is repeated
                    // under the lock to keep a second Call for the same url from replacing the
                    // first.
                    if (downloadCalls.containsKey(entity.url!!)) {
                        AppMethodBeat.o(19566)
                        return
                    }
                    downloadCalls.put(entity.url!!, call)
                }
                // Blocking request on the io scheduler; an exception here or while streaming
                // reaches the error consumer below.
                val response = call.execute()
                val file = File(entity.saveDirPath, entity.fileName!!)
                var iStream: InputStream? = null
                var oStream: FileOutputStream? = null
                try {
                    iStream = response.body()!!.byteStream()
                    // Opens in append mode, so bytes go after any content the file already has.
                    oStream = FileOutputStream(file, true)
                    val buffer = ByteArray(4096)
                    var readCount = 0
                    var current = 0f
                    var lastPercent = 0
                    while (readCount != -1) {
                        readCount = iStream!!.read(buffer)
                        if (readCount > 0) {
                            oStream.write(buffer, 0, readCount)
                            current += readCount.toFloat()

                            // With totalSize 4000 and 1000 bytes read, percent is 1000 / 4000 *
                            // 100 = 25.
                            if (totalSize > 0) {
                                entity.percent = (current / totalSize * 100).toInt()
                            }

                            if (listener != null) {
                                // Progress goes out only when the whole-number percent changes, so
                                // a large file gives about 100 onDownloadStart calls instead of
                                // one per 4096-byte buffer.
                                if (entity.percent != lastPercent) {
                                    entity.downloadStatus = 1
                                    mainHandler.post {
                                        AppMethodBeat.i(19563)
                                        listener?.onDownloadStart(entity)
                                        AppMethodBeat.o(19563)
                                    }
                                    lastPercent = entity.percent
                                }
                            }
                        }
                    }
                    // A total of fewer than 100 bytes read counts as a failure: the file is
                    // deleted, the url is released and the error is reported, and nothing is
                    // emitted.
                    if (current < 100) {
                        FileUtil.ensureFileDeleted(file)
                        synchronized(downloadCalls) { downloadCalls.remove(entity.url!!) }
                        reportError(listener)
                    } else {
                        // Only this branch emits, which makes the success consumer call
                        // onDownloadSuccess with status 3.
                        entity.downloadStatus = 3
                        oStream.flush()
                        synchronized(downloadCalls) { downloadCalls.remove(entity.url!!) }
                        emitter.onNext(entity)
                    }// 去除缓存中的call
                } finally {
                    // Both streams are closed whether the loop ends normally or throws.
                    DownloadIOManager.closeAll(iStream, oStream)
                }
                AppMethodBeat.o(19566)
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Runs on the main thread through observeOn.
                    AppMethodBeat.i(19572)
                    if (listener != null) {
                        listener?.onDownloadSuccess(entity)
                    }
                    AppMethodBeat.o(19572)
                }, Consumer {
                    // Cleans up after any exception from the request or the stream: it deletes the
                    // partial file so isFileDownloaded won't later treat it as complete, and frees
                    // the url for another attempt.
                    AppMethodBeat.i(19575)
                    FileUtil.ensureFileDeleted(File(entity.saveDirPath, entity.fileName!!))
                    synchronized(downloadCalls) { downloadCalls.remove(entity.url!!) }
                    reportError(listener)
                    AppMethodBeat.o(19575)
                })
        AppMethodBeat.o(19583)
    }

    /**
     * 是否下载过
     *
     * @return 检查是否下载过
     */
    private fun isFileDownloaded(entity: DownloadEntity): Boolean {
        AppMethodBeat.i(19582)
        // Existence alone counts as downloaded; the file's size is never compared with
        // entity.size.
        val file = File(entity.saveDirPath, entity.fileName)
        if (file.exists()) {
            AppMethodBeat.o(19582)
            return true
        }
        AppMethodBeat.o(19582)
        return false
    }

    /**
     * 设置保存的目录
     *
     * @return 设置保存的默认路径
     */
    private fun getSaveDirectory(): String? {
        AppMethodBeat.i(19577)
        // The directory comes from CacheManager only when external storage is mounted; otherwise a
        // toast is shown and null is returned.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // 外置储存卡
            val dir = CacheManager.getInstance().getCacheService(2, "YuerLive", "universe")
            val path = dir.path
            val targetFile = File(path)
            if (!targetFile.exists()) {
                if (!targetFile.mkdirs()) {
                    ToastUtil.showToast("储存卡无法创建文件")
                    AppMethodBeat.o(19577)
                    return null
                } else {
                    AppMethodBeat.o(19577)
                    return targetFile.absolutePath + "/"
                }
            } else {
                AppMethodBeat.o(19577)
                // The trailing slash is added to every non-null result.
                return targetFile.absolutePath + "/"
            }
        } else {
            ToastUtil.showToast("没有储存卡")
            AppMethodBeat.o(19577)
            return null
        }
    }

    //下载状态监听器
    interface OnDownloadListener {
        fun onDownloadCancel()

        /**
         * Called repeatedly during a transfer with downloadStatus 1 and the new percent, not only
         * once at the start.
         */
        fun onDownloadStart(result: DownloadEntity)

        fun onError(msg: String)

        /**
         * Delivered with downloadStatus 3, both for a file that already exists and for a completed
         * transfer.
         */
        fun onDownloadSuccess(result: DownloadEntity)
    }


}
