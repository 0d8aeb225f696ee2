/*
 * Keeps sticker packages downloaded, checked and unpacked under a cache folder, and gives callers
 * the path of one file inside a sticker's folder. A sticker counts as present when the folder
 * named after its md5 yields a file. If it does not, startDownload queues a preload task that
 * fetches the zip into zipPath. When the download succeeds, the task compares the file's MD5 with
 * the expected one, unzips it on an IO thread into the md5 folder and reports the first file found
 * on the main thread. When the download fails, the task re-queues itself up to three times, then
 * reports the error and passes "" to the callback. Each method first calls PatchDispatcher and,
 * when that result isSupported, uses it instead of running its own body.
 */
package com.ixrovio.livecommon.link.utils

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.StickerFile
import com.ixrovio.baselive.extension.booleanOrFalse
import com.mivomex.common.SimpleSubscriber
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

class LiveStickerDownLoadManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LiveStickerDownLoadManager() }

        val instance: LiveStickerDownLoadManager
            get() {
                return PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7919, 2)
                        .takeIf { it.isSupported }
                        ?.run { result as LiveStickerDownLoadManager }
                        ?: AppMethodBeat.i(37808).run {
                            instanceLazy.value
                        }.apply {
                            AppMethodBeat.o(37808)
                        }
            }

        /**
         * This is computed once, when the companion loads. It ends with a separator so an md5 or
         * "zip" can be appended directly: root + "/stickers/" + "ab12" is that sticker's unpack
         * folder.
         */
        val stickersDir = CacheManager.getInstance().getCacheService(0,
            "YuerLive", EnvironmentService.getInstance().version, true).rootPath + File.separator + "stickers" + File.separator
        /**
         * This is a directory, ".../stickers/zip", used as the download task's cache dir.
         */
        val zipPath = stickersDir + "zip"
    }

    /**
     * 下载贴纸
     */
    fun downloadIfMissing(stickerFile: StickerFile) {
        PatchDispatcher.dispatch(arrayOf<Any?>(stickerFile), this, false, 7924, 0)
                .takeIf { it.isSupported }
                ?.run { return }

        AppMethodBeat.i(37878)
        // The download is started only when nothing is on disk yet, and with a null callback, so
        // the result just lands in the cache.
        if (getLocalPath(stickerFile.md5).isEmpty()) {
            startDownload(stickerFile, null)
        }
        AppMethodBeat.o(37878)
    }

    /**
     * 同步获取本地path
     */
    fun getLocalPath(md5: String?): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(md5), this, false, 7924, 2)
                .takeIf { it.isSupported }
                ?.run { return result as String }

        AppMethodBeat.i(37882)
        // A null or empty md5 returns "" without touching the disk, the same answer as "not
        // downloaded".
        val s = if (md5.isNullOrEmpty()) {
            ""
        } else {
            findFirstFilePath(File(stickersDir + md5))
        }
        AppMethodBeat.o(37882)
        return s
    }

    /**
     * 找文件夹下随机一个文件
     */
    private fun findFirstFilePath(dirPath: File): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(dirPath), this, false, 7924, 3)
                .takeIf { it.isSupported }
                ?.run { return result as String }

        AppMethodBeat.i(37883)
        // Only the first listed entry is followed. For example, md5/pack/a.png is returned when
        // "pack" is listed first and holds "a.png" first. An empty folder gives "".
        val list = FileUtils.listFilesInDir(dirPath.path)
        val s = if (list.size > 0) {
            val file = list[0]
            if (file.isFile) file.path else findFirstFilePath(file)
        } else {
            ""
        }
        AppMethodBeat.o(37883)
        return s
    }

    /**
     * 如没下载先下载，下载完后返回
     */
    fun getResPath(stickerFile: StickerFile, callback: (String) -> Unit) {
        PatchDispatcher.dispatch(arrayOf<Any?>(stickerFile, callback), this, false, 7924, 1)
                .takeIf { it.isSupported }
                ?.run { return }

        AppMethodBeat.i(37880)
        // When the sticker is present, the callback runs at once on the caller's thread. Otherwise
        // it runs later from the task's result handlers, with "" on any failure.
        getLocalPath(stickerFile.md5).let {
            if (it.isNotEmpty()) {
                callback.invoke(it)
            } else {
                startDownload(stickerFile) {
                    callback.invoke(it)
                }
            }
        }
        AppMethodBeat.o(37880)
    }

    private fun startDownload(stickerFile: StickerFile, callback: ((String) -> Unit)?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(stickerFile, callback), this, false, 7924, 4)
                .takeIf { it.isSupported }
                ?.run { return }

        AppMethodBeat.i(37885)
        // The download folder must exist before the task writes into it. The return value is
        // ignored here.
        FileUtils.createOrExistsDir(zipPath)
        val task = StickerDownLoadPreloadTask(stickerFile, callback)
        PreloadService.getInstance().addTask(task)
        AppMethodBeat.o(37885)
    }

    inner class StickerDownLoadPreloadTask() : PreloadTask() {
        /**
         * Counts the re-queues still allowed. Starting at 3, a sticker is tried up to four times
         * before the error is reported.
         */
        private var retryCount = 3  // 重试3次
        var stickerFile: StickerFile? = null
        /**
         * This is null when the download came from downloadIfMissing, so each invoke below is
         * skipped.
         */
        var callback: ((String) -> Unit)? = null

        constructor(stickerFile: StickerFile, callback: ((String) -> Unit)?) : this() {
            AppMethodBeat.i(37868)
            this.stickerFile = stickerFile
            this.callback = callback
            AppMethodBeat.o(37868)
        }

        override fun getCacheDir(): String {
            return PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7922, 0)
                    .takeIf { it.isSupported }
                    ?.run { result as String }
                    ?: AppMethodBeat.i(37853).run {
                        zipPath
                    }.apply {
                        AppMethodBeat.o(37853)
                    }
        }

        override fun getUrl(): String {
            return PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7922, 1)
                    .takeIf { it.isSupported }
                    ?.run { result as String }
                    ?: AppMethodBeat.i(37855).run {
                        // A task without a sticker asks for an empty URL.
                        stickerFile?.url ?: ""
                    }.apply {
                        AppMethodBeat.o(37855)
                    }
        }

        override fun onLoadError(e: Exception?) {
            PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 7922, 3)
                    .takeIf { it.isSupported }
                    ?.run { return }

            AppMethodBeat.i(37862)
            super.onLoadError(e)
            LogUtil.i("[LiveStickerDownLoadManager][download] onLoadError " + stickerFile?.url)
            // The same task instance is re-added, so the decremented count carries over. The count
            // goes 3, 2, 1, 0, and the fourth error reports and calls back with "".
            if (retryCount > 0) {  // 重试3次
                retryCount--
                PreloadService.getInstance().addTask(this)
            } else {
                Soraka.reportErrorWithExt("LIVE_PK_FACEU_ERROR", "DOWNLOAD_ERROR", "DOWNLOAD_ERROR", ext = mapOf("url" to stickerFile?.url.orEmpty()))
                callback?.invoke("")
            }
            AppMethodBeat.o(37862)
        }

        override fun onLoadSuccess(path: String) {
            PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 7922, 2)
                    .takeIf { it.isSupported }
                    ?.run { return }

            AppMethodBeat.i(37859)
            super.onLoadSuccess(path)
            LogUtil.i("[LiveStickerDownLoadManager][download] onLoadSuccess " + stickerFile?.url)
            // The MD5 of the downloaded zip is compared with != on strings, so both sides must use
            // the same hex letter case to match.
            val fileMd5 = CeresFileUtils.fileMd5Hex(File(path))
            // 校验md5
            if (fileMd5.isNullOrEmpty() || fileMd5 != stickerFile?.md5) {
                // The mismatching zip is removed so a later download starts from scratch.
                File(path).delete()
                LogUtil.i("[LiveStickerDownLoadManager][md5] fail")
                Soraka.reportErrorWithExt("LIVE_PK_FACEU_ERROR", "MD5_ERROR", "MD5_ERROR", ext = mapOf("url" to stickerFile?.url.orEmpty()))
                callback?.invoke("")
            } else {
                // 解压文件
                Flowable.create(FlowableOnSubscribe<Boolean> { emitter ->
                    PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 7920, 0)
                            .takeIf { it.isSupported }
                            ?.run { return@FlowableOnSubscribe }

                    AppMethodBeat.i(37814)
                    try {
                        // This is the same folder that getLocalPath reads, so a finished extract
                        // makes later lookups succeed without downloading.
                        val unzipPath = stickersDir + stickerFile?.md5
                        // If the folder can't be created, an IOException goes to the catch block,
                        // which cleans up and reports an error.
                        if (!FileUtils.createOrExistsDir(unzipPath)) throw IOException("createDirFail")
                        LiveFileUtils.unzip(path, unzipPath)
                        // 解压完成删除文件
                        File(path).delete()
                        emitter.onNext(true)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        // Both the zip and the partly filled md5 folder are removed. Otherwise
                        // getLocalPath could later treat a half-extracted sticker as present.
                        File(path).delete()
                        File(stickersDir + stickerFile?.md5).deleteRecursively()
                        emitter.onError(e)
                    }
                    AppMethodBeat.o(37814)
                },
                        BackpressureStrategy.BUFFER).subscribeOn(
                        Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(object : SimpleSubscriber<Boolean>() {
                    override fun onResult(success: Boolean, t: Boolean?) {
                        PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 7921, 0)
                                .takeIf { it.isSupported }
                                ?.run { return }

                        AppMethodBeat.i(37837)
                        // Only a failed extract is reported as an unzip failure with ""; a zip
                        // that could not be removed still counts as a good extract.
                        if (!success || !t.booleanOrFalse()) {
                            LogUtil.i("[LiveStickerDownLoadManager][unzip] fail")
                            Soraka.reportErrorWithExt("LIVE_PK_FACEU_ERROR", "UNZIP_ERROR", "UNZIP_ERROR", ext = mapOf("url" to stickerFile?.url.orEmpty()))
                            // 解压失败回调
                            callback?.invoke("")
                        } else {
                            LogUtil.i("[LiveStickerDownLoadManager][unzip] success")
                            // 解压成功回调path
                            callback?.invoke(findFirstFilePath(File(stickersDir + stickerFile?.md5)))
                        }
                        AppMethodBeat.o(37837)
                    }

                })
            }
            AppMethodBeat.o(37859)
        }

    }
}
