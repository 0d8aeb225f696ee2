/*
 * Downloads gift and banner effect files and plays them once they are on disk. Each resource type
 * gets a cache directory and a size limit, and the download runs through CeresDownloadService. It
 * is wrapped in a Flowable that checks the MD5, emits the local path or an error, and sends every
 * error to RetryHandler through retryWhen. The local file is then shown as an APNG, an SVGA
 * animation or a plain image. SVGA parsing uses one parser, created on first use and kept in
 * svgaParser.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * A singleton, so the size limits and the SVGA parser are shared by every caller in the process.
 */
object EffectHelper {
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes, used for the special, custom and noble types.
     */
    private var specialCacheSize = 500L * 1024L * 1024L
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes, used for every other type.
     */
    private var commonCacheSize = 200L * 1024 * 1024
    /**
     * Null until the first parseSVGA call creates it, then reused. It is public, so other code can
     * set or replace it.
     */
    var svgaParser: SVGAParser? = null

    fun getSpecialCacheSize(): Long = specialCacheSize

    /**
     * Only the three exact strings pick the special directory. Any other value, including an
     * unknown one, falls back to the banner directory: "noble" goes to the special directory and
     * "world_banner" to the banner directory.
     */
    fun getResDir(resType: String) =
        if (resType == "special"
            || resType == "custom"
            || resType == "noble"
        ) GiftCache.getSpecialCacheDir() else GiftCache.getBannerCacheDir()

    /**
     * Uses the same grouping as getResDir, so a directory and its limit always match. "custom"
     * gives 524,288,000 and "upgrade_banner" gives 209,715,200.
     */
    fun getCacheLimit(resType: String) =
        if (resType == "special"
            || resType == "custom"
            || resType == "noble"
        ) specialCacheSize else commonCacheSize

    /**
     * This when is an expression with no else, so every NoticeType must have a branch here. Both
     * world notices share "world_banner". None of these strings are in getResDir's special group,
     * so all banners use the banner directory and the 200 MiB limit.
     */
    fun getBannerType(noticeType: NoticeType) = when (noticeType) {
        NoticeType.UpdateNotice -> "upgrade_banner"
        NoticeType.WorldGiftNotice, NoticeType.WorldStageGiftNotice -> "world_banner"
        NoticeType.RedPacketNotice -> "red_packet_banner"
        NoticeType.NobleNotice -> "noble_banner"
        NoticeType.ProfessNotice -> "confession_banner"
        NoticeType.GrabHeadLinesNotice -> "grab_headlines_banner"
        NoticeType.PretendNotice -> "res_type_pretend_banner"
    }

    /**
     * 下载横幅的地址
     */
    fun loadBannerSourceAndRetry(event: ReportEvent): Flowable<String> {
        // Each subscription runs this block, including each resubscription from retryWhen, so
        // every retry starts a new download. BUFFER queues emissions that arrive before downstream
        // requests them.
        return Flowable.create(object : FlowableOnSubscribe<String> {
            override fun subscribe(emitter: FlowableEmitter<String>) {
                // An empty URL fails at once without downloading, but the error still passes
                // through RetryHandler like any other.
                if (TextUtils.isEmpty(event.url)) {
                    LogUtil.i(
                        "LiveGiftMonitor", "onDownloadFailed " +
                                "[type: ${event.resType}] " +
                                "[url: ${event.url}] " +
                                "[reason: url为空]"
                    )
                    val throwable = Throwable("[URL_EMPTY_ERROR]")
                    // Emitting is skipped once the subscriber has cancelled, because the download
                    // callback can arrive after disposal.
                    if (!emitter.isCancelled) {
                        emitter.onError(throwable)
                    }
                } else {
                    val callback = object : CeresDownloadCenter.DownloadCallback{
                        override fun onError(url: String?, e: Exception?) {
                            val throwable = Throwable(stringOrEmpty(e?.message))
                            if (!emitter.isCancelled) {
                                emitter.onError(throwable)
                            }
                        }

                        override fun onSuccess(url: String?, file: File?) {
                            if (file != null && file.exists()) {
                                // The MD5 is computed over the whole file on whatever thread
                                // delivers the callback.
                                val currentMd5 = CeresFileUtils.fileMd5Hex(file)
                                // An empty expected md5 skips the check. A match is reported only
                                // when a check actually ran, so unchecked downloads produce no
                                // match event.
                                if (TextUtils.isEmpty(event.md5) || TextUtils.equals(event.md5, currentMd5)) {
                                    if (!TextUtils.isEmpty(event.md5)) {
                                        LiveGiftMonitor.reportMd5Match(event)
                                    }
                                    val coverPath = file.absolutePath
                                    if (!emitter.isCancelled) {
                                        // Only onNext is called and never onComplete, so
                                        // subscribers get the path but no completion signal.
                                        emitter.onNext(coverPath)
                                    }
                                } else {
                                    // The tag holds the computed hash, so the mismatch report
                                    // carries both the expected and the actual value.
                                    event.tag = currentMd5
                                    LiveGiftMonitor.reportMd5Mismatch(event)
                                    // This error type keeps the path of the file that failed the
                                    // check, which RetryHandler receives along with any other
                                    // error.
                                    val throwable = CheckMD5Throwable(file.absolutePath, "MD5校验失败")
                                    if (!emitter.isCancelled) {
                                        emitter.onError(throwable)
                                    }
                                }
                            } else {
                                val throwable =
                                    Throwable("获取缓存文件失败 文件是否为空:${file == null}")
                                if (!emitter.isCancelled) {
                                    emitter.onError(throwable)
                                }
                            }
                        }
                    }
                    // The resource type picks both the directory and the limit passed to the
                    // download.
                    CeresDownloadService.getInstance().download(
                        stringOrEmpty(event.url),
                        getResDir(event.resType),
                        getCacheLimit(event.resType),
                        callback
                    )
                }
            }
        }, BackpressureStrategy.BUFFER).retryWhen(RetryHandler(event))
    }

    /**
     * 下载横幅资源：成功回调本地路径，失败回调 error
     */
    fun loadResource(url: String?, success: (String) -> Unit, error: () -> Unit): Disposable =
        loadBannerSourceAndRetry(ReportEvent.Builder().url(url).build())
            .subscribe({ path -> success(path) }, { error() })

    /**
     * 从屏幕右侧滑入到原位，结束后（仍在窗口上时）执行 endAction
     */
    fun playEnterAnimation(view: View, endAction: () -> Unit) {
        // The view is made visible and moved one full screen width to the right, so the slide
        // starts off screen.
        view.visibility = View.VISIBLE
        view.translationX = LuxScreenUtil.getScreenWidth().toFloat()
        // setListener replaces any listener already on this view's animator, and the 300 ms run
        // always ends at translationX 0.
        view.animate().translationX(0f).setDuration(300L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // If the view was detached during the slide, endAction is skipped.
                if (view.isAttachedToWindow) endAction()
            }
        }).start()
    }

    /**
     * 下载动画等其他路径
     */
    fun loadSpecialSourceAndRetry(reportInfo: ReportEvent): Flowable<String> {
        // Follows the same steps as loadBannerSourceAndRetry: empty-URL error, MD5 check, emitting
        // guarded by isCancelled, directory and limit by type, and RetryHandler. A change to one
        // usually belongs in both.
        return Flowable.create(object : FlowableOnSubscribe<String> {
            override fun subscribe(emitter: FlowableEmitter<String>) {
                if (TextUtils.isEmpty(reportInfo.url)) {
                    LogUtil.i(
                        "LiveGiftMonitor", "onDownloadFailed [type: " +
                        "${reportInfo.resType}" +
                                "] [url: ${reportInfo.url}" +
                                "] [reason: url为空]"
                    )
                    val throwable = Throwable("[URL_EMPTY_ERROR]")
                    if (!emitter.isCancelled) {
                        emitter.onError(throwable)
                    }
                } else {
                    val callback = object : CeresDownloadCenter.DownloadCallback{
                        override fun onError(url: String?, e: Exception?) {
                            val throwable = Throwable(stringOrEmpty(e?.message))
                            if (!emitter.isCancelled) {
                                emitter.onError(throwable)
                            }
                        }

                        override fun onSuccess(url: String?, file: File?) {
                            if (file != null && file.exists()) {
                                val currentMd5 = CeresFileUtils.fileMd5Hex(file)
                                if (TextUtils.isEmpty(reportInfo.md5) || TextUtils.equals(
                                        reportInfo.md5,
                                        currentMd5
                                    )
                                ) {
                                    if (!TextUtils.isEmpty(reportInfo.md5)) {
                                        LiveGiftMonitor.reportMd5Match(reportInfo)
                                    }
                                    val filePath = file.absolutePath
                                    if (!emitter.isCancelled) {
                                        emitter.onNext(filePath)
                                    }
                                } else {
                                    reportInfo.tag = currentMd5
                                    LiveGiftMonitor.reportMd5Mismatch(reportInfo)
                                    val throwable = CheckMD5Throwable(file.absolutePath, "MD5校验失败")
                                    if (!emitter.isCancelled) {
                                        emitter.onError(throwable)
                                    }
                                }
                            } else {
                                val throwable =
                                    Throwable("获取缓存文件失败 文件是否为空:${file == null}")
                                if (!emitter.isCancelled) {
                                    emitter.onError(throwable)
                                }
                            }
                        }
                    }

                    CeresDownloadService.getInstance().download(
                        stringOrEmpty(reportInfo.url),
                        getResDir(reportInfo.resType),
                        getCacheLimit(reportInfo.resType),
                        callback
                    )
                }
            }
        }, BackpressureStrategy.BUFFER).retryWhen(RetryHandler(reportInfo))
    }

    fun playApng(imageView: ImageView, drawable: APNGDrawable?, loopLimit: Int = 1) {
        // A null drawable returns without touching the image view.
        drawable ?: return
        // reset rewinds to the first frame before the loop limit is set, so a reused drawable
        // plays from the start. The default limit of 1 plays once.
        drawable.reset()
        drawable.setLoopLimit(loopLimit)
        drawable.start()
        imageView.setImageDrawable(drawable)
    }

    fun loadLocalImage(path: String, imageView: YppImageView) {
        imageView.setDecodeArgb(true).loadFile(File(path))
    }

    fun playSvga(videoItem: SVGAVideoEntity, svgaImageView: SVGAImageView) {
        // A new SVGADrawable wraps the entity on every call before playback starts.
        svgaImageView.setImageDrawable(SVGADrawable(videoItem))
        svgaImageView.startAnimation()
    }

    fun parseSVGA(path: String, parseResult: (SVGAVideoEntity?) -> Unit) {
        // runCatching swallows exceptions from creating the parser or calling parse. When that
        // happens, parseResult is never invoked, so a caller waiting on it gets no result at all.
        runCatching {
            if (svgaParser == null) {
                svgaParser = SVGAParser(EnvironmentService.getInstance().context)
            }
            // parseResult gets the entity on success and null from onError, so callers must treat
            // null as failure.
            svgaParser?.parse(path, object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val entity = videoItem
                    parseResult.invoke(entity)
                }

                override fun onError() {
                    parseResult.invoke(null)
                }
            })
        }
    }

    /**
     * Applies the same file-exists and MD5 rules as the inline callbacks, but passes results to
     * lambdas instead of an emitter. All three lateinit fields must be set before the download
     * calls back; otherwise reading them throws UninitializedPropertyAccessException.
     */
    private class LoadSourceCallback : CeresDownloadCenter.DownloadCallback {

        lateinit var reportEvent: ReportEvent

        lateinit var onSuccessCallback: (String) -> Unit

        lateinit var onErrorCallback: (Throwable) -> Unit

        override fun onSuccess(url: String?, file: File?) {
            if (file != null && file.exists()) {
                val currentMd5 = CeresFileUtils.fileMd5Hex(file)
                if (TextUtils.isEmpty(reportEvent.md5) || TextUtils.equals(
                        reportEvent.md5,
                        currentMd5
                    )
                ) {
                    if (!TextUtils.isEmpty(reportEvent.md5)) {
                        LiveGiftMonitor.reportMd5Match(reportEvent)
                    }
                    val filePath = file.absolutePath
                    onSuccessCallback.invoke(filePath)
                } else {
                    reportEvent.tag = currentMd5
                    LiveGiftMonitor.reportMd5Mismatch(reportEvent)
                    // The mismatch goes to onErrorCallback with the file path, after the computed
                    // hash is stored in the tag and reported.
                    onErrorCallback(CheckMD5Throwable(file.absolutePath, "MD5校验失败"))
                }
            } else {
                onErrorCallback(Throwable("获取缓存文件失败 文件是否为空:${file == null}"))
            }
        }

        override fun onError(url: String?, e: Exception?) {
            onErrorCallback.invoke(Throwable(stringOrEmpty(e?.message)))
        }
    }

    /**
     * Fits the parseResult parameter of parseSVGA.
     */
    private class StarSvgaCallback(private val imageView: SVGAImageView?) : (SVGAVideoEntity?) -> Unit{
        override fun invoke(entity: SVGAVideoEntity?) {
            // Playback starts only when the view exists and is still attached and parsing
            // succeeded. A null entity from a failed parse, or a detached view, leaves the view
            // untouched.
            if (imageView != null && imageView.isAttachedToWindow && entity != null) {
                playSvga(entity, imageView)
            }
        }

    }
}
