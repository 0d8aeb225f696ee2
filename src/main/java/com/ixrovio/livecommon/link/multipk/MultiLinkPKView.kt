/*
 * Runs a multi-party PK panel with a countdown text, an opening SVGA animation that fades out into
 * a bottom bar, and a result SVGA with a score. setupPk and showEndedState feed startCountDown a
 * count of seconds left. The once-per-second ticker rewrites the bottom text. At zero it disposes
 * itself and passes gameState to countDownCallback. gameState picks the bottom background and text
 * template, and gates a one-time atmosphere event near the end of the running phase. All view
 * lookups go through findCachedView, and releaseResources clears callbacks, state and the ticker.
 */
package com.ixrovio.livecommon.link.multipk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.DateUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.utils.visible
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class MultiLinkPKView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Current ticker subscription; replaced by each startCountDown and disposed at zero or on
     * release.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Seconds left from the latest tick; stays -1 until the first tick arrives.
     */
    private var countDown = -1L
    var countDownCallback: ((gameStatus: Int?) -> Unit)? = null
    private var animEndCallback: (() -> Unit)? = null
    private var gameState: Int? = null  //0未开启  1进行中 2已结束
    /**
     * Makes sure the atmosphere-on event is posted at most once per phase; cleared by
     * stopAtmosphere and loadAudioPkAnimation.
     */
    private var atmosphereActive = false
    private var triggerLastMinuteSec: Int = 15

    init {
        View.inflate(context, R.layout.livecommon_layout_multi_link_pk_view, this)
        val bottomText = findCachedView(R.id.tvBottomBg) as TextView
        DinFontUtils.applyFont(bottomText)
        // Assigned only here, so the threshold is fixed for the lifetime of this view.
        triggerLastMinuteSec = ConfigService.getInstance().getInt("triggerPkLastMinuteSec", 15)
    }

    fun setupPk(audio: Boolean, endPkTimestamp : Long?, countDownCallback: ((gameStatus: Int?) -> Unit)?) {
        this.countDownCallback = countDownCallback
        // The callback is stored even when no end value is given, so a later startCountDown still
        // reports to it.
        if (endPkTimestamp == null) return
        startCountDown(endPkTimestamp)
        if (audio) {
            loadAudioPkAnimation()
        } else {
            SVGAParser(context).parse("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    //单视频PK 无背景特效
                }

                override fun onError() {}
            })
            reset()
        }
    }

    fun startCountDown(endPkTimestamp : Long) {
        // Negative input is ignored and leaves any ticker already running untouched.
        if (endPkTimestamp < 0) {
            return
        }
        // Disposing the old subscription first ensures only one ticker writes the text at a time.
        countDownDisposable?.dispose()
        // intervalRange emits 0..endPkTimestamp, the first at once and then one per second, so the
        // argument acts as seconds left; for example 3 yields 3, 2, 1, 0 over about three seconds.
        countDownDisposable =
            Flowable.intervalRange(0, endPkTimestamp + 1, 0, 1, TimeUnit.SECONDS)
                .map {
                    endPkTimestamp - it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    SimpleSubscriber<Long?>() {
                    // Runs on the main thread; the zero tick still updates the text before
                    // onCountDownFinished runs.
                    override fun onResult(success: Boolean, t: Long?) {
                        t?.let {
                            countDown = it
                            updateCountDownText()
                            if (it == 0L)
                                onCountDownFinished()
                        }
                    }

                })
    }

    fun loadAudioPkAnimation() {
        // Reset so the new PK can post the atmosphere-on event again.
        atmosphereActive = false
        val parser = SVGAParser(context)
        parser.parse("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // If the view was detached or hidden while parsing, nothing plays and pkAnimation
                // keeps its previous state.
                if (isAttachedToWindow && visibility == View.VISIBLE) {
                    playPkAnimation(videoItem)
                }
            }

            override fun onError() {
                reset()
            }
        })
    }

    fun playPkAnimation(videoItem: SVGAVideoEntity) {
        // Keeps an existing state and only turns null into 1, so playing the animation never
        // overrides an ended state.
        gameState = (gameState ?: 1)
        findCachedView(R.id.pkAnimation).visibility = View.VISIBLE
        findCachedView(R.id.bgView).visibility = View.VISIBLE
        (findCachedView(R.id.pkAnimation) as SVGAImageView).loops = 1
        (findCachedView(R.id.pkAnimation) as SVGAImageView).clearsAfterStop = false
        val drawable = SVGADrawable(videoItem)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).setImageDrawable(drawable)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).startAnimation()
        (findCachedView(R.id.pkAnimation) as SVGAImageView).callback = object : SVGACallback {

            override fun onPause() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

            // With loops set to 1 this fires after a single pass, handing off to the fade-out that
            // reveals the bottom bar.
            override fun onFinished() {
                fadeOutPkAnimation()
            }

            override fun onRepeat() {

            }
        }
    }

    fun refreshBottomBackground() {
        // Every value other than 1, including null, gets the ended background.
        if (gameState == null || gameState != 1) {
            (findCachedView(R.id.tvBottomBg) as TextView).background =
                drawableOf(R.drawable.livecommon_multi_pk_bottom_text_end_bg)
        } else {
            (findCachedView(R.id.tvBottomBg) as TextView).background =
                drawableOf(R.drawable.livecommon_multi_pk_bottom_text_bg)
        }
    }

    fun fadeOutPkAnimation() {
        refreshBottomBackground()
        (findCachedView(R.id.tvBottomBg) as TextView).visible(true)
        (findCachedView(R.id.ivBottomBg) as YppImageView).visible(true)
        // Invisible rather than gone, so bgView keeps its layout space.
        findCachedView(R.id.bgView).visibleOrInvisible(false)
        val animation = AlphaAnimation(1f, 0f)
        // The fade lasts 200 ms, after which the listener below hides and stops the animation
        // view.
        animation.duration = 200
        (findCachedView(R.id.pkAnimation) as SVGAImageView).startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Restores full opacity before hiding, so the next playPkAnimation starts opaque.
                findCachedView(R.id.pkAnimation).alpha = 1f
                (findCachedView(R.id.pkAnimation) as SVGAImageView).visible(false)
                (findCachedView(R.id.pkAnimation) as SVGAImageView).stopAnimation()
                (findCachedView(R.id.pkAnimation) as SVGAImageView).stopAnimation(true)
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Lazily created map from view id to view, filled on demand by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The first lookup per id calls findViewById and stores the result, and later calls reuse it;
     * an id missing from the layout stores null, searches again next time and then throws on the
     * final !!.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view!!
    }

    private fun hideResultViews() {
        // Hides only the result parts; bgView becomes invisible and keeps its space, while the
        // others use visible(false).
        findCachedView(R.id.bgView).visibleOrInvisible(false)
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).visible(false)
        (findCachedView(R.id.tvPKScore) as TextView).visible(false)
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).stopAnimation()
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).stopAnimation(true)
    }

    fun showView() {
        if (visibility != View.VISIBLE) visibleOrGone(true)
    }

    fun setBgViewHeight(height: Int) {
        findCachedView(R.id.bgView).layoutParams.height = height
    }

    /**
     * A null score is shown as 0; the when below is exhaustive over the three parsed outcomes, so
     * every result maps to one asset.
     */
    fun showResult(result: String?, score: Int?, needAnimation : Boolean, animEndCallback: (() -> Unit)?) {
        this.animEndCallback = animEndCallback
        findCachedView(R.id.bgView).visible(true)
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).visible(true)
        (findCachedView(R.id.tvPKScore) as TextView).visible(true)
        (findCachedView(R.id.tvPKScore) as TextView).text =
            stringOf(R.string.livecommon_multi_pk_end_center_score, (score ?: 0).toString())
        val assetName = when (LinkGameResult.parse(result)) {
            LinkGameResult.WIN -> "live_video_link_pk_victory.svga"
            LinkGameResult.LOSE -> "live_video_link_pk_failure.svga"
            LinkGameResult.DRAW -> "live_video_link_pk_draw.svga"
        }
        // Without animation the views just shown are hidden again at once, and animEndCallback is
        // not invoked on this path.
        if (!needAnimation) {
            hideResultViews()
        } else {
            SVGAParser(context).parse(assetName, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // When detached, nothing plays, the result views stay as set above and
                    // animEndCallback is never called.
                    if (!isAttachedToWindow) {
                        return
                    }
                    playResultAnimation(videoItem)
                }

                override fun onError() {
                    hideResultViews()
                }
            })
        }
    }

    private fun playResultAnimation(videoItem: SVGAVideoEntity) {
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).callback =
            object : SVGACallback {
                override fun onPause() {

                }

                override fun onStep(frame: Int, percentage: Double) {

                }

                // Called after the single loop; views are hidden before the caller is notified.
                override fun onFinished() {
                    hideResultViews()
                    animEndCallback?.invoke()
                }

                override fun onRepeat() {
                }
            }
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).visible(true)
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).loops = 1
        val drawable = SVGADrawable(videoItem)
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).setImageDrawable(drawable)
        (findCachedView(R.id.pkResultAnimation) as SVGAImageView).startAnimation()
    }

    private fun reset() {

    }

    fun showEndedState(endPkResultTimestamp: Long?) {
        // A null value leaves state, background and ticker unchanged.
        endPkResultTimestamp ?: return
        gameState = 2
        stopAtmosphere()
        (findCachedView(R.id.tvBottomBg) as TextView).background =
            drawableOf(R.drawable.livecommon_multi_pk_bottom_text_end_bg)
        // Restarts the ticker in the ended state, so the text uses the end template and the zero
        // tick reports gameState 2.
        startCountDown(endPkResultTimestamp)
    }

    fun setGameState(gameState: Int) {
        this.gameState = gameState
        // Entering the ended state switches the atmosphere off before the background refresh.
        if (this.gameState == 2)
            stopAtmosphere()
        refreshBottomBackground()
    }

    /**
     * Clears callbacks before disposing the ticker; the view cache is kept, so the same layout
     * views are reused afterwards.
     */
    fun releaseResources() {
        LogUtil.log("[LiveMultiLinkPKView][release]")
        stopAtmosphere()
        countDownCallback = null
        animEndCallback = null
        gameState = null
        (findCachedView(R.id.tvBottomBg) as TextView).text = ""
        (findCachedView(R.id.tvBottomBg) as TextView).visible(false)
        (findCachedView(R.id.ivBottomBg) as YppImageView).visible(false)
        visibleOrGone(false)
        countDownDisposable?.dispose()
    }

    fun onCountDownFinished() {
        // Stops the ticker, then reports the current phase; for example 1 when the running
        // countdown ends, or 2 after showEndedState.
        countDownDisposable?.dispose()
        countDownCallback?.invoke(gameState)
    }

    fun updateCountDownText() {
        // Not running, including null, uses the end-time template.
        val textRes =
            if (gameState == null || gameState != 1) R.string.livecommon_multi_pk_end_bottom_time else R.string.livecommon_multi_pk_bottom_time
        // Example with a threshold of 15 while running: the tick at 16 does nothing, the tick at
        // 15 posts the event once, and the flag skips later ticks.
        if (atmosphereActive == false && gameState == 1 && countDown <= triggerLastMinuteSec) {
            atmosphereActive = true
            LiveHelper.postEvent(LiveEvent.LinkPKAtmosphereEvent(true))
        }
        (findCachedView(R.id.tvBottomBg) as TextView).text = stringOf(
            textRes,
            DateUtil.formatMinuteSecond(countDown * 1000)
        )
    }

    fun stopAtmosphere() {
        atmosphereActive = false
        // Posts the off event on every call, even if no on event was posted before.
        LiveHelper.postEvent(LiveEvent.LinkPKAtmosphereEvent(false))
    }

    companion object
}
