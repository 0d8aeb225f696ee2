/*
 * Turns the steps for setting a stream cover into suspend functions: picking one image from the
 * album, uploading a file by path, and sending the modify-cover request. Each suspend function
 * wraps one callback or RxJava request in suspendCancellableCoroutine, resuming with the value
 * from a success callback or throwing a Throwable from a failure callback. The album picker is
 * configured by generateLuxAlbumConfig, whose page dispatcher and interceptor decide for each
 * picked item which pages it gets and whether it is refused. Each method and callback apart from
 * onFinish first asks PatchDispatcher, and when the result is supported it returns that result and
 * skips its own body.
 */
package com.ixrovio.streaming.module.cover

import android.annotation.SuppressLint
import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.module.cover.data.CoverModifyBean
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher
import com.velvatra.android.luxalbum.helper.dispatcher.PageEnum
import com.velvatra.android.luxalbum.helper.dispatcher.PageWrapper
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.min

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no fields, so its methods share no state; the only call between them is
 * selectSinglePicture building a new picker config through generateLuxAlbumConfig.
 */
class UploadCoverHelper {

    @SuppressLint("CheckResult")
    suspend fun coverModify(
        categoryId: Int,
        imageUrl: String,
        type: Int
    ): CoverModifyBean? {
        // A supported dispatcher result is cast with as?, so a result of another type makes this
        // method return null instead of throwing.
        val patchResult = PatchDispatcher.dispatch(arrayOf(categoryId, imageUrl, type), this, false, 1018, 2)
        if (patchResult.isSupported) {
            return (patchResult.result as? CoverModifyBean)
        }
        AppMethodBeat.i(67386);
        // Suspends until one of the two subscriber callbacks resumes it; when the continuation is
        // resumed with an exception, the also block after it does not run because the exception
        // propagates first.
        return suspendCancellableCoroutine { continuation ->
            StreamApi
                .modifyCover(categoryId, imageUrl, type)
                .subscribeWith(object : XxqResultSubscriber<CoverModifyBean>() {
                    override fun onSuccesses(t: CoverModifyBean?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 1013, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(64947);
                        super.onSuccesses(t)

                        // A success callback carrying a null body is still turned into a failure,
                        // so on this path callers get either a non-null bean or an exception; a
                        // null return comes only from the dispatcher path above.
                        if (t == null) {
                            continuation.resumeWithException(Throwable("修改图片失败"))
                        } else {
                            continuation.resume(t)
                        }
                        AppMethodBeat.o(64947);
                    }

                    // The incoming error message is handed to the superclass but not to the
                    // caller, who always sees the fixed text "修改图片失败" (failed to modify image).
                    override fun reportError(errorMessage: String) {
                        if (PatchDispatcher.dispatch(arrayOf(errorMessage), this, false, 1013, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(64950);
                        super.reportError(errorMessage)
                        continuation.resumeWithException(Throwable("修改图片失败"))
                        AppMethodBeat.o(64950);
                    }
                })
        }.also {
            AppMethodBeat.o(67386);
        }
    }

    fun generateLuxAlbumConfig(): LuxAlbumConfig {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1018, 3)
        if (patchResult.isSupported) {
            // Unlike the suspend methods, this uses a hard cast, so a supported result of another
            // type throws ClassCastException.
            return patchResult.result as LuxAlbumConfig
        }
        AppMethodBeat.i(67388);
        // Settings passed to the builder: cropping on with ratio 0.75, setShowGif(false), crop
        // button hidden, camera allowed.
        return LuxAlbumConfig.Builder()
            .setCrop(true)
            .setCropRatio(0.75f)
            .setShowGif(false)
            .setShowCropBtn(false)
            .setUseCamera(true)
            .setPageDispatcher(object : PageDispatcher {
                override fun createPage(albumItem: AlbumItem): PageWrapper {
                    val pagePatch = PatchDispatcher.dispatch(arrayOf(albumItem), this, false, 1014, 0)
                    if (pagePatch.isSupported) {
                        return pagePatch.result as PageWrapper
                    }
                    AppMethodBeat.i(67335);
                    // Both wrappers take ALBUM_IMAGE as the first argument; only the second
                    // differs, PREVIEW_IMAGE for a GIF and CROP_IMAGE for any other item.
                    return (if (albumItem.isGif) {
                        PageWrapper(PageEnum.ALBUM_IMAGE, PageEnum.PREVIEW_IMAGE) // 仅显示自带预览的原图
                    } else {
                        PageWrapper(PageEnum.ALBUM_IMAGE, PageEnum.CROP_IMAGE) // 显示自带预览和裁切的原图
                    }).also {
                        AppMethodBeat.o(67335);
                    }
                }
            })
            .setInterceptor(object : Interceptor {
                override fun getSupportedTypes(): MutableSet<MimeType> {
                    val typesPatch = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1015, 1)
                    if (typesPatch.isSupported) {
                        return typesPatch.result as MutableSet<MimeType>
                    }
                    AppMethodBeat.i(67352);
                    // Four types are listed, GIF among them; refusing GIFs is left to isAccepted
                    // below.
                    return (hashSetOf(MimeType.GIF, MimeType.BMP, MimeType.JPEG, MimeType.PNG)).also {
                        AppMethodBeat.o(67352);
                    }
                }

                // true when the picked item is rejected (gif or smaller than 300 px)
                override fun isAccepted(albumItem: AlbumItem?): Boolean {
                    val acceptPatch = PatchDispatcher.dispatch(arrayOf(albumItem), this, false, 1015, 0)
                    if (acceptPatch.isSupported) {
                        return acceptPatch.result as Boolean
                    }
                    AppMethodBeat.i(67347);
                    // A null item returns false at once, before either toast can show.
                    albumItem ?: return false.also {
                        AppMethodBeat.o(67347);
                    }
                    if (albumItem.isGif) {
                        LuxToast.show("不支持设置gif动图")
                    }
                    // Worked cases: a 1080×250 image gives min 250, below 300, so the result is
                    // true and the size toast shows; a GIF short-circuits the || before the size
                    // check, so only the GIF toast shows; a 300×300 image gives false with no
                    // toast.
                    return (albumItem.isGif || (min(
                        albumItem.width,
                        albumItem.height
                    ) < 300).also {
                        if (it) {
                            LuxToast.show("图片尺寸过小，至少需要300*300以上大小的图片哦")
                        }
                    }).also {
                        AppMethodBeat.o(67347);
                    }
                }
            }).build().also {
                AppMethodBeat.o(67388);
            }
    }

    /**
     * Builds a new picker config on every call and suspends until the picker reports a picked
     * AlbumItem or an error.
     */
    suspend fun selectSinglePicture(activity: Activity) : AlbumItem? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(activity), this, false, 1018, 0)
        if (patchResult.isSupported) {
            return patchResult.result as? AlbumItem
        }
        AppMethodBeat.i(67382);
        return suspendCancellableCoroutine { continuation ->
            LuxAlbumManager.pickSingleImage(activity, generateLuxAlbumConfig())
                .subscribe(object : AsyncCallback.Callback<AlbumItem> {

                    override fun onError(throwable: Throwable) {
                        if (PatchDispatcher.dispatch(arrayOf(throwable), this, false, 1016, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(67366);
                        // The incoming throwable is not passed on; the caller receives a new
                        // Throwable with no message or cause.
                        continuation.resumeWithException(Throwable())
                        AppMethodBeat.o(67366);
                    }

                    override fun onResult(result: AlbumItem) {
                        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 1016, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(67361);
                        continuation.resume(result)
                        AppMethodBeat.o(67361);
                    }

                    // Does nothing, so the continuation is resumed only from onResult or onError.
                    override fun onFinish() {
                    }
                })
        }.also {
            AppMethodBeat.o(67382);
        }
    }

    @SuppressLint("CheckResult")
    suspend fun uploadCover(path: String): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(path), this, false, 1018, 1)
        if (patchResult.isSupported) {
            return patchResult.result as? String
        }
        AppMethodBeat.i(67384);
        return suspendCancellableCoroutine { continuation ->
            YppUploadManager.uploadFilePath("xxqOldToken", path)
                .subscribeOn(Schedulers.io())  // 子线程执行
                .observeOn(AndroidSchedulers.mainThread())  // 主线程回调
                .subscribeWith(object : UploadResultSubscriber() {

                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 1017, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(67376);
                        // A null result, a null key or an empty key all count as failure, so a
                        // successful return from this branch is always a non-empty string.
                        val key = result?.fileKey
                        if (!key.isNullOrEmpty()) {
                            continuation.resume(key)
                        } else {
                            continuation.resumeWithException(Throwable("上传图片失败"))
                        }
                        AppMethodBeat.o(67376);
                    }

                    // A general error and a single-file failure both end in the same fixed message
                    // "上传图片失败" (failed to upload image), so the caller cannot tell them apart or
                    // see the original throwable.
                    override fun onError(t: Throwable?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 1017, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(67371);
                        continuation.resumeWithException(Throwable("上传图片失败"))
                        AppMethodBeat.o(67371);
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 1017, 2).isSupported) {
                            return
                        }
                        AppMethodBeat.i(67378);
                        // The UploadResult passed in is not read; only the fixed failure message
                        // reaches the caller.
                        continuation.resumeWithException(Throwable("上传图片失败"))
                        AppMethodBeat.o(67378);
                    }
                })
        }.also {
            AppMethodBeat.o(67384);
        }
    }
}
