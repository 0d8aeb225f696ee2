/*
 * Shows a three-round flag contest as pairs of flags, left for our side and right for the other
 * side, and runs a repeating flow-light animation on the current round's pair. updateRound starts
 * an Rx timer that calls startFlowLight every 10 seconds. Each call plays a one-shot animation on
 * both flags of that round and tracks them in flowLightViews until playback starts. Reporting
 * either side's result cancels that timer and the tracked animations, then sets the flag's final
 * image. Views are found once by id and cached, and detaching from the window releases all
 * flow-light state.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.Option
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class LiveLinkFlagPkBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Holds flags whose flow-light load was requested but whose playback has not started yet;
     * cancelFlowLight and releaseFlowLights act only on views still in this list.
     */
    private val flowLightViews = ArrayList<YppImageView>()
    /**
     * Created lazily on the first lookup, it keeps each view found by id so that repeated round
     * updates skip findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns the cached view for id, looking it up and storing it on first use; the result is
     * cast to whatever T the caller asks for.
     */
    private fun <T: View> getCacheView(id: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    init {
        // Inflates the bar layout into this view itself (attachToRoot true), so the flag ids
        // become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.livecommon_layout_link_flagpk_bar, this, true)
        setBackgroundResource(R.drawable.livecommon_seize_flag_bg)
    }

    override fun onDetachedFromWindow() {
        // Stops the timer and clears the flag images before detaching, so no tick keeps firing for
        // a detached view.
        releaseFlowLights()
        super.onDetachedFromWindow()
    }

    /**
     * Uses getLocationInWindow, so the position is relative to the window, not to this bar; rounds
     * other than 1 to 3 return null.
     */
    fun getAnimationPoint(roundNum: Int): AnimationPoint? {
        val flagView = when(roundNum) {
            1 -> getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftFirstFlag)
            2 -> getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftSecondFlag)
            3 -> getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftThirdFlag)
            else -> null
        }
        return flagView?.run {
            val location = IntArray(2)
            getLocationInWindow(location)
            AnimationPoint(width.intOrZero(), height.intOrZero(), location[0], location[1])
        }
    }

    /**
     * Cancels the timer and tracked animations, then clears the drawable of every flag still
     * tracked.
     */
    fun releaseFlowLights() {
        cancelFlowLight()
        flowLightViews.forEach {
            it.setImageDrawable(null)
        }
    }

    private fun stopAllFlowLights() {
        flowLightViews.forEach {
            it.releaseAnimation()
        }
    }

    /**
     * Lights both the left and the right flag of round 1, 2 or 3; any other value only logs.
     */
    fun startFlowLight(roundNum: Int) {
        LogUtil.i("[LinkFlagGame][startFlowLight_$roundNum]")
        when(roundNum) {
            1 -> {
                val flagLeft = getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftFirstFlag)
                playFlowLight(flagLeft)
                val flagRight = getCacheView<LiveLinkFlagPkFlagView>(R.id.viewRightFirstFlag)
                playFlowLight(flagRight)
            }
            2 -> {
                val flagLeft = getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftSecondFlag)
                playFlowLight(flagLeft)
                val flagRight = getCacheView<LiveLinkFlagPkFlagView>(R.id.viewRightSecondFlag)
                playFlowLight(flagRight)
            }
            3 -> {
                val flagLeft = getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftThirdFlag)
                playFlowLight(flagLeft)
                val flagRight = getCacheView<LiveLinkFlagPkFlagView>(R.id.viewRightThirdFlag)
                playFlowLight(flagRight)
            }
        }
    }

    private fun playFlowLight(flagView: LiveLinkFlagPkFlagView) {
        // A flag that is already animating is left alone, so a repeating timer tick does not
        // restart a running animation.
        if (flagView.isAnimating.booleanOrFalse) return
        // Clears any earlier animation before setting up a single-loop play of the raw flow-light
        // resource.
        flagView.releaseAnimation()
        flagView.setLoopCount(1)
                .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                .setDecodeArgb(true)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(drawable: Drawable?) {
                        super.onPlayStart(drawable)
                        LogUtil.i("[LinkFlagGame][startFlowLightAnim]")
                        // At playback start the flag is reset to state 0 and stops being tracked,
                        // so a later cancel does not release this playing animation.
                        flagView.setFlagState(0)
                        if (flowLightViews.contains(flagView)) {
                            flowLightViews.remove(flagView)
                        }
                    }
                }).loadResourceId(R.raw.livecommon_flagpk_flowlight)
        // Tracking lets a cancel that comes before playback release the flag; the contains check
        // keeps out duplicates.
        if (!flowLightViews.contains(flagView)) {
            flowLightViews.add(flagView)
        }
    }

    /**
     * Round -1 cancels the flow light, and any other value reschedules it; updateRound(2) lights
     * the second pair about 10 s later and again every 10 s.
     */
    fun updateRound(roundNum: Int) {
        if (roundNum == -1) {
            cancelFlowLight()
        } else {
            scheduleFlowLight(roundNum)
        }
    }

    /**
     * Only one timer is live at a time, because scheduling disposes the previous one first.
     */
    private var flowLightTimer: SimpleSubscriber<Long?>? = null

    private fun scheduleFlowLight(roundNum: Int) {
        // Disposes the previous timer so that ticks for an old round stop before the new round's
        // timer starts.
        flowLightTimer?.dispose()
        // interval emits first after 10 s and then every 10 s, so the flow light repeats until it
        // is cancelled.
        flowLightTimer = Flowable.interval(10, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, playIngTime: Long?) {
                        // 动画 10s 后播放 | 如果中间有过抢旗动作 会导致该动画提前被销毁
                        startFlowLight(roundNum)
                    }
                })
    }

    /**
     * Unlike releaseFlowLights, this leaves the flag images as they are.
     */
    fun cancelFlowLight() {
        stopAllFlowLights()
        flowLightTimer?.dispose()
        flowLightTimer = null
    }

    /**
     * Sets the other side's right flag: a result equal to "WIN" and any other string pick between
     * states 1 and 2; rounds outside 1 to 3 only cancel the flow light.
     */
    fun updateFrontSideState(frontSideResult: String, roundNum: Int) {
        LogUtil.i("[LinkFlagGame][updateFrontSideState][result_$frontSideResult][roundNum$roundNum]")
        // Any result ends the flow light for all rounds, including the pending timer.
        cancelFlowLight()
        when(roundNum) {
            1 -> {
                getCacheView<LiveLinkFlagPkFlagView>(R.id.viewRightFirstFlag).run {
                    setFlagState(pickValue(frontSideResult == "WIN", 1, 2))
                }
            }
            2 -> {
                getCacheView<LiveLinkFlagPkFlagView>(R.id.viewRightSecondFlag).run {
                    setFlagState(pickValue(frontSideResult == "WIN", 1, 2))
                }
            }
            3 -> {
                getCacheView<LiveLinkFlagPkFlagView>(R.id.viewRightThirdFlag).run {
                    setFlagState(pickValue(frontSideResult == "WIN", 1, 2))
                }
            }
        }
    }

    /**
     * Mirrors updateFrontSideState for our side's left flags; for example, ("LOSE", 3) changes
     * viewLeftThirdFlag away from the state a "WIN" would pick.
     */
    fun updateOurSideState(ourSideResult: String, roundNum: Int) {
        LogUtil.i("[LinkFlagGame][updateOurSideState][result_$ourSideResult][roundNum$roundNum]")
        cancelFlowLight()
        when(roundNum) {
            1 -> {
                getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftFirstFlag).run {
                    setFlagState(pickValue(ourSideResult == "WIN", 1, 2))
                }
            }
            2 -> {
                getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftSecondFlag).run {
                    setFlagState(pickValue(ourSideResult == "WIN", 1, 2))
                }
            }
            3 -> {
                getCacheView<LiveLinkFlagPkFlagView>(R.id.viewLeftThirdFlag).run {
                    setFlagState(pickValue(ourSideResult == "WIN", 1, 2))
                }
            }
        }
    }
}
