/*
 * Base view for live-room notice banners. It loads a banner resource, slides it in from the right
 * with an overshoot and a spring, holds it for a set time, then slides it out to the left and runs
 * the queued continuation. show stores the item and the continuation, and loadEffect subscribes to
 * the download. A success, or an MD5 check error that still carries a path, calls showNotice and
 * then animateBounceIn, which starts the spring and posts the timed exit to a main-thread handler.
 * Detaching, hideImmediately and resetAndRun all go through cancelAndReset, which clears the
 * listener, the subscriptions, the pending callbacks and the current notice.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.CompositeDisposable

/**
 * 直播间通知的基类，负责滑进滑出动画、资源订阅和生命周期重置。
 */
abstract class LiveNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
), LiveNoticeLayout {

    /**
     * Every delayed slide-out is posted here, so removeCallbacksAndMessages(null) drops all
     * pending ones at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Continuation from show. It runs after the slide-out ends or after a load error that is not
     * an MD5 check error.
     */
    var nextBlock: (() -> Unit)? = null

    var vertical = true

    /** 当前依赖的横幅数据。 */
    var currentNotice: LiveRoomNotification? = null

    /** 当前网络请求生命周期。 */
    var compositeDisposable = CompositeDisposable()

    /** 延时滑出逻辑。 */
    private var delayedJob: Runnable? = null

    /**
     * Cancelling first stops an old listener or pending job from firing. The move off-screen right
     * then makes the next bounce start from outside the screen.
     */
    open fun resetAndRun(block: () -> Unit) {
        cancelAndReset()
        resetTranslation()
        block.invoke()
    }

    /**
     * 是否允许连击效果，默认不允许
     */
    var enableHit: Boolean = false

    /**
     * 当前连击的次数
     */
    var currentHitIndex: Int = 0

    fun cancelAndReset() {
        // The listener is cleared before cancel so the cancelled animation's end callback cannot
        // start a spring, schedule a dismiss or run nextBlock.
        animate().setListener(null).cancel()
        compositeDisposable.clear()
        enableHit = false
        currentNotice = null
        this.visibleOrGone(false)
        onReset()
        cancelPendingCallbacks()
    }

    /**
     * 清除尚未执行的延时任务（如滑出、自动隐藏）。
     */
    open fun cancelPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 将横幅移动到屏幕外侧，为下一次动画做准备。
     */
    open fun resetTranslation() {
        translationX = LuxScreenUtil.getScreenWidth().toFloat()
    }

    /**
     * 当横幅停留结束后，沿屏幕左侧滑出。
     */
    open fun scheduleSlideOut() {
        // When detached, nothing is scheduled, so nextBlock is not reached through this path.
        if (!isAttachedToWindow) return
        val job = object : Runnable {
            override fun run() {
                // The target is minus the screen width, so the banner leaves fully past the left
                // edge.
                animate()
                    .translationX(-LuxScreenUtil.getScreenWidth().toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            if (!isAttachedToWindow) return
                            // Reporting happens while currentNotice is still set. Then the view is
                            // moved back to the right and hidden, onReset runs through
                            // notifyFinished, and the queue continues last.
                            LiveGiftMonitor.reportFinish(buildReportEvent())
                            resetTranslation()
                            visibleOrGone(false)
                            notifyFinished()
                            nextBlock?.invoke()
                        }
                    }).start()
            }
        }
        delayedJob = job
        // For example, a notice duration of 3000 posts the slide-out 3000 ms after the bounce-in
        // ends.
        mainHandler.postDelayed(job, getDisplayDuration())

    }

    /**
     * 播放滑入动画并启动弹簧，随后触发自动滑出计时。
     */

    open fun animateBounceIn() {
        if (!isAttachedToWindow) return
        LiveGiftMonitor.reportShow(buildReportEvent())
        // Over 300 ms the banner decelerates from the screen width to 6 dp left of rest, so the
        // spring pulls it back to 0.
        animate().translationX(LuxScreenUtil.dp2px(-6f).toFloat())
            .setInterpolator(DecelerateInterpolator())
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (!isAttachedToWindow) return
                    val spring = SpringAnimation(this@LiveNoticeView, DynamicAnimation.TRANSLATION_X)
                    val springForce = SpringForce()
                    // A damping ratio below 1 makes the spring oscillate around 0 a few times
                    // before it settles.
                    springForce.setDampingRatio(0.3f)
                    springForce.setStiffness(200f)
                    springForce.setFinalPosition(0f)
                    spring.setSpring(springForce)
                    spring.setStartVelocity(200f)
                    spring.start()
                    // The display timer starts when the spring starts, not when it settles.
                    scheduleAutoDismiss()
                }
            })
    }

    /**
     * 根据业务数据驱动横幅展示，并处理资源下载结果。
     */
    override fun show(item: LiveRoomNotification?, block: () -> Unit) {
        // A null item shows nothing and continues the queue at once.
        if (item == null) {
            block.invoke()
            return
        }
        nextBlock = block
        currentNotice = item
        // World gift notices always turn off the combo hit effect.
        if (item.type == NoticeType.WorldGiftNotice) {
            enableHit = false
        }
        loadEffect(
            success = { path -> onLoadSuccess(path, item) },
            error = { t -> onLoadError(t, item) }
        )
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAndReset()
    }

    /**
     * 组装上报事件，确保埋点信息与当前横幅保持一致。
     */
    private fun buildReportEvent(): ReportEvent {
        // Fields are read from currentNotice at call time. A null needReport becomes false.
        return ReportEvent.Builder()
            .traceId(currentNotice?.traceId)
            .giftId(currentNotice?.giftId)
            .md5(currentNotice?.md5)
            .url(noticeText)
            .resType(bannerType)
            .needReport(currentNotice?.needReport.booleanOrFalse).build()
    }

    /**
     * 处理资源加载失败：CheckMD5Throwable 时仍按其路径展示，否则执行下一个任务。
     */
    private fun onLoadError(t: Throwable?, item: LiveRoomNotification) {
        // An MD5 check error still provides a path, and the banner is shown from it.
        if (t is CheckMD5Throwable) {
            onLoadSuccess(t.path, item)
        } else {
            nextBlock?.invoke()
        }
    }

    /**
     * 给子类提供自定义自动隐藏逻辑的入口，默认执行滑出动画。
     */
    open fun scheduleAutoDismiss() {
        scheduleSlideOut()
    }


    /**
     * 资源准备完成后刷新视图并触发进场动画。
     */
    private fun onLoadSuccess(path: String, item: LiveRoomNotification) {
        showNotice(path, item)
        // If showNotice leaves the view hidden, no bounce or slide-out follows, so nextBlock is
        // not run from here.
        if (visibility != VISIBLE) return
        animateBounceIn()
    }


    /**
     * 订阅横幅资源，处理下载与失败场景。
     */
    open fun loadEffect(success: (path: String) -> Unit, error: (t: Throwable?) -> Unit) {
        // One report is built and shared by the loader and the subscriber.
        val report = buildReportEvent()
        EffectHelper.loadBannerSourceAndRetry(report)
            .subscribeWith(object : LoadGiftSubscriber(report) {
                override fun onDownloaded(path: String) {
                    // Results that arrive after detaching are dropped without running either
                    // callback.
                    if (!isAttachedToWindow) return
                    success.invoke(path)
                }

                override fun onError(t: Throwable?) {
                    if (!isAttachedToWindow) return
                    super.onError(t)
                    error.invoke(t)
                }
            }).addTo(compositeDisposable)
    }

    /** 横幅停留时长，默认 5000 毫秒。 */
    open fun getDisplayDuration(): Long {
        // A null notice or null duration falls back to 5000 ms.
        return currentNotice?.duration?.toLong() ?: 5000L
    }

    open fun updateVertical(vertical: Boolean) {
        this.vertical = vertical

    }

    open fun notifyFinished() {
        onReset()
    }

    /**
     * 强制隐藏横幅并还原初始状态。
     */
    open fun hideImmediately() {
        cancelAndReset()
        resetTranslation()
    }

    /**
     * 重置视图内部状态，由子类按需实现。
     */
    open fun onReset() {

    }
}
