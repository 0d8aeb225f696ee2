/*
 * Runs the screen for publishing a video moment. A caption, location and topic come either from a
 * saved draft or from the launch intent, and the video comes from the draft, the album picker or
 * an activity result. The selected AlbumVideoParams is mirrored into the base class's videoParams
 * and into videoUrl, and updateVideoViews redraws the preview from it. Publishing builds a
 * MomentsUploadEntity, hands it to PublishMomentsManager and closes the screen, whether or not a
 * video was sent.
 */
package com.ixrovio.moments.publishfun

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.basemoments.data.response.MomentsUploadEntity
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.ixrovio.basemoments.video.VideoPlayActivity
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.moments.R
import com.mivomex.common.database.LocalFunInfo
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.BitmapDecoder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.LuxAlbumVideoConfig
import com.velvatra.android.luxalbum.video.VideoItem
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.permission.YppPermission
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.JsonUtil
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField

/**
 * 功能描述: 视频发布页
 */
@PageId(name = "4363da92-9536-4f75-9b75-e0cad20de6e5")
@Route(path = "/moments/publishVideo")
class PublishVideoPathActivity : BasePublishFunActivity() {
    @Autowired(name = "VIDEO_PARAMS")
    @JvmField
    var videoParams2: AlbumVideoParams? = null

    @Autowired(name = "localFun")
    @JvmField
    var localFunInfo: LocalFunInfo? = null

    /**
     * Request code for the preview player, checked in onActivityResult to tell the player's result
     * apart from the inherited requestCode.
     */
    private val videoRequestCode = 1002
    /**
     * Empty string means no video is selected; the publish handler refuses to publish while it is
     * empty.
     */
    private var videoUrl = ""

    override fun getLayoutRes(): Int {
        return R.layout.moments_activity_publish_video
    }

    override fun initData() {
        AppMethodBeat.i(7359)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvSelectVideo))
        // Runs before updateVideoUrl because a draft restore may fill videoParams2 from JSON,
        // which the preview then needs.
        setDefaultData()
        updateVideoUrl()
        bindClickListeners()
        AppMethodBeat.o(7359)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(7367)

        //发布视频
        register(
            RxView.clicks(findViewById<TextView>(R.id.tvPublish))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { ignored: Any? ->
                    AppMethodBeat.i(7326)
                    // Both checks are needed: videoParams2 can exist with an empty url after a
                    // reset from the preview player.
                    if (videoParams2 == null || TextUtils.isEmpty(videoUrl)) {
                        SnackBarUtil.showToast("请选择一个视频")
                    } else {
                        publishVideo(videoParams2)
                    }
                    AppMethodBeat.o(7326)
                })

        //选择视频
        findViewById<View>(R.id.tvSelectVideo).setOnClickListener {
            AppMethodBeat.i(7342)
            // The picker opens only after storage permission is granted; a denial does nothing
            // here, and the click is tracked either way.
            register(YppPermission.requestStorageNoMedia(
                this,
                "xxqNormal",
                { grant ->
                    AppMethodBeat.i(7340)
                    if (grant) {
                        val config = LuxAlbumVideoConfig.Builder()
                            .setUseCamera(true)
                            .build()
                        LuxAlbumManager.pickVideo(this, config)
                            .subscribe(object : AsyncCallback.Callback<VideoItem> {
                                override fun onResult(videoItem: VideoItem) {
                                    AppMethodBeat.i(7337)
                                    onVideoItemReady(videoItem)
                                    AppMethodBeat.o(7337)
                                }

                                override fun onError(throwable: Throwable) {
                                    AppMethodBeat.i(7331)
                                    AppMethodBeat.o(7331)
                                }

                                override fun onFinish() {}
                                // Copies the picked clip into the existing videoParams2 through
                                // safe calls, then refreshes the mirrored fields and the preview.
                                private fun onVideoItemReady(result: VideoItem) {
                                    AppMethodBeat.i(7335)
                                    videoParams2?.url = result.path
                                    // Duration is the trimmed span, not the source length: start
                                    // 2000 and end 17000 give 15000, which updateVideoViews shows
                                    // as 00:15 after dividing by 1000.
                                    videoParams2?.duration = result.end - result.start
                                    videoParams2?.width = result.width
                                    videoParams2?.height = result.height
                                    updateVideoUrl()
                                    AppMethodBeat.o(7335)
                                }
                            })
                    }
                    AppMethodBeat.o(7340)
                }))
            YppTracker.trackClickLegacyMap("ElementId-395788D8", null)
            AppMethodBeat.o(7342)
        }

        //预览视频
        findViewById<View>(R.id.ivUploadVideo).setOnClickListener {
            AppMethodBeat.i(7345)
            // Opens the player with videoRequestCode so its result comes back to onActivityResult.
            VideoPlayActivity.start(
                this,
                videoUrl,
                true,
                videoRequestCode
            )
            AppMethodBeat.o(7345)
        }
        AppMethodBeat.o(7367)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(7371)
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so a cancelled screen leaves the current
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (data != null) {
                    // The returned params replace videoParams2 as a whole, not field by field,
                    // before the preview is refreshed.
                    videoParams2 = data.getSerializableExtra("VIDEO_PARAMS") as AlbumVideoParams
                    updateVideoUrl()
                }
            } else if (requestCode == videoRequestCode) {
                // A successful result from the preview player clears the selection: fields are
                // reset, videoUrl is emptied and the views switch back to the select button.
                videoParams2?.reset()
                videoUrl = ""
                updateVideoViews()

                // Keeps the base class's videoParams pointing at the same object after the reset.
                videoParams = videoParams2
            }
        }
        AppMethodBeat.o(7371)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(7355)
        // Injection runs before super.onCreate so the @Autowired fields are already set when
        // base-class setup inside onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(7355)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 视频预览刷新
     */
    fun updateVideoUrl() {
        AppMethodBeat.i(7366)
        // With no params nothing changes, so videoUrl keeps its previous value and the preview is
        // not redrawn.
        if (videoParams2 != null) {
            videoParams = videoParams2
            videoUrl = videoParams2!!.url
            updateVideoViews()
        }
        AppMethodBeat.o(7366)
    }

    /**
     * 设置默认值
     */
    private fun setDefaultData() {
        AppMethodBeat.i(7363)
        //填充默认值
        if (localFunInfo != null) {
            // Restores the draft caption and moves the cursor to its end so typing continues after
            // the existing text.
            findViewById<TextView>(R.id.etSign).apply {
                text = localFunInfo!!.funContent
                (this as EditText).setSelection(this.length())
            }
            findViewById<AppCompatEditText>(R.id.etSign).setOnClickListener {
                AppMethodBeat.i(7348)
                YppTracker.trackClickLegacyMap("ElementId-HCAD4G7H", null)
                AppMethodBeat.o(7348)
            }
            findViewById<IconFontDrawableView>(R.id.ifPublishLocation).setContentText(localFunInfo!!.location)
            location.address = localFunInfo!!.location
            topicId = localFunInfo!!.funTopicId
            val paramType = object : TypeToken<AlbumVideoParams>() {}.type
            // The draft stores the whole AlbumVideoParams as JSON in videoPath; the TypeToken
            // gives Gson the target type.
            videoParams2 = JsonUtil.fromJsonType(localFunInfo!!.videoPath, paramType)
        } else {
            // Without a draft, the topic comes from the intent, with 0 when the extra is absent.
            topicId = intent.getLongExtra("topicId", 0)
        }
        AppMethodBeat.o(7363)
    }

    private fun updateVideoViews() {
        AppMethodBeat.i(7369)
        //根据视频的宽高，计算出图片的宽和高作为预览图的大小
        val videoView = findViewById<YppImageView>(R.id.ivUploadVideo)
        val layoutParams = videoView.layoutParams
        // Sizes the preview from the video's width and height, with 32 dp passed in to the
        // calculation, before deciding which views to show.
        val newSize = BitmapDecoder.screenImageSize(
            videoParams2!!.width,
            videoParams2!!.height, QMUIDisplayHelper.dpToPx(32)
        )
        layoutParams.width = newSize.width
        layoutParams.height = newSize.height
        // An empty url shows the select button and hides the thumbnail, play icon and duration; a
        // non-empty url shows the reverse.
        if (TextUtils.isEmpty(videoParams2!!.url)) {
            findViewById<View>(R.id.ivUploadVideo).visibility = View.GONE
            findViewById<View>(R.id.tvSelectVideo).visibility = View.VISIBLE
            findViewById<View>(R.id.ivPreview).visibility = View.GONE
            findViewById<View>(R.id.tvVideoDuration).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ivUploadVideo).visibility = View.VISIBLE
            findViewById<View>(R.id.tvSelectVideo).visibility = View.GONE
            findViewById<View>(R.id.ivPreview).visibility = View.VISIBLE
            findViewById<View>(R.id.tvVideoDuration).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.ivUploadVideo).setRadius(LuxScreenUtil.dp2px(4f)).loadString(
                videoParams2!!.url
            )
            (findViewById<View>(R.id.tvVideoDuration) as TextView).text =
                DateUtils.formatElapsedTime(videoParams2!!.duration / 1000L)
        }
        AppMethodBeat.o(7369)
    }

    /**
     * 提交视频发布
     */
    private fun publishVideo(videoParams: AlbumVideoParams?) {
        AppMethodBeat.i(7361)
        val etSign = findViewById<AppCompatEditText>(R.id.etSign).text.toString()
        val address =
            if (getString(R.string.moments_not_address_text) == location.address) "" else location.address
        // 视频
        if (videoParams != null) {
            val entity = XxqPublishMomentsImageEntity(XxqPublishMomentsImageEntity.videoType)
            entity.url = videoParams.url

            // The fourth argument, 2, is passed as given alongside the caption, address,
            // coordinates and the single video entity; the last three slots are null.
            val uploadEntity = MomentsUploadEntity(
                topic?.id,
                etSign,
                address,
                2,
                location.latitude,
                location.longitude,
                entity,
                videoParams,
                null,
                null,
                null
            )
            PublishMomentsManager.instance.uploadVideo(uploadEntity)
        }
        // Runs even when videoParams is null, so the screen always closes after a publish attempt.
        finishWithPreviousActivity()
        AppMethodBeat.o(7361)
    }
}
