/*
 * A PreloadTask that downloads one level-up effect zip into zipDir and checks it against the
 * config's effectMd5. It then unpacks the zip into baseDir plus the md5, the directory
 * LevelUpDownloadManager checks for a local hit. A download error queues this same instance again
 * until retryCount runs out. An md5 mismatch or exhausted retries call back with null. Unzipping
 * runs on an io thread, and the result is handled on the Android main thread.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.helper

import com.bx.soraka.Soraka
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.utils.LiveFileUtils
import com.mivomex.common.SimpleSubscriber
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.ceres.down.CeresFileUtils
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

internal class LevelUpEffectDownloadTask() : PreloadTask() {
    /**
     * Counts down on this same instance across queuings. The first attempt plus three retries
     * means the fourth error gives up.
     */
    private var retryCount = 3

    var config: LevelUpAnimResConfig? = null
        private set

    var callback: ((LevelUpAnimRes?) -> Unit)? = null
        private set

    /**
     * The no-arg constructor leaves config null, so getUrl returns "".
     */
    constructor(config: LevelUpAnimResConfig, callback: ((LevelUpAnimRes?) -> Unit)?) : this() {
        this.config = config
        this.callback = callback
    }

    override fun getCacheDir(): String {
        // Makes sure the directory exists before the preload service writes the download there.
        FileUtils.createOrExistsDir(LevelUpDownloadManager.zipDir)
        return LevelUpDownloadManager.zipDir
    }

    override fun getUrl(): String {
        return config?.effectUrl ?: ""
    }

    override fun onLoadError(e: Exception?) {
        super.onLoadError(e)
        LogUtil.i("[LevelUpAnim][LevelUpEffectDownloadTask] onLoadError ${config?.effectUrl}")
        // Trace: 3→2→1→0 over three errors, then the next error calls back with null.
        if (retryCount > 0) {
            retryCount -= 1
            PreloadService.getInstance().addTask(this)
        } else {
            callback?.invoke(null)
        }
    }

    override fun onLoadSuccess(path: String) {
        super.onLoadSuccess(path)
        LogUtil.i("[LevelUpAnim][LevelUpEffectDownloadTask][onLoadSuccess]${config?.effectUrl}")
        val fMd5 = CeresFileUtils.fileMd5Hex(File(path))
        // A plain string comparison, so the hex case must match effectMd5 exactly. A null or empty
        // hash also counts as a mismatch.
        if (fMd5.isNullOrEmpty() || fMd5 != config?.effectMd5) {
            File(path).delete()
            LogUtil.i("[LevelUpAnim][LevelUpDownloadManager][md5] fail")
            Soraka.reportErrorWithExt("LIVE_PK_FACEU_ERROR", "MD5_ERROR", "MD5_ERROR", null, mapOf("url" to config?.effectUrl.orEmpty()))
            callback?.invoke(null)
        } else {
            Flowable.create(FlowableOnSubscribe<Boolean> { emitter ->
                try {
                    val path2 = "${LevelUpDownloadManager.baseDir}${config?.effectMd5}"
                    // A false result is turned into an exception so it takes the cleanup path
                    // below.
                    if (!FileUtils.createOrExistsDir(path2)) {
                        throw IOException("createDirFail")
                    }
                    LiveFileUtils.unzip(path, path2)
                    val file = File(path)
                    // The emitted value is whether the zip was deleted, so a failed delete counts
                    // as failure in onResult even after a good unzip.
                    val result: Boolean = file.delete()
                    LogUtil.i("[LevelUpAnim][LevelUpDownloadManager][path] ----> $path")
                    emitter.onNext(result)
                    emitter.onComplete()
                } catch (e: Exception) {
                    LogUtil.i("[LevelUpAnim][LevelUpDownloadManager][catch path2] ----> ${LevelUpDownloadManager.baseDir}${config?.effectMd5}")
                    File(path).delete()
                    // Removes a partly unpacked directory, since any non-empty directory would
                    // later count as a local hit.
                    File("${LevelUpDownloadManager.baseDir}${config?.effectMd5}").deleteRecursively()
                    emitter.onError(e)
                }
            }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SimpleSubscriber<Boolean?>() {
                override fun onResult(z: Boolean, t: Boolean?) {
                    // Success needs the emitted value to be true; null or false goes to the
                    // failure branch.
                    if (z && t.booleanOrFalse()) {
                        LogUtil.i("[LevelUpAnim][LevelUpEffectDownloadTask][unzip] success")
                        callback?.run {
                            // Rescans the unpacked directory, with level defaulting to 0 so no
                            // high-level icon is matched.
                            this(loadLevelUpAnimRes(File(LevelUpDownloadManager.baseDir + config?.effectMd5), config?.level ?: 0))
                        }
                    } else {
                        LogUtil.i("[LevelUpAnim][LevelUpEffectDownloadTask][unzip] fail")
                        callback?.run {
                            this(null)
                        }
                    }
                }
            })
        }
    }
}
