/*
 * Fetches the sonic-wave archive named by a VoiceSceneResConfig, verifies it against sonicWaveMd5
 * and unpacks it into a directory keyed by that digest. On success, the callback receives the path
 * that findVoiceWavePath picks out of that directory; otherwise it receives null. PreloadTask
 * takes the URL and cache directory from the overrides and reports back through onLoadError or
 * onLoadSuccess. Failed loads put the same task back into PreloadService until retryCount reaches
 * zero. Extraction happens on an IO thread and the callback fires on the main thread. Each
 * override checks PatchDispatcher first and skips its body when the call is reported as supported.
 */
package com.ixrovio.livecommon.audio.util

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.VoiceSceneResConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.utils.LiveFileUtils
import com.mivomex.common.SimpleSubscriber
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

class RippleDownloadTask() : PreloadTask() {

  /**
   * Gets the wave file path, or null after retries are exhausted, a digest mismatch or an
   * extraction failure.
   */
  private var callback: ((String?) -> Unit)? = null
  /**
   * Starting at 3, successive errors leave 2, 1 and then 0 retries. The fourth error gives up.
   */
  private var retryCount = 3
  private var resConfig: VoiceSceneResConfig? = null

  /**
   * The no-arg constructor leaves resConfig null, which makes getUrl return an empty string.
   */
  constructor(model: VoiceSceneResConfig, callback: ((String?) -> Unit)?) : this() {
    AppMethodBeat.i(29333)
    resConfig = model
    this.callback = callback
    AppMethodBeat.o(29333)
  }

  override fun getCacheDir(): String {
    // A supported dispatch result overrides the normal cache directory.
    val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7551, 0)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(29323)
    // The directory is made if absent, and the same path comes back even if making it failed.
    FileUtils.createOrExistsDir(AudioSceneDownloadManager.zipDir)
    val cacheDir = AudioSceneDownloadManager.zipDir
    AppMethodBeat.o(29323)
    return cacheDir
  }

  override fun getUrl(): String {
    val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7551, 1)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(29326)
    val url = resConfig?.sonicWaveUrl ?: ""
    AppMethodBeat.o(29326)
    return url
  }

  override fun onLoadError(e: Exception?) {
    if (PatchDispatcher.dispatch(arrayOf(e), this, false, 7551, 3).isSupported) {
      return
    }
    AppMethodBeat.i(29330)
    super.onLoadError(e)
    LogUtil.i("[AudioSceneDownLoadManager][download] onLoadError ${resConfig?.sonicWaveUrl}")
    // The task re-queued here is this object itself, so the decremented count persists.
    if (retryCount > 0) {
      retryCount--
      PreloadService.getInstance().addTask(this)
    } else {
      callback?.invoke(null)
    }
    AppMethodBeat.o(29330)
  }

  override fun onLoadSuccess(path: String) {
    if (PatchDispatcher.dispatch(arrayOf(path), this, false, 7551, 2).isSupported) {
      return
    }
    AppMethodBeat.i(29328)
    super.onLoadSuccess(path)
    LogUtil.i("[LiveVoiceScene][RippleDownloadTask][onLoadSuccess]${resConfig?.sonicWaveUrl}")
    //校验md5值,md5值符合就进行解压，不符合，就删除缓存文件
    val md5 = CeresFileUtils.fileMd5Hex(File(path))
    // When resConfig is null, the expected digest is null, so any computed digest counts as a
    // mismatch.
    if (md5.isNullOrEmpty() || md5 != resConfig?.sonicWaveMd5) {
      File(path).delete()
      LogUtil.i("[LiveVoiceScene][RippleDownloadTask][md5] fail")
      Soraka.instance.reportErrorWithExt("LIVE_PK_FACEU_ERROR",
        "MD5_ERROR", "MD5_ERROR", ext = mapOf("url" to resConfig?.sonicWaveUrl.orEmpty()))
      callback?.invoke(null)
    } else {
      // The work is wrapped in a Flowable so that unzipping runs on Schedulers.io, with results
      // observed on the main thread.
      Flowable.create(object : FlowableOnSubscribe<Boolean> {
        override fun subscribe(emitter: FlowableEmitter<Boolean>) {
          if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 7549, 0).isSupported) {
            return
          }
          AppMethodBeat.i(29303)
          try {
            // Naming the directory after the expected digest maps the same archive content to the
            // same location.
            val resDir = "${AudioSceneDownloadManager.baseDir}${resConfig?.sonicWaveMd5}"
            if (!FileUtils.createOrExistsDir(resDir)) {
              AppMethodBeat.o(29303)
              throw IOException("createDirFail")
            }
            LiveFileUtils.unzip(path, resDir)
            // The archive is deleted; true is sent downstream whether or not that succeeds.
            File(path).delete()
            emitter.onNext(true)
            emitter.onComplete()
          } catch (e: Exception) {
            // Cleans up both the downloaded zip and anything already extracted, then passes the
            // exception to the subscriber.
            File(path).delete()
            File("${AudioSceneDownloadManager.baseDir}${resConfig?.sonicWaveMd5}").deleteRecursively()
            emitter.onError(e)
          }
          AppMethodBeat.o(29303)
        }
      }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        object : SimpleSubscriber<Boolean?>() {
          override fun onResult(success: Boolean, t: Boolean?) {
            if (PatchDispatcher.dispatch(arrayOf(success, t), this, false, 7550, 0).isSupported) {
              return
            }
            AppMethodBeat.i(29307)
            // Both a completed stream and a true from the unzip are needed here.
            if (success && t.booleanOrFalse()) {
              //解压成功
              LogUtil.i("[LiveVoiceScene][AudioSceneDownloadManager][unzip] success")
              // The callback gets whatever path findVoiceWavePath returns for the extracted
              // directory.
              callback?.invoke(
                findVoiceWavePath(File("${AudioSceneDownloadManager.baseDir}${resConfig?.sonicWaveMd5}"))
              )
            } else {
              //解压失败
              LogUtil.i("[LiveVoiceScene][AudioSceneDownloadManager][unzip] fail")
              callback?.invoke(null)
            }
            AppMethodBeat.o(29307)
          }
        }
      )
    }
    AppMethodBeat.o(29328)
  }
}
