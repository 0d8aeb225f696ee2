/*
 * Checks, downloads, unzips and copies an asset bundle, then reports progress and the final result
 * to callbacks on the main thread. isPreloadedAsync2 reads the remote JSON config on an io thread,
 * picks an md5/url pair, runs checkPreloadState and hands a boolean to the caller on the main
 * thread. startLoadAsync2 starts a loop: dispatchPreloadState re-checks the state, runs the repair
 * for the first failing step and re-enters through scheduleLoadAsync until the state is 0 or a
 * step's retry counter passes its limit. postFinishLoad fires the finish callback, then clears
 * both callbacks, the config and loadStarted so a new run can begin.
 */
package com.ixrovio.beauty.utils

import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

object LiteObsPreloadManager {
    /**
     * Guards against overlapping runs; set in startLoadAsync2 and cleared only when
     * postFinishLoad's main-thread task runs. It is a plain var with no synchronization.
     */
    private var loadStarted: Boolean = false
    private var preloadConfig: LoadFile? = null
    /**
     * First is the expected md5, second is the download url.
     */
    private var preloadPair: Pair<String?, String?>? = null
    private var subscription: Disposable? = null

    private var startTime: Long = System.currentTimeMillis()
    private val statistics: Statistics = Statistics()
    /**
     * Last result of checkPreloadState (0 to 4). Starting at 5 matches no case, so
     * isPreloadedAsync2 cannot answer early before a real check. selectPreloadPair also reads it:
     * a value of 4 switches it to the OS-wide pair.
     */
    private var preloadedState = 5
    /**
     * Stores the last init result, so LiteObsAssetsUtil.init runs again only while no call has
     * succeeded.
     */
    private var assetsInitialized = AtomicBoolean(false)

    /**
     * Returns the first failing step: 1 zip md5 mismatch, 2 unzip dir missing, 3 target file
     * missing, 4 init failed, 0 all passed. The order matters because each later check only makes
     * sense once the earlier ones pass, and dispatchPreloadState maps each code to its repair.
     */
    private fun checkPreloadState(md5: String, mPreloadConfig: LoadFile?): Int {
        AppMethodBeat.i(16173)
        //本地是否已下载
        val path = LiteObsAssetsUtil.zipFilePath
        if (!LiteObsAssetsUtil.matchMd5(path, md5, mPreloadConfig)) {
            AppMethodBeat.o(16173)
            return 1
        }

        //unZip目录是否存在
        val dirAbsPath = LiteObsAssetsUtil.assetsSDCardDirAbsPath
        val result = LiteObsAssetsUtil.matchUnzip(dirAbsPath)
        LogUtil.log("LiteObsPreloadManager", "matchUnzip, result:" + result)
        if (!result) {
            AppMethodBeat.o(16173)
            return 2
        }

        //assets下是否存在目标文件
        if (!LiteObsAssetsUtil.isTargetFileSuccess()) {
            AppMethodBeat.o(16173)
            return 3
        }

        //初始化资源
        if (!initAssets()) {
            AppMethodBeat.o(16173)
            return 4
        }
        AppMethodBeat.o(16173)
        return 0
    }

    /**
     * Both are read on the main thread and cleared by postFinishLoad, so callers must set them
     * again before each startLoadAsync2.
     */
    private var finishCallback: ((Boolean) -> Unit)? = null
    private var progressCallback: ((Float) -> Unit)? = null

    public fun setFinishCallback(callback: ((Boolean) -> Unit)?) {
        finishCallback = callback
    }

    public fun setProgressCallback(callback: ((Float) -> Unit)?) {
        progressCallback = callback
    }

    /**
     * Keeps the loop off the main thread: from main it hops to Schedulers.io, and from any other
     * thread, such as a download or unzip callback, it runs inline.
     */
    private fun scheduleLoadAsync() {
        AppMethodBeat.i(16162)
        if (isOnMainThread()) {
            Schedulers.io().scheduleDirect {
                AppMethodBeat.i(16115)
                dispatchPreloadState()
                AppMethodBeat.o(16115)
            }
        } else {
            dispatchPreloadState()
        }
        AppMethodBeat.o(16162)
    }

    /**
     * Ignored while a run is in progress. startTime is handed to downloadAssets, and the counters
     * are reset so the retry limits count from this run.
     */
    fun startLoadAsync2() {
        AppMethodBeat.i(16160)
        if (loadStarted) {
            AppMethodBeat.o(16160)
            return
        }
        loadStarted = true
        startTime = System.currentTimeMillis()
        statistics.reset()
        LogUtil.log("LiteObsPreloadManager", "startLoadAsync() " + currentThreadName() + " startTime:" + startTime)

        scheduleLoadAsync()
        AppMethodBeat.o(16160)
    }

    /**
     * Re-selects the pair and re-checks the state on every entry, so each repair only has to call
     * back in here. Progress values are fixed per step rather than measured, except during the
     * download.
     */
    private fun dispatchPreloadState() {
        AppMethodBeat.i(16164)
        LogUtil.log("LiteObsPreloadManager", "startLoadAsyncImpl " + currentThreadName())
        preloadPair = selectPreloadPair(preloadConfig)
        val md5 = (preloadPair ?: Pair("", "")).first ?: ""
        preloadedState = checkPreloadState(md5, preloadConfig)
        LogUtil.log(
            "LiteObsPreloadManager",
            " LiteObsPreloadManager, startLoadAsyncImpl,  ThreadId: " + currentThreadName() + ", mPreloadedState："
                    + preloadedState + "，\ndownload:" + statistics.preloadFileDown + ", \npair: " + preloadPair
        );
        when (preloadedState) {
            0 -> {
                statistics.reset();
                postFinishLoad(true);
            }
            // Before downloading, it clears the unzip dirs and so files. Success resets the
            // counters and re-dispatches.
            1 -> {
                //下载资源文件
                dispatchProcessCallback(0.01f);
                prepareAssets();
                val downloadUrl = preloadPair?.second ?: ""
                LiteObsPreloadUtil.downloadAssets(
                    downloadUrl, startTime, progressCallback,
                    {
                        AppMethodBeat.i(16121)
                        statistics.reset();
                        dispatchPreloadState();
                        AppMethodBeat.o(16121)
                    },
                    {
                        AppMethodBeat.i(16124)
                        val preloadFileDown = statistics.preloadFileDown;
                        statistics.preloadFileDown = preloadFileDown + 1;
                        // The counter is tested before its increment, so failures that find it at
                        // 0 to 4 retry and the sixth failure finishes with false. Once it exceeds
                        // 2, selectPreloadPair switches to the OS-wide pair, so the first three
                        // attempts use the architecture-specific url.
                        if (preloadFileDown > 4) {
                            postFinishLoad(false);
                        } else {
                            scheduleLoadAsync();
                        }
                        AppMethodBeat.o(16124)
                    }
                );
            }
            // nextCallback carries no result, so this counter alone bounds repeated unzip
            // attempts, with the same greater-than-4 rule.
            2 -> {
                //解压下载的文件
                dispatchProcessCallback(0.97f);
                LiteObsAssetsUtil.unZipThenCallback(nextCallback = {
                    AppMethodBeat.i(16131)
                    val preloadFileUnzip = statistics.preloadFileUnzip;
                    statistics.preloadFileUnzip = preloadFileUnzip + 1;
                    if (preloadFileUnzip > 4) {
                        postFinishLoad(false);
                    } else {
                        scheduleLoadAsync();
                    }
                    AppMethodBeat.o(16131)
                });
            }
            // Success re-dispatches without touching any counter. Failure deletes the unzipped
            // directories before retrying, up to the same limit on copyFile.
            3 -> {
                //将assets下的文件拷贝到沙盒
                dispatchProcessCallback(0.98f);
                LiteObsAssetsUtil.copyFileFromSO(successCallback = {
                    AppMethodBeat.i(16137)
                    scheduleLoadAsync();
                    AppMethodBeat.o(16137)
                }, failedCallback = {
                    AppMethodBeat.i(16146)
                    LiteObsAssetsUtil.deleteUnzipDirs();
                    val copyFile = statistics.copyFile;
                    statistics.copyFile = copyFile + 1;
                    if (copyFile > 4) {
                        postFinishLoad(false);
                    } else {
                        scheduleLoadAsync();
                    }
                    AppMethodBeat.o(16146)
                });
            }
            // Init failed. The retry wipes the unzip dirs and so files, and because preloadedState
            // is now 4, the next selectPreloadPair picks the OS-wide pair.
            4 -> {
                dispatchProcessCallback(0.99f);
                val checkMd5 = statistics.checkMd5;
                statistics.checkMd5 = checkMd5 + 1;
                if (checkMd5 > 4) {
                    postFinishLoad(false);
                } else {
                    prepareAssets();
                    scheduleLoadAsync();
                }
            }
        }
        AppMethodBeat.o(16164)
    }

    private fun prepareAssets() {
        AppMethodBeat.i(16167)
        LiteObsAssetsUtil.deleteUnzipDirs();
        LiteObsAssetsUtil.deleteSo();
        AppMethodBeat.o(16167)
    }

    /**
     * Posts to the main thread and reads progressCallback when the task runs, so a callback
     * cleared by postFinishLoad before then is skipped.
     */
    private fun dispatchProcessCallback(progress: Float) {
        AppMethodBeat.i(16168);
        AndroidSchedulers.mainThread().scheduleDirect {
            AppMethodBeat.i(16093)
            LogUtil.log(
                "LiteObsPreloadManager",
                "LiteObsPreloadManager,dispatchProcessCallback " + currentThreadName() + " " + progress
            )
            val callback: ((Float) -> Unit)? = progressCallback
            if (callback == null) {
                AppMethodBeat.o(16093)
                return@scheduleDirect
            }
            callback(progress)
            AppMethodBeat.o(16093)
        }
        AppMethodBeat.o(16168)
    }

    /**
     * Clearing the state runs inside the posted task, after the callback, so startLoadAsync2 is
     * accepted again only once this task has run. Nulling preloadConfig makes the next lookup
     * depend on isPreloadedAsync2 reloading it, or else on the LiteObsAssetsUtil defaults.
     */
    private fun postFinishLoad(success: Boolean) {
        AppMethodBeat.i(16170);
        AndroidSchedulers.mainThread().scheduleDirect {
            AppMethodBeat.i(16095)
            LogUtil.log(
                "LiteObsPreloadManager",
                "LiteObsPreloadManager,finishLoad " + currentThreadName() + " " + success
            )
            val callback: ((Boolean) -> Unit)? = getFinishCallback()
            if (callback != null) {
                callback(success)
            }
            statistics.reset()
            loadStarted = false
            preloadConfig = null
            setProgressCallback(null)
            setFinishCallback(null)
            AppMethodBeat.o(16095)
        }
        AppMethodBeat.o(16170)
    }

    fun getFinishCallback(): ((Boolean) -> Unit)? = finishCallback

    /**
     * Takes the architecture-specific pair (64 for an arm64 flavor, else 32) while the state isn't
     * 4 and at most two download failures are recorded; otherwise it takes the OS-wide pair. On an
     * exception it reports parseArgs through SorakaUtil and returns an empty pair.
     */
    private fun selectPreloadPair(preloadConfig: LoadFile?): Pair<String, String> {
        AppMethodBeat.i(16178)
        val os = OSUtil
        val isApp64 = os.isApp64(EnvironmentService.getInstance().context)
        val isCPU64 = os.isCpu64()
        val isFlavor64 = LiteObsAssetsUtil.checkArm64Flavor()
        val parseArgs: MutableMap<String, String?> = ArrayMap()
        // isApp64 and isCPU64 feed only this string, which is sent only on the exception path.
        parseArgs["CPU_APP"] = "isCPU64 = $isCPU64, isAPP64 = $isApp64, isFlavor64 = $isFlavor64"
        return try {
            val osType: String
            val pair: Pair<String, String>
            if (preloadedState != 4 && statistics.preloadFileDown <= 2) {
                if (LiteObsAssetsUtil.checkArm64Flavor()) {
                    osType = "OS64"
                    // Only the md5 decides the source: a remote config with an md5 but no url
                    // still gives an empty url rather than the default one.
                    pair = if (preloadConfig?.md5From64.isNullOrEmpty()) {
                        Pair(
                            LiteObsAssetsUtil.getPreloadConfig().md5From64 ?: "",
                            LiteObsAssetsUtil.getPreloadConfig().urlFrom64 ?: ""
                        )
                    } else {
                        Pair(preloadConfig?.md5From64 ?: "", preloadConfig?.urlFrom64 ?: "")
                    }
                } else {
                    osType = "OS32"
                    pair = if (preloadConfig?.md5From32.isNullOrEmpty()) {
                        Pair(
                            LiteObsAssetsUtil.getPreloadConfig().md5From32 ?: "",
                            LiteObsAssetsUtil.getPreloadConfig().urlFrom32 ?: ""
                        )
                    } else {
                        Pair(preloadConfig?.md5From32 ?: "", preloadConfig?.urlFrom32 ?: "")
                    }
                }
            } else {
                pair = if (preloadConfig?.md5FromOS.isNullOrEmpty()) {
                    Pair(
                        LiteObsAssetsUtil.getPreloadConfig().md5FromOS ?: "",
                        LiteObsAssetsUtil.getPreloadConfig().urlFromOS ?: ""
                    )
                } else {
                    Pair(preloadConfig?.md5FromOS ?: "", preloadConfig?.urlFromOS ?: "")
                }
                osType = "OSAll"
            }

            LogUtil.log(
                "LiteObsPreloadManager",
                "LiteObsPreloadManager, getPreloadConfig, mPreloadedState:" + preloadedState + ", download:" + statistics.preloadFileDown + ", pair:" + pair
            )
            parseArgs["os"] = osType
            parseArgs["md5"] = pair.first
            parseArgs["url"] = pair.second
            AppMethodBeat.o(16178)
            pair
        } catch (e: Exception) {
            parseArgs["os"] = ""
            parseArgs["md5"] = ""
            parseArgs["url"] = ""
            parseArgs["fail_exception"] = Log.getStackTraceString(e)
            SorakaUtil.report("OSAll", parseArgs)
            e.printStackTrace()
            AppMethodBeat.o(16178)
            Pair("", "")
        }
    }

    fun getProgressCallback(): ((Float) -> Unit)? = progressCallback

    private fun currentThreadName(): String {
        AppMethodBeat.i(16179)
        // Compares Looper identity; other threads are named with a "sub" prefix and their thread
        // id.
        val name = if (Looper.myLooper() === Looper.getMainLooper()) {
            "main"
        } else {
            "sub " + Thread.currentThread().id
        }
        AppMethodBeat.o(16179)
        return name
    }

    private fun isOnMainThread(): Boolean {
        AppMethodBeat.i(16181)
        // Depends on currentThreadName returning exactly "main" for the main looper.
        val onMain = currentThreadName() == "main"
        AppMethodBeat.o(16181)
        return onMain
    }

    /**
     * Answers at once once state 0 has been recorded; otherwise it runs a fresh check on io and
     * delivers the result on the main thread.
     */
    fun isPreloadedAsync2(callback: ((Boolean) -> Unit)?) {
        AppMethodBeat.i(16157)
        if (preloadedState == 0) {
            LogUtil.log("LiteObsPreloadManager", "isPreloadedAsync() " + currentThreadName() + " hasPreloaded")
            callback?.invoke(true)
            AppMethodBeat.o(16157)
            return
        }

        // Disposes any pending check, so only the latest caller's callback runs.
        subscription?.dispose()

        subscription = Observable.create<Boolean> { emitter ->
            AppMethodBeat.i(16098)
            val json = ConfigService.getInstance().getString("LiteObsPreloadAndroid", "")
            // A null or empty config string keeps the previous preloadConfig, which
            // selectPreloadPair then uses or replaces with the defaults.
            if (!json.isNullOrEmpty()) {
                preloadConfig = JsonUtil.fromJsonClass(json.trim().toString(), LoadFile::class.java)
                LogUtil.log("LiteObsPreloadManager", "preloadConfig:" + preloadConfig)
            }
            preloadPair = selectPreloadPair(preloadConfig)
            val md5 = preloadPair?.first ?: ""
            preloadedState = checkPreloadState(md5, preloadConfig)
            val isPreloaded = preloadedState == 0
            LogUtil.log(
                "LiteObsPreloadManager",
                "LiteObsPreloadManager, isPreloadedAsync, isPreloaded:" + isPreloaded
                        + ",  ThreadId: " + currentThreadName()
                        + ",  mPreloadedState:" + preloadedState
                        + ", \njson:" + json + ", \npair:" + preloadPair
            )
            // No onComplete is emitted; the subscriber disposes the subscription itself after
            // delivering.
            emitter.onNext(isPreloaded)
            AppMethodBeat.o(16098)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> { isPreloaded ->
                AppMethodBeat.i(16104)
                LogUtil.log(
                    "LiteObsPreloadManager",
                    "LiteObsPreloadManager, isPreloadedAsync,  subscribe, ThreadId:" + currentThreadName() + "  isPreloaded:" + isPreloaded
                )
                callback?.invoke(isPreloaded)
                subscription?.dispose()
                subscription = null
                AppMethodBeat.o(16104)
            }, Consumer<Throwable> {
                AppMethodBeat.i(16110)
                callback?.invoke(false);
                subscription?.dispose()
                subscription = null
                AppMethodBeat.o(16110)
            })
        AppMethodBeat.o(16157)
    }

    /**
     * Called as the last step of checkPreloadState; a false result becomes state 4.
     */
    private fun initAssets(): Boolean {
        AppMethodBeat.i(16174)
        if (assetsInitialized.get()) {
            AppMethodBeat.o(16174)
            return true
        }

        // Any Throwable from init counts as a failure and is stored like one.
        val init = try {
            LiteObsAssetsUtil.init()
        } catch (ex: Throwable) {
            false
        }

        assetsInitialized.set(init)

        LogUtil.log("LiteObsPreloadManager", "preLoadInit, init:" + init)
        AppMethodBeat.o(16174)
        return init
    }
}
