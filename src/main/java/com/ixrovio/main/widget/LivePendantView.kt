/*
 * Shows a small icon pendant that, after a countdown, animates into a wider banner, stays expanded
 * for five seconds, then animates back to the icon. bind stores the bean and starts the open
 * timer; that timer calls openPendant, which runs startAnimation; when the expand ends,
 * startCloseTimer calls onCloseDelayElapsed, which collapses it again. The expanded, animating and
 * canExpand flags, and the single job and animator, are shared by all of these steps. Per-id
 * counts and the last show day in ContainerSPUtil limit how often auto-expansion happens.
 */
package com.ixrovio.main.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.imageloader.glide.YppGlideManageScope
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.OutsidePendantBean
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.util.FastLimitClick
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.text.Texts
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LivePendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var bean: OutsidePendantBean? = null

    /**
     * True once an expand animation has finished, and false again after the collapse finishes.
     */
    private var expanded: Boolean = false

    /**
     * Starts from the bean and is turned off by checkShowLimit. It is never turned back on except
     * when a different bean is bound.
     */
    private var canExpand = false
    /**
     * When true, the open countdown waits five seconds longer than the bean's stayTime.
     */
    private var needAddTime = false
    private var animating: Boolean = false
    /**
     * Holds either the open countdown or the close countdown, never both, because each start
     * cancels the one before.
     */
    private var job: Job? = null
    /**
     * One shared animator reused for both directions. Its value runs 0 to 100 and applyProgress
     * divides it by 100.
     */
    private val animator = ValueAnimator.ofFloat(0f, 100f)

    /**
     * Stays at default values until the posted runnable below runs. Its heights stay 0 until the
     * banner bitmap loads.
     */
    private var params: PendantParams = PendantParams()

    private val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        println("LivePendantView got ${throwable.toString()} with suppressed ${throwable.suppressed.contentToString()}")
    }

    companion object {}

    private var iconView: YppImageView? = null

    private var bannerView: YppImageView? = null

    private var layout: ConstraintLayout? = null

    init {
        View.inflate(context, R.layout.layout_live_pendant, this)
        layout = findViewById(R.id.clPendant)
        iconView = findViewById(R.id.ivPendant)
        bannerView = findViewById(R.id.ivBanner)
        // Posted so that it runs after layout, when bannerView.width has been measured. Read
        // earlier, the width would be 0.
        bannerView?.post(object : Runnable {
            override fun run() {
                params = PendantParams(
                    bannerView?.width ?: 0, 0,
                    60f.dp, 60f.dp,
                    bannerView?.width?.minus(60f.dp) ?: 0, 0
                )
            }
        })
    }

    fun bind(outsidePendantBean: OutsidePendantBean, needAddTime: Boolean) {
        // Rebinding is skipped when an equal bean arrives, so the tracker event and image loads
        // are not repeated.
        if (bean != outsidePendantBean) {
            canExpand = outsidePendantBean.canExpand
            bean = outsidePendantBean
            checkShowLimit()
            bindViews()
        }
        if (canExpand) {
            // Starts a countdown only if none is running, so repeated bind calls do not restart
            // it.
            if (job == null || (job != null && !(job!!.isActive))) {
                this.needAddTime = needAddTime
                startOpenTimer()
            }
        }
    }

    private fun bindViews() {
        val bean = bean ?: return
        layout?.visibleOrGone(true)
        YppTracker.trackClickWithParams("ElementId-52HG5262", "PageId-43CEDCHD", mapOf("typeid" to bean.id.toString()))
        iconView?.loadString(bean.iconImg)
        bannerView?.loadString(bean.bannerImg)
        YppGlideManageScope.createScope(this) {
            asBitmap().load(bean.bannerImg).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    showBitmap(resource, transition)
                }

                // Sets the expanded height from the bitmap's aspect ratio. For a 600x200 bitmap
                // and maxWidth 300, maxHeight is 100 and disHeight is 100 minus 60dp. A zero-width
                // bitmap is ignored.
                private fun showBitmap(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val width = bitmap.width.toFloat()
                    val height = bitmap.height.toFloat()
                    params.apply {
                        if (width == 0f) {
                            return
                        }
                        maxHeight = (height / width * maxWidth).toInt()
                        disHeight = maxHeight - 60f.dp
                    }

                    layout?.layoutParams = ConstraintLayout.LayoutParams(params.maxWidth, params.maxHeight)
                }
            })
        }
        iconView?.setOnClickListener {
            onPendantClicked()
        }
    }

    private fun onPendantClicked(){
        // Clicks within 500 ms of the previous one are ignored.
        if (FastLimitClick.getInstance().isFastClick(500)) return
        val bean = bean
        YppTracker.trackClickWithParams("ElementId-FH3G5FBE", "PageId-43CEDCHD", mapOf("typeid" to bean?.id))
        // Stops any pending expand or collapse, so the pendant keeps its current state after the
        // click.
        cancelTimer()
        reportPendant()
        bean?.scheme?.let { Texts.handleScheme(it) }
    }

    private fun openPendant() {
        println("wzz open")
        // This also blocks a second expansion once recordShown has made checkShowLimit clear
        // canExpand.
        if (!canExpand || animating) {
            return
        }
        recordShown()
        startAnimation()
    }

    fun reportPendant(){
        if (bean?.id.isNullOrBlank()) return
        // The request is subscribed with no result or error handling.
        AppApi.hideOutsidePendant(bean?.id ?: "").subscribe()
    }

    /**
     * Restarts the full countdown from zero rather than resuming the remaining time.
     */
    fun resumeCountdown(onPause: Boolean = false, needAddTime: Boolean = false) {
        if (bean == null || !canExpand) return
        this.needAddTime = needAddTime
        startOpenTimer()
    }

    /**
     * The show is counted before the animation starts. The re-check then disables further
     * auto-expansion for today.
     */
    private fun recordShown() {
        val id = bean?.id ?: return
        if (id.isBlank()) return
        ContainerSPUtil.getInstance().increaseHomePendantCount(id)
        ContainerSPUtil.getInstance().setHomePendantLastShow(id, getTodayKey())
        checkShowLimit()
    }

    private fun startCloseTimer() {
        cancelTimer()
        job = CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                // The IO context only holds the delay. The code after it runs back on the main
                // thread.
                delay(5000)
            }
            onCloseDelayElapsed()
        }
    }

    private fun startOpenTimer() {
        cancelTimer()
        job = CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            // With no bean there is no stayTime, so the coroutine ends without opening. For
            // example, stayTime 3 with needAddTime waits 8000 ms.
            val delayTime = bean?.stayTime ?: return@launch
            val delayMillis = delayTime * 1000L
            withContext(Dispatchers.IO) {
                delay(if (needAddTime) delayMillis + 5000L else delayMillis)
            }
            openPendant()
        }
    }

    private fun cancelTimer() {
        job?.cancel()
        job = null
    }

    /**
     * Builds a key from the year and the day of the year joined by an underscore. It changes at
     * local midnight.
     */
    private fun getTodayKey(): String {
        return "${Calendar.getInstance().get(Calendar.YEAR)}_${Calendar.getInstance()
            .get(Calendar.DAY_OF_YEAR)}"
    }

    private fun checkShowLimit() {
        val id = bean?.id ?: return
        if (id.isBlank()) return
        val count = ContainerSPUtil.getInstance().getHomePendantCount(id)
        val lastShow = ContainerSPUtil.getInstance().getHomePendantLastShow(id)

        // No more auto-expanding after two shows or when already shown today
        if (count >= 2 || lastShow == getTodayKey()) {
            canExpand = false
        }
    }

    private fun applyProgress(value: Float) {
        // The start value 0 changes nothing, so the view keeps its current size until the first
        // real frame.
        if (value == 0f) {
            return
        }

        val p: Float = value / 100

        // Alpha is left unchanged for p up to 0.01. Above that, the banner fades in and the icon
        // fades out when expanding, and the reverse when collapsing.
        if (expanded) {
            if (p > 0.01) {
                bannerView?.alpha = 1 - p
                iconView?.alpha = p
            }
        }
        if (!expanded && p > 0.01) {
            bannerView?.alpha = p
            iconView?.alpha = 1 - p
        }

        // Collapsing shrinks from max toward max minus dis. Expanding grows from min. For example,
        // with minWidth 180 and disWidth 120, p 0.5 while collapsed gives 240.
        val width = if (expanded) {
            params.maxWidth - p * (params.disWidth)
        } else {
            params.minWidth + p * (params.disWidth)
        }
        val height: Float = if (expanded) {
            params.maxHeight - p * (params.disHeight)
        } else {
            params.minHeight + p * (params.disHeight)
        }
        val layoutParams = ConstraintLayout.LayoutParams(width.toInt(), height.toInt())
        // The icon is kept square, with its side equal to the current height.
        val layoutParamsOfIcon = ConstraintLayout.LayoutParams(height.toInt(), height.toInt())
        layoutParamsOfIcon.apply {
            startToStart = R.id.clPendant
        }
        layoutParams.apply {
            startToStart = R.id.clPendant
        }


        iconView?.layoutParams = layoutParamsOfIcon
        bannerView?.layoutParams = layoutParams
    }

    /**
     * Only collapses an expanded pendant that is not mid-animation. It does nothing otherwise.
     */
    fun onCloseDelayElapsed() {
        if (!expanded || animating) {
            return
        }
        startAnimation()
    }

    private fun startAnimation() {
        animating = true
        val animator = animator
        if (animator.isRunning) {
            animator.cancel()
        }
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 200
        // Old listeners are removed so they do not stack up across repeated animations on the
        // shared animator.
        animator.removeAllUpdateListeners()
        animator.addUpdateListener { animator -> applyProgress(animator.animatedValue as Float) }
        animator.removeAllListeners()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The direction is flipped only at the end, so applyProgress sees the old state
                // during the whole animation.
                expanded = !expanded
                animating = false
                if (expanded) {
                    startCloseTimer()
                    // The banner becomes clickable only after the first expansion completes.
                    bannerView?.setOnClickListener {
                        onPendantClicked()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animator.start()
    }

    /**
     * With bean null, resumeCountdown does nothing, and the next bind of any bean counts as new.
     */
    fun clearData() {
        cancelTimer()
        bean = null
        layout?.visibleOrGone(false)
    }
}
