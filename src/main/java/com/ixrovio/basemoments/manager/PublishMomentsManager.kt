/*
 * Singleton that publishes a moment in two stages: it uploads the media file(s), then sends the
 * resulting URLs to the publish API. Each upload method sets the state to publishing, stores the
 * entity for retry and uploads on the io scheduler, with callbacks on the main thread. A
 * successful upload goes through a private publishX helper into requestPublish. Success starts a
 * two-second timer that returns to idle and deletes the local draft; most failures go through
 * markFailed. A bound floating view receives every state and progress change, and its retry, close
 * and success clicks act on the shared state and stored entity.
 */
package com.ixrovio.basemoments.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.ixrovio.basemoments.data.MomentEvent
import com.ixrovio.basemoments.data.RecordVoiceEntity
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.request.ImageParam
import com.ixrovio.basemoments.data.request.VideoParams
import com.ixrovio.basemoments.data.request.VoiceInfoRequest
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.basemoments.data.response.MomentsUploadEntity
import com.ixrovio.basemoments.service.PublishDynamicManager
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.database.DatabaseHelper
import com.elralix.verification.parseLongOrDefault
import com.velvatra.accountservice.AccountService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 发布动态管理类
 */
class PublishMomentsManager private constructor() {

    companion object {
        /**
         * The single shared manager, created lazily under a lock on first access, so state, entity
         * and view are shared by every caller.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PublishMomentsManager()
        }

        //状态
        val STATE_IDLE = 0//空闲
        /**
         * These codes are only passed to floatView.setState and compared in isBusy; the view
         * decides how each one looks.
         */
        var STATE_PUBLISHING = 1//发布中
        var STATE_SUCCESS = 2//发布成功
        var STATE_FAILED = 3//发布失败

        ///类型
        const val TYPE_IMAGE = 1      //图片
        /**
         * Voice moments have no constant here: retry, publishVoice and requestPublish's draft
         * cleanup all use the literal 4 for them.
         */
        const val TYPE_VIDEO = 2      //视频
        const val TYPE_TEXT = 3       //文字
    }

    /**
     * 当前状态
     */
    private var state = STATE_IDLE

    /**
     * Every UI update goes through a safe call, so uploads and publishing still run while no view
     * is bound.
     */
    private var floatView: XxqPublishMomentsFloatView? = null

    /**
     * Scene string sent with every upload call in this class.
     */
    private val uploadScene: String = "content"

    /**
     * Set by each upload method before any checks, and kept after failure so the view's retry can
     * replay the same entity; bindFloatView also reads its bgImageUrl.
     */
    private var uploadEntity: MomentsUploadEntity? = null

    /**
     * Response of the last successful publish, posted in the MomentEvent when the success view is
     * clicked.
     */
    private var funInfo: FunInfo? = null

    //用于自动隐藏view
    private val timer = object : CountDownTimer(2000, 1000) {
        // Started only in requestPublish's success callback; after 2000 ms it moves the success
        // state back to idle. The success and close clicks cancel it so it cannot reset a later
        // publish.
        override fun onFinish() {
            state = STATE_IDLE
            floatView?.setState(state)

        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }

    /**
     * 设置浮窗view
     */
    fun bindFloatView(view: XxqPublishMomentsFloatView) {
        //设置点击成功动态事件
        this.floatView = view
        // Tapping the success view ends the success phase at once, opens route /main/entry with
        // bottomIndex 1 and tabIndex 1, and posts MomentEvent with code 9000 and the stored
        // funInfo.
        view.setSuccessClickListener {
            timer.cancel()
            state = STATE_IDLE
            view.setState(state)
            ARouter.getInstance()
                .build("/main/entry")
                .withInt("bottomIndex", 1)
                .withInt("tabIndex", 1)
                .navigation()
            EventBus.getDefault().post(MomentEvent(9000, funInfo))
        }

        //设置点击关闭事件
        view.setCloseClickListener {
            // Close cancels the pending timer and goes idle immediately, whatever the current
            // state.
            timer.cancel()
            state = STATE_IDLE
            view.setState(state)
        }

        //设置点击重试事件
        view.setOnRetryListener {
            // Retry replays the stored entity by its type: 1 images, 2 video, 4 voice. Any other
            // type, including TYPE_TEXT, matches no branch and starts no upload. A null entity
            // also starts none.
            state = STATE_PUBLISHING
            view.setState(state)

            uploadEntity?.let {
                when (it.type) {
                    TYPE_IMAGE -> {
                        uploadImages(it)
                    }
                    TYPE_VIDEO -> {
                        uploadVideo(it)
                    }
                    4 -> {
                        uploadVoice(it)
                    }
                }
            }
        }

        // Rebinding a view shows the stored entity's background image and the current state, so a
        // view bound mid-publish picks up where the manager is.
        uploadEntity?.bgImageUrl?.let {
            view.setImage(it)
        }

        view.setState(state)
    }

    /**
     * 判断当前状态是否可以发布动态
     *
     * @return 是否可以发布动态 true：发布中（不可以发布） false：未发布中（可以发布）
     */
    fun isBusy(): Boolean {
        // Success (until the timer or a click) and failed (until close or retry) both count as
        // busy, not only publishing.
        return state != STATE_IDLE
    }

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    fun uploadImages(momentsUploadEntity: MomentsUploadEntity) {
        // State and entity are set before the null check, so the failed state also reaches the
        // view when a list is missing. Both lists are required: imageList supplies the files to
        // upload, and localImage supplies sizes later.
        state = STATE_PUBLISHING
        this.uploadEntity = momentsUploadEntity
        val filePathList = momentsUploadEntity.imageList
        val localImageList = momentsUploadEntity.localImage
        if (filePathList == null || localImageList == null) {
            markFailed()
            return
        }
        // Uploads all paths in one stream. Callbacks are observed on the main thread, so they can
        // touch the view directly.
        YppUploadManager.uploadFilePaths(uploadScene, filePathList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {

                // Each file is worth 1/n of the bar, and finishCount full shares are added to the
                // current file's fraction. With 4 files, finishCount 1 and percent 0.5, the bar is
                // 0.5/4 + 1/4·1 = 0.375. A finished file counts as 0.99 of its share, so the last
                // file at percent 1 with finishCount 3 gives 0.2475 + 0.75 = 0.9975.
                override fun onProgress(result: UploadResult?, finishCount: Int) {
                    super.onProgress(result, finishCount)
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadImage onProgress")
                    result?.apply {
                        //由于在一个循环里上传多个文件，需要把一个文件上传的进度 + 已完成上传文件个数占全部上传文件个数的百分比
                        val progress = percent.toFloat()
                        if (progress == 1F) {
                            //单个文件上传完成时按0.99计算
                            val percentItem = 0.99F / filePathList.size
                            floatView?.setPublishingProgress(percentItem + 1F / filePathList.size * finishCount)
                        } else {
                            val percentItem = progress / filePathList.size
                            floatView?.setPublishingProgress(percentItem + 1F / filePathList.size * finishCount)
                        }
                    }
                }

                // One failed file is enough to put the whole publish into the failed state.
                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadImage onSingleFileUploadFailure${result?.failureMessage}")
                    markFailed()
                }

                override fun onSingleFileUploadSuccess(result: UploadResult?) {

                }

                override fun onError(e: Throwable?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadImage onError${e.toString()}")
                    markFailed()
                }

                // Null URLs are mapped to empty strings, so a single missing URL or an empty
                // result reports an error and fails. publishImages is only reached with a full
                // list of non-empty URLs. localImage was null-checked at the start of
                // uploadImages.
                override fun onSuccess(result: List<UploadResult>?) {
                    super.onSuccess(result)
                    val picUrls = result?.map {
                        it.url ?: ""
                    }
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadImage onSuccess${picUrls?.size}")
                    if (picUrls.isNullOrEmpty() || picUrls.any { it.isEmpty() }) {
                        Soraka.instance.reportErrorWithExt("MOMENT", "MOMENT_PUBLISH_FAILED", "XXQ:动态发布失败", "picUrl is null")
                        markFailed()
                        return
                    }
                    picUrls?.let {
                        publishImages(it, momentsUploadEntity.localImage!!, momentsUploadEntity)
                    }
                }
            })
    }

    /**
     * 上传视频
     */
    @SuppressLint("CheckResult")
    fun uploadVideo(momentsUploadEntity: MomentsUploadEntity) {
        state = STATE_PUBLISHING
        this.uploadEntity = momentsUploadEntity
        // The video's local path comes from albumVideoParams.url. A missing or empty path fails
        // before any upload.
        val videoPath = momentsUploadEntity.albumVideoParams?.url
        if (videoPath.isNullOrEmpty()) {
            markFailed()
            return
        }
        YppUploadManager.uploadFilePath(uploadScene, videoPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {

                // A single file maps percent straight to the bar, except that a finished upload
                // shows 0.99 instead of 1, e.g. percent 1 → 0.99.
                override fun onProgress(result: UploadResult?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadVideo onProgress")
                    super.onProgress(result)
                    result?.apply {
                        val progress = percent.toFloat()
                        if (progress == 1F) {
                            //上传完成时按0.99显示
                            val percentItem = progress * 0.99F
                            floatView?.setPublishingProgress(percentItem)
                        } else {
                            floatView?.setPublishingProgress(progress)
                        }
                    }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadVideo onSingleFileUploadFailure${result?.failureMessage}")
                    markFailed()
                }

                // Unlike images, publishing starts from the single-file success callback, and an
                // empty URL fails the publish.
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadVideo onSingleFileUploadSuccess${result?.url}")
                    val url = result?.url
                    if (url.isNullOrEmpty()) {
                        markFailed()
                        return
                    }
                    publishVideo(url, momentsUploadEntity.albumVideoParams!!, momentsUploadEntity)
                }

                override fun onError(t: Throwable?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager uploadVideo onError${t.toString()}")
                    markFailed()
                }
            })
    }

    /**
     * 上传语音
     */
    @SuppressLint("CheckResult")
    fun uploadVoice(momentsUploadEntity: MomentsUploadEntity) {
        state = STATE_PUBLISHING
        this.uploadEntity = momentsUploadEntity
        val voiceInfo: RecordVoiceEntity? = momentsUploadEntity.voiceInfo
        val filePath = voiceInfo?.getVoiceFilePath()
        LogUtil.i("PublishMomentsManager", "PublishMomentsManager publishVoiceMoment voiceFilePath:${filePath}")
        // A missing path or file deletes the user's local voice draft record and the file itself
        // if a path exists. It then shows a toast and returns to idle, not failed, so no upload or
        // publish is attempted.
        if (filePath.isNullOrEmpty() || !File(filePath).exists()) {
            val databaseHelper = DatabaseHelper()
            val userId = AccountService.getInstance().userId
            databaseHelper.deleteLocalFun(userId, "funTypeVoice")
            filePath?.let { File(filePath).delete() }
            LuxToast.show("音频资源失效，请从新录制")
            state = STATE_IDLE
            floatView?.setState(state)
            return
        }
        // The voice file is uploaded through uploadFileWithType3Default, with progress handled the
        // same way as for video.
        YppUploadManager.uploadFileWithType3Default(uploadScene, filePath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UploadResultSubscriber() {

                override fun onProgress(result: UploadResult?) {
                    super.onProgress(result)
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager publishVoiceMoment onProgress")
                    result?.apply {
                        val progress = percent.toFloat()
                        if (progress == 1F) {
                            //上传完成时按0.99显示
                            val percentItem = progress * 0.99F
                            floatView?.setPublishingProgress(percentItem)
                        } else {
                            floatView?.setPublishingProgress(progress)
                        }
                    }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager publishVoiceMoment onSingleFileUploadFailure${result?.failureMessage}")
                    markFailed()
                }

                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager publishVoiceMoment onSingleFileUploadSuccess${result?.failureMessage}")
                    val url = result?.url
                    if (url.isNullOrEmpty()) {
                        markFailed()
                        return
                    }
                    // The duration comes from the result's audioVideoDuration via
                    // parseLongOrDefault, with 1 as the fallback.
                    val duration = parseLongOrDefault(result!!.audioVideoDuration, 1)
                    publishVoice(VoiceInfoRequest(url, duration), momentsUploadEntity)
                }

                override fun onError(t: Throwable?) {
                    LogUtil.i("PublishMomentsManager", "PublishMomentsManager publishVoiceMoment onError${t.toString()}")
                    markFailed()
                }
            })
    }

    /**
     * 上传失败，将浮窗设为失败状态
     */
    private fun markFailed() {
        // Only the state changes here; uploadEntity is kept so retry can resend it.
        state = STATE_FAILED
        floatView?.setState(state)
    }

    /**
     * 请求发布动态接口
     */
    @SuppressLint("CheckResult")
    fun requestPublish(topicId: Long?, desc: String?, address: String?, imgs: ArrayList<ImageParam>?, videoParams: VideoParams?, voiceParams: VoiceInfoRequest?, type: Int, lat: Double, lng: Double) {
        // Null desc and address are sent as empty strings. On success, the local draft to delete
        // is chosen by type: 1 image, 2 video, 4 voice, and any other type falls back to the image
        // draft. Deletion happens only when the response body is non-null, but the success state
        // and timer start either way.
        BaseMomentsApi.publishFun(topicId, desc ?: "", address ?: "", imgs, videoParams, voiceParams, type, lat, lng).subscribeWith(object : XxqResultSubscriber<FunInfo>(null, true) {
            override fun onSuccesses(any: FunInfo?) {
                super.onSuccesses(any)
                instance.funInfo = any
                state = STATE_SUCCESS

                floatView?.setState(state)

                //倒计时结束后恢复空闲状态
                timer.start()
                PublishDynamicManager.notifyPublishSuccess()
                //发布成功，删除本地记录
                any?.let {
                    val databaseHelper = DatabaseHelper()
                    val userId = AccountService.getInstance().userId
                    val funTypeName = when (type) {
                        TYPE_IMAGE -> {
                            "funTypeImage"
                        }

                        TYPE_VIDEO -> {
                            "funTypeVideo"
                        }

                        4 -> {
                            "funTypeVoice"
                        }
                        else -> "funTypeImage"
                    }
                    databaseHelper.deleteLocalFun(userId, funTypeName)
                }

            }

            // Reports the reason and marks failed; the stored entity stays available for retry.
            override fun reportError(reason: String) {
                super.reportError(reason)
                Soraka.instance.reportErrorWithExt("MOMENT", "MOMENT_PUBLISH_FAILED", "XXQ:动态发布失败", reason)
                state = STATE_FAILED

                floatView?.setState(state)
            }
        })
    }


    /**
     * Only drops the reference; state is kept, so the next bindFloatView shows it again.
     */
    fun clearFloatView() {
        this.floatView = null
    }

    /**
     * Opens the publish menu (image, video or voice moment).
     */
    fun openPublishPage(context: Context) {
        // Navigates to route /publish/topic using the given context.
        ARouter.getInstance().build("/publish/topic").navigation(context)
    }

    /**
     * 请求接口上传图片动态
     *
     */
    private fun publishImages(avatars: List<String>, localImage: ArrayList<MediaItem>, momentsUploadEntity: MomentsUploadEntity) {
        // avatars holds the uploaded image URLs, in the same order as the upload results.
        requestPublish(momentsUploadEntity.topicId, momentsUploadEntity.description,
            momentsUploadEntity.address, buildImageParams(avatars, localImage), null, null, PublishMomentsManager.TYPE_IMAGE, momentsUploadEntity.lat, momentsUploadEntity.lng)
    }


    /**
     * 请求接口上传语音动态
     *
     */
    private fun publishVoice(voiceParams: VoiceInfoRequest, momentsUploadEntity: MomentsUploadEntity) {
        // Voice moments are sent with type 4 and only voice params; image and video params are
        // null.
        requestPublish(momentsUploadEntity.topicId, momentsUploadEntity.description,
            momentsUploadEntity.address, null, null, voiceParams, 4, momentsUploadEntity.lat, momentsUploadEntity.lng)
    }

    /**
     * 上传视频动态接口
     *
     */
    private fun publishVideo(videoPath: String, albumVideoParams: AlbumVideoParams, momentsUploadEntity: MomentsUploadEntity) {
        // Sends the uploaded video URL together with the album's duration and size as TYPE_VIDEO.
        requestPublish(momentsUploadEntity.topicId, momentsUploadEntity.description,
            momentsUploadEntity.address, null, buildVideoParams(videoPath, albumVideoParams), null, PublishMomentsManager.TYPE_VIDEO, momentsUploadEntity.lat, momentsUploadEntity.lng)
    }

    /**
     * 上传视频参数组装
     */
    private fun buildVideoParams(videoPath: String?, mVideoParams: AlbumVideoParams?): VideoParams {
        // Duration and size are copied only when album params exist; the URL is always set.
        return VideoParams().apply {
            mVideoParams?.let {
                duration = it.duration
                height = it.height
                width = it.width
            }
            url = videoPath
        }
    }

    /**
     * 图片参数组装
     */
    private fun buildImageParams(remote: List<String>, localImage: ArrayList<MediaItem>): ArrayList<ImageParam> {
        // Pairs local items with remote URLs by index, skipping "add_img" entries and any index
        // past the remote list. For example, local [a, b, add_img] with remote [u1, u2] yields two
        // params: a→u1 and b→u2.
        val images = ArrayList<ImageParam>()
        localImage.forEachIndexed { index, item ->
            if (TextUtils.equals(item.filePath, "add_img") || index >= remote.size) {
                return@forEachIndexed
            }
            images.add(ImageParam().apply {
                img = remote[index]
                height = item.height
                width = item.width
            })
        }
        return images
    }

}
