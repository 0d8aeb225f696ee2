/*
 * Lets the user pick and crop one image, checks its file size and reads its pixel dimensions, then
 * uploads it and hands the result to a listener. The flow runs create, then setListener, then
 * openCropper. openCropper loads a shadow drawable and opens a single-image picker that uses that
 * bitmap as the crop mask. The picked item goes to validateImage, which rejects oversized files
 * and records the width and height. uploadImages then reports progress and builds the background
 * request from the first uploaded URL and those recorded dimensions.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.helper

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AddVoiceBackgroundRequest
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.elralix.imageviewcloud.YppImageCloudDrawable
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.utils.formatResString
import com.velvatra.lux.utils.getResString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class BackgroundUpHelper {
    companion object {
        /**
         *
         * 生成实例
         *
         * @param size 允许上传图片的最大尺寸
         */
        fun create(activity: Activity?, size: Int, minWidth: Int): BackgroundUpHelper {
            // The constructor takes no arguments, so this factory is the only place activity,
            // maxSize and minWidth get set; a bare instance keeps activity null and openCropper
            // does nothing.
            return BackgroundUpHelper().apply {
                this.activity = activity
                this.maxSize = size
                this.minWidth = minWidth
            }
        }
    }

    private var activity: Activity? = null
    private var maxSize: Int = 0
    private var minWidth: Int = 0
    private var listener: BackgroundUpHelperListener? = null //背景上传监听器
    /**
     * Written by validateImage just before the upload starts and read in onSuccess; if
     * uploadImages is called directly, the request carries whatever was recorded last, 0 before
     * any validation.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * Returns this so it can be chained onto create.
     */
    fun setListener(listener: BackgroundUpHelperListener): BackgroundUpHelper {
        this.listener = listener
        return this
    }

    /**
     * 加载阴影图后调起剪裁框选择背景图片
     */
    fun openCropper() {
        // With no activity nothing opens and the listener gets no callback.
        if (activity == null) {
            return
        }
        YppImageCloudDrawable.loadDrawable(R.drawable.live_background_shadow_bg).subscribe(object : SimpleSubscriber<Drawable>() {
            override fun onResult(z: Boolean, t: Drawable?) {
                handleResult(z, t)
            }

            fun handleResult(success: Boolean, t: Drawable?) {
                // The drawable loads asynchronously, so the activity may have been destroyed or be
                // finishing by the time this runs; the picker is not opened then.
                if (ActivityUtils.isActivityDestroyedOrFinishing(activity)) {
                    return
                }
                // The mask must be a bitmap; if loading fails or yields another Drawable type, the
                // picker never opens and the listener is not told.
                if (success && t != null && t is BitmapDrawable) {
                    val config = LuxAlbumConfig.Builder()
                            .setCrop(true)//允许裁剪
                            .setCropRatio(0.5f)//裁剪比例
                            .setRotate(true)//裁剪时允许旋转
                            .setMaxScale(6F)//裁剪图片的最大放大倍数
                            .setShowGif(false)//不展示gif图片
                            .setShadowBitmap(t.bitmap)//设置阴影图片
                            .setCanMoveMask(false)//设置裁剪框不可移动
                            .setCropTips(getResString(R.string.live_background_crop_tip))//设置裁剪框的提示文案
                            .setUseCamera(true)//显示相机
                            .build()

                    // pick single image
                    LuxAlbumManager.pickSingleImage(activity, config).subscribe(object : AsyncCallback.Callback<AlbumItem> {
                        override fun onResult(result: AlbumItem) {
                            // onCropped fires before the size check, so the listener receives the
                            // path even for an image that is then rejected and never uploaded.
                            listener?.onCropped(result.path)
                            validateImage(result)
                        }

                        override fun onFinish() {
                        }

                        override fun onError(t: Throwable) {
                        }
                    })
                }
            }
        })
    }

    private fun validateImage(albumItem: AlbumItem) {
        val imageFile = File(albumItem.path)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds only the header is read and no bitmap is allocated; outWidth and
        // outHeight are filled in, or set to -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(albumItem.path, options)
        val imageSize = imageFile.length()
        imageWidth = options.outWidth
        imageHeight = options.outHeight
        // The limit is maxSize * 1024 bytes, checked against the file length in bytes. For
        // example, maxSize 2048 allows up to 2,097,152 bytes, and the toast shows "2MB" because
        // 2048 / 1024 is integer division. Oversized images are never uploaded.
        if (imageSize > maxSize * 1024L) {
            ToastUtil.showToast(formatResString(R.string.live_background_check_size_toast, (maxSize / 1024).toString() + "MB"))
            return
        }
        // The single path is wrapped in a list because the upload API takes several; a null path
        // becomes an empty string.
        uploadImages(arrayListOf(albumItem.path ?: ""))
    }

    fun uploadImages(localUrls: ArrayList<String>) {
        // The upload runs on the IO scheduler and every callback below is delivered on the main
        // thread, so listener calls may touch views.
        YppUploadManager.uploadFilePaths("xxqLive", localUrls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : UploadResultSubscriber() {
                    override fun onSingleFileUploadSuccess(result: UploadResult?) {}

                    override fun onProgress(result: UploadResult?) {
                        super.onProgress(result)
                        // percent is scaled to a whole percentage and truncated, for example 0.456
                        // gives 45; a null result reports 0.
                        listener?.onProgress(if (result != null) (result.percent * 100).toInt() else 0)
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {}

                    override fun onSuccess(result: List<UploadResult>?) {
                        super.onSuccess(result)
                        // Only the first result's URL is used; a null or empty list produces no
                        // onRequestReady call.
                        if (result?.isNotEmpty() == true) {
                            listener?.onRequestReady(AddVoiceBackgroundRequest(result[0].url, imageWidth, imageHeight))
                        }
                    }

                    override fun onError(t: Throwable?) {}
                })
    }

    interface BackgroundUpHelperListener {
        /**
         * 选择照片后的回调, 返回所选图片的本地路径
         */
        fun onCropped(path: String)

        /**
         * 上传成功后生成的背景请求
         */
        fun onRequestReady(addVoiceBackgroundRequest: AddVoiceBackgroundRequest)

        /**
         * 上传进度
         */
        fun onProgress(progress: Int)
    }

}
