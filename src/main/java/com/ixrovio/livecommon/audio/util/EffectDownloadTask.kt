/*
 * Downloads one voice-scene effect archive, checks it against effectMd5, unzips it into a
 * directory named by that digest and hands the outcome to the callback given at construction. The
 * getCacheDir and getUrl overrides give PreloadTask the zip directory and the item's URL, and
 * PreloadTask then calls either onLoadError or onLoadSuccess. Each error re-queues this same task
 * until retryCount is used up, and then the callback gets null. On success, a digest mismatch
 * deletes the file, reports MD5_ERROR and yields null. A matching archive is unzipped on an IO
 * thread, and the result is built from the extracted directory back on the main thread. Each
 * override first consults PatchDispatcher and returns early when it reports the call as supported.
 */
package com.ixrovio.livecommon.audio.util

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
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

/**
 * @Function: 资源下载的单个任务
 */
class EffectDownloadTask() : PreloadTask() {

  /**
   * Counts the re-queues left. Starting at 3, errors take it 3→2→1→0, so the fourth error invokes
   * the callback with null.
   */
  private var retryCount = 3
  private var downLoadItem: VoiceSceneDownLoadItem? = null
  /**
   * Receives the built result on success, or null on any failure. The MD5 and error paths invoke
   * it on the calling thread, and the unzip path invokes it on the main thread.
   */
  private var callback: ((audioSceneDetail: VoiceSceneLevelUpRes?) -> Unit)? = null

  /**
   * Only this constructor sets the item and callback. With the no-arg constructor both stay null,
   * so getUrl returns an empty string and nothing is reported.
   */
  constructor(model: VoiceSceneDownLoadItem,
              callback: ((audioSceneDetail: VoiceSceneLevelUpRes?) -> Unit)?) : this() {
    AppMethodBeat.i(29299)
    downLoadItem = model
    this.callback = callback
    AppMethodBeat.o(29299)
  }

  override fun getCacheDir(): String {
    // When the dispatcher reports the call as supported, its result is returned in place of the
    // body below.
    val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7548, 0)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(29287)
    // Creates the shared zip directory if it is missing. The path is returned whether or not
    // creation succeeded.
    FileUtils.createOrExistsDir(AudioSceneDownloadManager.zipDir)
    val cacheDir = AudioSceneDownloadManager.zipDir
    AppMethodBeat.o(29287)
    return cacheDir
  }

  override fun getUrl(): String {
    val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7548, 1)
    if (result.isSupported) {
      return result.result as String
    }
    AppMethodBeat.i(29289)
    val url = downLoadItem?.effectUrl ?: ""
    AppMethodBeat.o(29289)
    return url
  }

  override fun onLoadError(e: Exception?) {
    if (PatchDispatcher.dispatch(arrayOf(e), this, false, 7548, 3).isSupported) {
      return
    }
    AppMethodBeat.i(29294)
    super.onLoadError(e)
    LogUtil.i("[LiveVoiceScene][EffectDownloadTask] onLoadError ${downLoadItem?.effectUrl}")
    // Re-adds this same instance, so retryCount carries over from one attempt to the next.
    if (retryCount > 0) {
      retryCount--
      PreloadService.getInstance().addTask(this)
    } else {
      callback?.invoke(null)
    }
    AppMethodBeat.o(29294)
  }

  override fun onLoadSuccess(path: String) {
    if (PatchDispatcher.dispatch(arrayOf(path), this, false, 7548, 2).isSupported) {
      return
    }
    AppMethodBeat.i(29291)
    super.onLoadSuccess(path)
    LogUtil.i("[LiveVoiceScene][EffectDownloadTask][onLoadSuccess]${downLoadItem?.effectUrl}")
    val md5 = CeresFileUtils.fileMd5Hex(File(path))
    // If no item was given, effectMd5 is null and can never equal a computed digest, so that case
    // also fails here.
    if (md5.isNullOrEmpty() || md5 != downLoadItem?.effectMd5) {
      File(path).delete()
      LogUtil.i("[LiveVoiceScene][EffectDownloadTask][md5] fail")
      Soraka.instance.reportErrorWithExt("LIVE_PK_FACEU_ERROR",
        "MD5_ERROR", "MD5_ERROR", ext = mapOf("url" to downLoadItem?.effectUrl.orEmpty()))
      callback?.invoke(null)
    } else {
      // Unzipping runs on Schedulers.io and the outcome is observed on the Android main thread.
      Flowable.create(object : FlowableOnSubscribe<Boolean> {
        override fun subscribe(emitter: FlowableEmitter<Boolean>) {
          if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 7546, 0).isSupported) {
            return
          }
          AppMethodBeat.i(29267)
          try {
            // Extracted files go under baseDir plus the expected MD5, so identical archives share
            // one directory.
            val resDir = "${AudioSceneDownloadManager.baseDir}${downLoadItem?.effectMd5}"
            if (!FileUtils.createOrExistsDir(resDir)) {
              AppMethodBeat.o(29267)
              throw IOException("createDirFail")
            }
            LiveFileUtils.unzip(path, resDir)
            // Deletes the archive; true is emitted whether or not that succeeds.
            File(path).delete()
            emitter.onNext(true)
            emitter.onComplete()
          } catch (e: Exception) {
            // Any failure, including a directory that could not be created, removes both the
            // archive and the partial extraction before the error is signalled.
            File(path).delete()
            File("${AudioSceneDownloadManager.baseDir}${downLoadItem?.effectMd5}").deleteRecursively()
            emitter.onError(e)
          }
          AppMethodBeat.o(29267)
        }
      }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        object : SimpleSubscriber<Boolean?>() {
          override fun onResult(success: Boolean, t: Boolean?) {
            if (PatchDispatcher.dispatch(arrayOf(success, t), this, false, 7547, 0).isSupported) {
              return
            }
            AppMethodBeat.i(29271)
            // Counts as success only when the stream completed and the unzip emitted true.
            if (success && t.booleanOrFalse()) {
              //解压成功
              LogUtil.i("[LiveVoiceScene][EffectDownloadTask][unzip] success")
              // buildLevelUpRes gets the extracted directory and the item's level after intOrZero.
              callback?.invoke(buildLevelUpRes(
                File("${AudioSceneDownloadManager.baseDir}${downLoadItem?.effectMd5}"),
                downLoadItem?.level.intOrZero()))
            } else {
              //解压失败
              LogUtil.i("[LiveVoiceScene][EffectDownloadTask][unzip] fail")
              callback?.invoke(null)
            }
            AppMethodBeat.o(29271)
          }
        }
      )
    }
    AppMethodBeat.o(29291)
  }
}
