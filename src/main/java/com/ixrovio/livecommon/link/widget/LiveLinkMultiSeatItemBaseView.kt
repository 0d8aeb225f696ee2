/*
 * Provides the shared behaviour of a seat view in a multi-link live room, while subclasses supply
 * the concrete widgets and per-state rendering through the abstract members. It resets a seat,
 * draws the shut-mic icon, and forwards simulated up-mic updates to an optional child view. The
 * follow guide runs on timers. startDelayFollowGuideJob waits a configured time, then asks the
 * server whether to show the guide. showFollowGuide displays a looping animation and starts a
 * dismiss timer that calls hideFollowGuide. The two timer disposables and compositeDisposable are
 * shared state: cancelFollowGuideJobs clears all three, and detaching from the window also
 * disposes the emoticon job.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.multipk.MultiLinkPKItemView
import com.ixrovio.livecommon.util.LiveCommonTraceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ActivityUtils
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.visibleOrGone
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

abstract class LiveLinkMultiSeatItemBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var seatLSStyle = 0
    var countDownStyle = false

    /**
     * Starts at 2, the same value resetSeat passes to updateState when a seat is emptied.
     */
    var state = 2
    var model: LinkMultiSeatModel? = null

    var onElementClickListener: ((Int) -> Unit)? = null

    /**
     * resetSeat sets this back to false; nothing in this class reads it.
     */
    var tagInit: Boolean = false
    /**
     * Holds pending follow-frequency requests; clearing it on cancel or detach means a late
     * response cannot show the guide.
     */
    private var compositeDisposable = CompositeDisposable()
    private var followGuideDelayJob: Disposable? = null
    private var followGuideDismissJob: Disposable? = null
    var emoticonDispose: Disposable? = null

    abstract fun setSeatStyle2(seatStyle: Int, setup: Boolean)

    abstract fun setFollowVisible(show: Boolean)

    abstract fun setFollowState(isFollow: Boolean)

    abstract fun setLinkModel(linkModel: Int)

    abstract fun hideCountDown()

    abstract fun setMicVisible(show: Boolean)

    abstract fun setAvatarVisible(show: Boolean)

    abstract fun setCloseMicVisible(visible: Boolean)

    abstract fun setSpeakingVisible(visible: Boolean)

    abstract fun setMuteVisible(visible: Boolean)

    abstract fun setDigitalBombVisible(visible: Boolean)

    abstract val multiLinkPKItemView: MultiLinkPKItemView

    abstract fun applyCountDownStyle(isCountDownStyle: Boolean)

    abstract val clarityView: LiveLinkMultiClarityView

    abstract val micView: YppImageView

    abstract val digitalBombView: MultiLinkDigitalBombItemView

    abstract fun setRank(rank: Int?)

    abstract fun setIdentity(identity: Int)

    abstract fun setAvatarFrame(avatarFrame: String?)

    abstract fun releaseSeat()

    abstract fun onSeatLeft()

    abstract fun setRewardCount(rewardCount: Int, inPKGame: Boolean)

    abstract fun showEmoticon(emoticon: String)

    abstract fun setTagStyle(tagStr: String?, lTagBg: String?, sTagBg: String?)

    abstract fun resetView()

    abstract fun resetSeatView()

    abstract fun setSeatSelected(select: Boolean)

    /**
     * Lazy, so each animator is created only on first access.
     */
    private val breathAnimatorLazy = lazy { ValueAnimator.ofFloat(0.5f, 1f, 0.5f) }

    private val textSizeAnimatorLazy = lazy { ValueAnimator.ofFloat(0.0f) }

    private val breathAnimator
        get() = breathAnimatorLazy.value

    val textSizeAnimator
        get() = textSizeAnimatorLazy.value

    /**
     * The model is reset before updateState, so the subclass renders an already-unseated model;
     * with a null model no state update happens.
     */
    fun resetSeat() {
        tagInit = false
        model?.unSeatReset()
        model?.let {
            updateState(2, it);
        }
    }

    open fun clearClarityView() {
        clarityView.loadVoicePlayingAnimation()
    }

    /**
     * Removing the listeners as well as cancelling keeps old callbacks from firing if the shared
     * animator is started again.
     */
    fun cancelTextSizeAnimator() {
        textSizeAnimator.cancel()
        textSizeAnimator.removeAllListeners()
        textSizeAnimator.removeAllUpdateListeners()
    }

    /**
     * Does nothing when the layout has no simulateUpMicView or that view is another type.
     */
    fun updateSimulateUpMic(show: Boolean, seatModel: LinkMultiSeatModel, hasApplyUpMic: Boolean = false) {
        val view = findViewById<View>(R.id.simulateUpMicView)
        if (view is LiveLinkMultiSimulateUpMicView) {
            view.setSimulateUpMic(
                show,
                seatModel,
                hasApplyUpMic
            )
        }
    }

    fun updateSimulateUpMicType(multiLinkType: LinkMultiType, seatStyle: Int) {
        val view = findViewById<View>(R.id.simulateUpMicView)
        if (view is LiveLinkMultiSimulateUpMicView) {
            view.updateLayout(
                multiLinkType,
                seatStyle
            )
        }
    }

    abstract fun updateState(state: Int?, seatModel: LinkMultiSeatModel, onPKGame: Boolean = false)

    /**
     * The flag is kept in the view's tag so updateMicIcon can later recompute visibility from the
     * view alone.
     */
    fun setMicViewVisibility(micView: YppImageView, visible: Boolean) {
        micView.tag = visible
        updateMicIcon(micView)
    }

    fun updateMicIcon(micView: YppImageView) {
        // Only a Boolean true tag shows the icon; null or any other tag makes the view GONE.
        if (micView.tag == true) {
            micView.alpha = 1.0f
            micView.visibleOrGone(true)
            micView.setImageResource(R.drawable.livecommon_multi_link_shut_mic_icon)
        } else {
            micView.visibleOrGone(false)
        }
    }

    // true when no follow guide is needed for this seat
    fun shouldShowFollowGuide(): Boolean {
        // Example: seatLSStyle 1, uid "42", isFollow false returns false, so a guide may be
        // scheduled; any other style or an empty uid returns true.
        return if (seatLSStyle != 1 || model?.uid.isNullOrEmpty()) {
            true
        } else {
            model?.isFollow.booleanOrFalse()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelFollowGuideJobs()
        compositeDisposable.clear()
        emoticonDispose?.dispose()
    }

    fun startDelayFollowGuideJob() {
        // The check is inverted: a true result means no guide is needed, so nothing is scheduled.
        if (shouldShowFollowGuide()) {
            return
        }
        // Reads showTime in seconds from the config JSON; a missing key, unparsable JSON or a
        // value of zero or less falls back to 15, e.g. {"showTime":0} gives 15.
        val followConfig = ConfigService.getInstance().getString("xxqMultiLinkFollow", "")
        var showTime = 15
        try {
            showTime = JSONObject(followConfig).getInt("showTime")
        } catch (e: Exception) {
        }
        showTime = if (showTime > 0) showTime else 15
        // Clears any visible guide, earlier timers and pending requests, so only one delay job is
        // ever active.
        hideFollowGuide()
        cancelFollowGuideJobs()
        followGuideDelayJob = runAfterDelay(showTime.toLong(), TimeUnit.SECONDS) {
            // Checked again because the model or its follow state may change during the delay.
            if (!shouldShowFollowGuide()) {
                // Added to compositeDisposable so cancel or detach drops it; a null server result
                // counts as false.
                LiveCommonApi.checkFollowGuideFrequency(model?.uid, 1)
                    .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                        override fun onSuccesses(followRequired: Boolean?) {
                            super.onSuccesses(followRequired)
                            if (followRequired.booleanOrFalse()) {
                                showFollowGuide()
                            }
                        }
                    }).addTo(compositeDisposable)
            }
        }
    }

    fun startDismissFollowGuideJob() {
        // Same fallback as showTime: dismissTime of zero or less, or unreadable config, gives 15
        // seconds.
        val followConfig = ConfigService.getInstance().getString("xxqMultiLinkFollow", "")
        var dismissTime = 15
        try {
            dismissTime = JSONObject(followConfig).getInt("dismissTime")
        } catch (e: Exception) {
        }
        dismissTime = if (dismissTime > 0) dismissTime else 15
        // Only the dismiss timer is replaced; the delay job and pending checks are left running.
        cancelDismissFollowGuide()
        followGuideDismissJob = runAfterDelay(dismissTime.toLong(), TimeUnit.SECONDS) {
            hideFollowGuide()
        }
    }

    fun showFollowGuide() {
        val ivFollow = findViewById<View>(R.id.ivFollow)
        val ivFollowGuide = findViewById<YppImageCloudView>(R.id.ivFollowGuide)
        if (ivFollow == null || ivFollowGuide == null) {
            return
        }
        // A width of 0 means the follow button is not laid out yet, so the call retries on a later
        // message-queue pass. It stops if the activity is destroyed and may repeat until a width
        // appears.
        if (ivFollow.width.intOrZero() == 0) {
            post {
                if (ActivityUtils.isActivityDestroyed(context)) {
                    return@post
                } else {
                    showFollowGuide()
                }
            }
            return
        }
        ivFollowGuide.visibility = View.VISIBLE
        ivFollowGuide.loadResourceLooped(R.raw.livecommon_multi_link_follow_guide, -1)
        ivFollowGuide.setOnClickListener {
            LiveCommonTraceUtil.trackAnchorPageEvent(model?.uid.toString())
            // Reports element 2 to the click listener.
            onElementClickListener?.invoke(2)
        }
        startDismissFollowGuideJob()
        // The string template turns a null uid into "null".
        LiveCommonTraceUtil.trackAnchorElementEvent("${model?.uid}")
    }

    fun hideFollowGuide() {
        // Cancels timers before hiding, so a pending dismiss or delay job cannot act after the
        // guide is gone.
        cancelFollowGuideJobs()
        findViewById<YppImageView>(R.id.ivFollowGuide)?.visibility = View.GONE
    }

    fun cancelDismissFollowGuide() {
        followGuideDismissJob?.dispose()
        followGuideDismissJob = null
    }

    fun cancelFollowGuideJobs() {
        followGuideDelayJob?.dispose()
        followGuideDelayJob = null
        followGuideDismissJob?.dispose()
        followGuideDismissJob = null
        // Also drops in-flight frequency checks, so a response that arrives after cancelling
        // cannot show the guide.
        compositeDisposable.clear()
    }

    companion object
}
