/*
 * Downloads an image by URL through Glide's download-only cache and saves the resulting file to
 * the device album through AlbumUtils, reporting the outcome through optional success and failure
 * Runnables. handleDownLoadPic asks for storage permission and then calls downloadPicToAlbum. That
 * method runs startDownloadAndSaveToAlbum, which fetches the cached file with getCacheFile and
 * passes it to downPic. Every early return calls onFailure, so callers learn of rejected input
 * through the same callback as a failed save.
 */
package com.velvatra.doric.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.amumu.cache2.album.AlbumUtils
import com.velvatra.android.amumu.cache2.album.Result
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.rx.RxSchedulers
import com.velvatra.util.log.LogUtil
import com.velvatra.util.permission.Permissions
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.Target
import java.io.File

object SaveUtils {

    /**
     * 下载图片文件并保存到相册
     */
    private fun startDownloadAndSaveToAlbum(downloadUrl: String?, activity: Activity?, onSuccess: Runnable?, onFailure: Runnable?) {
        // A null or missing file counts as a failure, just like an error raised by the download.
        getCacheFile(downloadUrl, { file ->
            if (file != null && file.exists()) {
                downPic(file, activity, onSuccess, onFailure)
            } else {
                onFailure?.run()
            }
        }, {
            onFailure?.run()
        })
    }

    /**
     * 获取cache
     */
    @SuppressLint("CheckResult")
    fun getCacheFile(url: String?, onNext: ((File?) -> Unit), onError: ((Throwable?) -> Unit)) {
        Observable.create(ObservableOnSubscribe<File> { subscriber ->
            try {
                // If the subscriber is already disposed, nothing is emitted, so neither onNext nor
                // onError runs.
                if (!subscriber.isDisposed) {
                    // get() blocks until Glide has the original-size file. Any exception it
                    // throws, including a failed load, is caught below and sent to onError.
                    val target = GlideApp.with(EnvironmentService.getInstance().context)
                        .downloadOnly()
                        .load(url)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                    subscriber.onNext(target)
                    subscriber.onComplete()
                }
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }).compose(RxSchedulers.observableSchedulers())
            .subscribe({
                onNext(it)
            }, {
                onError(it)
            })
    }

    /**
     * 保存图片到相册
     * @param activity 启动操作的activity
     */
    @JvmOverloads
    fun downPic(file: File?, activity: Activity?, onSuccess: Runnable? = null, onFailure: Runnable? = null) {
        // A null file fails at once, before the activity is checked.
        val targetFile = file ?: run {
            onFailure?.run()
            return
        }

        // Saving starts only while the activity is alive; otherwise the failure path runs.
        if (activity != null && !ActivityUtils.isActivityDestroyedOrFinishing(activity)) {
            AlbumUtils.saveImage(targetFile).setCallback(object : Result.Callback<String> {
                override fun onError(t: Throwable?) {
                    onFailure?.run()
                }

                // nothing to do when finished
                override fun onFinish() {
                }

                // Success is reported for any result AlbumUtils delivers, whatever the string
                // holds.
                override fun onResult(result: String?) {
                    onSuccess?.run()
                }
            })
        } else {
            onFailure?.run()
        }
    }

    /**
     * 根据url下载大图并保存到本地相册
     */
    @JvmOverloads
    fun downloadPicToAlbum(downloadUrl: String?, activity: Activity?, onSuccess: Runnable? = null, onFailure: Runnable? = null) {
        if (TextUtils.isEmpty(downloadUrl) || activity == null) {
            onFailure?.run()
            return
        }
        // 如果当前页面无用则不允许保存图片到相册
        if (ActivityUtils.isActivityDestroyedOrFinishing(activity)) {
            onFailure?.run()
            return
        }
        // This try catches only what is thrown while starting the download. Errors from the
        // asynchronous load reach onFailure through getCacheFile's error callback.
        try {
            startDownloadAndSaveToAlbum(downloadUrl, activity, onSuccess, onFailure)
        } catch (e: java.lang.Exception) {
            LogUtil.error("SaveUtils", "图片保存失败：$e")
            onFailure?.run()
        }
    }

    /**
     * 获取图片，存入本地相册
     * @param activity 启动操作的activity
     */
    @JvmOverloads
    fun handleDownLoadPic(downloadUrl: String?, activity: Activity?, onSuccess: Runnable? = null, onFailure: Runnable? = null)
    {
        if (TextUtils.isEmpty(downloadUrl) || activity == null) {
            onFailure?.run()
            return
        }
        // 如果当前页面无用则不允许保存图片到相册
        if (ActivityUtils.isActivityDestroyedOrFinishing(activity)) {
            onFailure?.run()
            return
        }

        try {
            // The download starts from the Runnable passed to the permission request.
            // downloadPicToAlbum checks the URL and activity again when that Runnable runs.
            Permissions.requestStoragePermissionWithDialog(activity, Runnable {
                downloadPicToAlbum(downloadUrl, activity, onSuccess, onFailure)
            })
        } catch (e: Exception) {
            LogUtil.error("SaveUtils", "图片保存失败：$e")
            onFailure?.run()
        }
    }
}
