/*
 * Prepares a native library package in retried stages and reports progress and the final result
 * through two optional callbacks. checkPreload tests the stages in order and stores the code of
 * the first one that is not ready. startLoadAsyncImpl runs the repair for that code, and the
 * repair's callbacks re-enter the check until the code is 0 or a per-stage counter gives up.
 * isPreloadedAsync fills preloadConfig from the remote config, and buildPair uses it to choose the
 * checksum and URL. Callbacks run on the main thread, and startAsync moves checks off it.
 */
package com.ixrovio.beauty.utils

import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

object PreloadManager {
  // 状态：0 就绪，1 需下载，2 需解压，3 需拷贝，4 需初始化；初始为 5
  private var preloadState = 5
  /**
   * Checksum (first) and download URL (second) from the latest buildPair call.
   */
  private var preloadPair: Pair<String, String>? = null
  /**
   * Set only after a successful load, so a failed load is tried again on the next call.
   */
  private val initialized = AtomicBoolean(false)

  /**
   * Filled by isPreloadedAsync and cleared by finishLoad; while null, buildPair falls back to
   * AssetsUtil.downloadConfig.
   */
  private var preloadConfig: LoadFile? = null

  private var startTime = System.currentTimeMillis()

  /**
   * Per-stage attempt counters that bound retries; downloadCount above 2 also makes buildPair pick
   * the OSAll package.
   */
  private val statistics = Statistics()

  /**
   * finishLoad nulls both callbacks, so they must be set again before each load.
   */
  var progressCallback: Function1<Float, Unit>? = null
  var finishCallback: Function1<Boolean, Unit>? = null

  private var subscription: Disposable? = null



  /**
   * An exception while loading counts as failure, and the license step runs only after a
   * successful load.
   */
  fun initPreload(): Boolean {
    if (initialized.get()) return true
    var ok = false

    try {
      ok = AssetsUtil.loadSo()
    } catch (ignored: Throwable) {
      // 加载失败视为未初始化
    }

    if (ok) {
      LicenseUtils.ensureLicense(EnvironmentService.getInstance().context)
    }

    initialized.set(ok)
    LogUtil.log("PreloadManager", "preLoadInit, init:$ok")
    return ok
  }

  /**
   * Returns 1 download, 2 unzip, 3 copy or 4 init for the first stage that fails, or 0 when all
   * pass; a matching checksum with no unzipped directory returns 2 without checking later stages.
   */
  fun checkPreload(
    md5: String,
    preloadConfig: LoadFile?
  ): Int {
    if (!AssetsUtil
            .matchMd5(AssetsUtil.zipFilePath, md5, preloadConfig)
    ) {
      return 1
    }

    val unzipReady = AssetsUtil
            .matchUnzipDir(AssetsUtil.assetsSDCardDirAbsPath)
    LogUtil.log("PreloadManager", "matchUnzip, result:$unzipReady")

    if (!unzipReady) {
      return 2
    }

    if (!AssetsUtil.isTargetFileSuccess()) {
      return 3
    }

    if (!initPreload()) {
      return 4
    }

    return 0
  }

  /**
   * Blocks a second startLoadAsync until finishLoad clears it.
   */
  private var loadStarted = false

  /**
   * Hops to the io scheduler only when called on the main thread; otherwise it runs on the
   * caller's thread.
   */
  fun startAsync() {

    if (isMainThread()) {
      Schedulers.io()
              .scheduleDirect {
                startLoadAsyncImpl()
              }
    } else {
      startLoadAsyncImpl()
    }

  }

  fun startLoadAsync() {
    if (loadStarted) return
    loadStarted = true
    startTime = System.currentTimeMillis()
    statistics.reset()

    LogUtil.log("PreloadManager", "startLoadAsync() ${threadName()} startTime:${startTime}")

    startAsync()
  }

  /**
   * buildPair runs before checkPreload, so it sees the previous pass's state; a pass that ended in
   * state 4 therefore switches to the OSAll pair.
   */
  fun startLoadAsyncImpl() {
    LogUtil.log("PreloadManager", "startLoadAsyncImpl ${threadName()}")
    preloadPair = buildPair(preloadConfig)
    val prepared = preloadPair?.first ?: ""
    preloadState = checkPreload(prepared, preloadConfig)
    LogUtil.log("PreloadManager",
            " PreloadManager, startLoadAsyncImpl"
                    + ",  ThreadId: ${threadName()}, mPreloadedState：$preloadState" + "，\ndownload:${statistics.downloadCount}" + ", \npair: $preloadPair")

    if (preloadState == 0) {
      statistics.reset()
      finishLoad(true)
    } else if (preloadState == 1) {
      // Each stage reports a fixed progress mark; download progress comes through the
      // progressCallback passed to PreloadUtil.
      dispatchProcessCallback(0.01f)
      prepareAssets()
      PreloadUtil.preload(
              preloadPair?.second ?: "",
              startTime,
              progressCallback,
              {
                // After a successful download the counters are cleared and the check runs again,
                // directly on the callback's thread.
                statistics.reset()
                startLoadAsyncImpl()
              },
              {
                // The post-increment compares the old count: at 4 it becomes 5 and one more retry
                // runs; at 5 the load ends in failure.
                if (statistics.downloadCount++ > 4) {
                  finishLoad(false)
                } else {
                  startAsync()
                }
              }
      )
    } else if (preloadState == 2) {
      dispatchProcessCallback(0.97f)
      // Each callback counts one attempt and re-runs the check, which decides whether unzipping is
      // still needed.
      AssetsUtil.unZipAssets {
        if (statistics.unzipCount++ > 4) {
          finishLoad(false)
        } else {
          startAsync()
        }
      }
    } else if (preloadState == 3) {
      dispatchProcessCallback(0.98f)
      AssetsUtil.copyFromSo(
              {
                startAsync()
              },
              {
                // A failed copy discards the unzipped files before retrying.
                AssetsUtil.deleteUnzipFiles()
                if (statistics.copyCount++ > 4) {
                  finishLoad(false)
                } else {
                  startAsync()
                }
              }
      )
    } else if (preloadState == 4) {
      dispatchProcessCallback(0.99f)
      // The unzipped files and the library are deleted so the next pass rebuilds them;
      // preloadState is still 4, so that pass's buildPair picks the OSAll pair.
      if (statistics.verifyCount++ > 4) {
        finishLoad(false)
      } else {
        prepareAssets()
        startAsync()
      }
    }
  }

  fun prepareAssets() {
    AssetsUtil.deleteUnzipFiles()
    AssetsUtil.deleteSo()
  }

  fun dispatchProcessCallback(progress: Float) {
    AndroidSchedulers.mainThread()
            .scheduleDirect {
              LogUtil.log("PreloadManager", "PreloadManager,dispatchProcessCallback ${threadName()} $progress")
              progressCallback?.invoke(progress)
            }
  }

  /**
   * After the callback it clears counters, config and both callbacks, and lets startLoadAsync run
   * again.
   */
  fun finishLoad(success: Boolean) {
    AndroidSchedulers.mainThread()
            .scheduleDirect {
              LogUtil.log("PreloadManager", "PreloadManager,finishLoad ${threadName()} $success")
              finishCallback?.invoke(success)
              statistics.reset()
              loadStarted = false
              preloadConfig = null
              progressCallback = null
              finishCallback = null
            }
  }

  fun isPreloaded()
          : Boolean = preloadState == 0

  fun isSoInitFailed()
          : Boolean = preloadState == 4

  /**
   * Answers at once on the caller's thread if an earlier check reached 0; otherwise it re-checks
   * on an io thread and answers on the main thread.
   */
  fun isPreloadedAsync(callback: Function1<Boolean, Unit>?) {
    if (preloadState == 0) {
      LogUtil.log("PreloadManager", "isPreloadedAsync() ${threadName()} hasPreloaded")
      callback?.invoke(true)
      return
    }

    subscription?.dispose()
    subscription =
            Observable.create<Boolean> { emitter ->
              val json = ConfigService.getInstance().getString("beautyPreloadAndroid", "")
              // An empty or missing config keeps the previous preloadConfig.
              if (json?.isNotEmpty() == true) {
                preloadConfig = JsonUtil.fromJsonClass<LoadFile>(json.trim(),
                        LoadFile::class.java)
                LogUtil.log("PreloadManager", "preloadConfig:$preloadConfig")
              }
              preloadPair = buildPair(preloadConfig)
              preloadState = checkPreload(preloadPair?.first ?: "", preloadConfig)
              val isPreloaded = preloadState == 0
              LogUtil.log("PreloadManager",
                      "PreloadManager, isPreloadedAsync, isPreloaded:$isPreloaded"
                              + ",  ThreadId: ${threadName()},  mPreloadedState:${preloadState}" + ", \njson:$json" + ", \npair:$preloadPair")
              // No onComplete is sent, so the subscriber disposes the subscription itself after
              // the first value.
              emitter.onNext(isPreloaded)
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ isPreloaded ->
                      LogUtil.log("PreloadManager",
                              "PreloadManager, isPreloadedAsync,  subscribe" + ", ThreadId:${threadName()}  isPreloaded:${isPreloaded}")
                      callback?.invoke(isPreloaded)
                      subscription?.dispose()
                      subscription = null
                    }, {
                      callback?.invoke(false)
                      subscription?.dispose()
                      subscription = null
                    })
  }

  /**
   * Chooses the OSAll entry after state 4 or more than 2 failed downloads, otherwise the 64- or
   * 32-bit entry for the device; each entry uses preloadConfig's values when its checksum is
   * non-empty, else AssetsUtil.downloadConfig's.
   */
  fun buildPair(preloadConfig: LoadFile?)
          : Pair<String, String> {
    val isCPU64 = OSUtil.isCpu64()
    val isAPP64 = OSUtil.isApp64(EnvironmentService.getInstance().context)
    val isFlavor64 = AssetsUtil.isArm64Device()
    val map = ArrayMap<String, String>()
    // The bitness flags only feed this map, which is reported only if building the pair throws.
    map["CPU_APP"] =
            "isCPU64 = $isCPU64, isAPP64 = $isAPP64, isFlavor64 = ${isFlavor64}"
    try {
      var type = ""
      var result: Pair<String, String>? = null

      if (preloadState == 4 || statistics.downloadCount > 2) {
        type = "OSAll"
        result =
                if ((preloadConfig?.md5FromOS).isNullOrEmpty()) Pair<String, String>(
                        AssetsUtil.downloadConfig?.md5FromOS ?: "",
                        AssetsUtil.downloadConfig?.urlFromOS ?: ""
                )
                else Pair<String, String>(preloadConfig?.md5FromOS ?: "",
                        preloadConfig?.urlFromOS ?: ""
                )
      } else {
        if (AssetsUtil.isArm64Device()) {
          type = "OS64"
          result =
                  if ((preloadConfig?.md5From64).isNullOrEmpty()) Pair<String, String>(
                          AssetsUtil.downloadConfig?.md5From64 ?: "",
                          AssetsUtil.downloadConfig?.urlFrom64 ?: ""
                  ) else
            Pair<String, String>(preloadConfig?.md5From64 ?: "", preloadConfig?.urlFrom64 ?: "")
        } else {
          type = "OS32"
          result =
                  if ((preloadConfig?.md5From32).isNullOrEmpty()) Pair<String, String>(
                          AssetsUtil.downloadConfig?.md5From32 ?: "",
                          AssetsUtil.downloadConfig?.urlFrom32 ?: ""
                  ) else
            Pair<String, String>(preloadConfig?.md5From32 ?: "", preloadConfig?.urlFrom32 ?: "")
        }
      }
      LogUtil.log("PreloadManager",
              "PreloadManager, getPreloadConfig, mPreloadedState:$preloadState, download:${statistics.downloadCount}, pair:$result")

      map["os"] = type
      map["md5"] = result.first
      map["url"] = result.second

      return result
    } catch (e: Exception) {
      map["os"] = ""
      map["md5"] = ""
      map["url"] = ""
      map["fail_exception"] = Log.getStackTraceString(e)
      SorakaUtil.report("OSAll", map)
      e.printStackTrace()
      // checkPreload then runs with an empty checksum.
      return Pair("", "")
    }
  }

  fun threadName()
          : String = if (Looper.myLooper() == Looper.getMainLooper()) "main" else "sub ${Thread.currentThread().id}"

  fun isMainThread()
          : Boolean = threadName() == "main"

}
