/*
 * Renders the PK header of a link session: a stage countdown, the score bar for both anchors,
 * per-side addition labels and a task challenge animation. Callers must set the two anchor uids
 * first, because updateScores and updateAdditionVisibility match incoming data against them. They
 * must also supply serverTimeBlock, since showStage does nothing without it. showStage turns a
 * start time and duration into remaining seconds and runs one shared countdown that rewrites the
 * time label each second. That countdown fires fatalStatusBlock once on entering the last
 * lastMinuteSec seconds and timerFinishBlock when it reaches zero.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.data.bean.AnchorPKInfo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AnchorPKTaskStatusChangeMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkPKStage
import com.ixrovio.livecommon.link.entity.LinkPKTaskStatus
import com.ixrovio.livecommon.link.utils.LinkTimeUtils
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.formatResString
import com.velvatra.lux.utils.visibleIf
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.livecommon_view_link_pk_header.view.*

import java.util.concurrent.TimeUnit

class LinkPKHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Left (mine) and right (other) anchor uids used to pick scores and addition labels; both stay
     * null until setAnchorUids is called.
     */
    private var anchorUid: String? = null
    private var otherAnchorUid: String? = null
    /**
     * The single running countdown; starting a new one or calling cancelTimer disposes the
     * previous one, so only one writes to tvLinkTime.
     */
    private var countdownTimer: Disposable? = null

    /**
     * 这里获取到的是服务器的时间戳
     */
    var serverTimeBlock: (() -> Long?)? = null
    //定时器结束
    var timerFinishBlock: (() -> Unit)? = null
    //致命阶段开始时回调
    var fatalStatusBlock: (() -> Unit)? = null
    /**
     * Guards fatalStatusBlock so it fires at most once per countdown; showStage resets it, and so
     * does a countdown that completes.
     */
    private var finishTriggered = false
    //任务挑战动画结束回调
    var taskChallengeFinishBlock: ((Int) -> Unit)? = null

    //最后"n"秒 触发fatal
    private var lastMinuteSec = 15

    init {
        clipChildren = false
        inflate(context, R.layout.livecommon_view_link_pk_header, this)
        ImageLoaderNew.displayPoint9Drawable(R.drawable.livecommon_bg_video_link_time_bottom, tvLinkTime)
        DinFontUtils.applyFont(tvLinkTime)
        // Threshold in seconds for the fatal phase, read from remote config with 15 as the
        // fallback.
        lastMinuteSec = ConfigService.getInstance().getInt("triggerPkLastMinuteSec", 15)
    }

    fun setPKProgressOffsetXBlock(block: ((Float) -> Unit)?) {
        pkProgressContainer.setPKProgressOffsetXBlock(block)
    }

    fun updateScores(users: List<AnchorPKInfo>?) {
        val mine = users?.find { it.anchorUid == anchorUid }
        val others = users?.find { it.anchorUid == otherAnchorUid }
        // A side missing from the list, or a null list, yields a null score that intOrZero
        // converts before it reaches the progress bar.
        pkProgressContainer.updateScores(mine?.pkScore.intOrZero(), others?.pkScore.intOrZero())
    }

    fun setAnchorUids(
        anchorUid: String, otherAnchorUid: String
    ) {
        this.anchorUid = anchorUid
        this.otherAnchorUid = otherAnchorUid
    }

    fun updateAdditionVisibility(uid: String?, complete: Boolean?) {
        // Labels are only ever shown here; they are hidden again when a TASK_ADDITION_ING status
        // reaches onTaskStatusChanged.
        if (complete.booleanOrFalse()) {
            if (uid == anchorUid) {
                tvLeftAddition.visibleOrGone(true)
            }
            if (uid == otherAnchorUid) {
                tvRightAddition.visibleOrGone(true)
            }
        }
    }

    fun cancelTimer() {
        // Disposing stops emissions without calling onComplete, so timerFinishBlock is not invoked
        // on cancel.
        countdownTimer?.dispose()
        countdownTimer = null
    }

    fun showStage(pkStage: LinkPKStage, startTime: Long?, duration: Long?, timeTip: String? = "") {
        finishTriggered = false

        // Without a server clock the new stage is not shown and any running countdown keeps going.
        val time = serverTimeBlock?.invoke() ?: return
        val residueTime = LinkTimeUtils.getRemainingSeconds(startTime.longOrZero(), time, duration.longOrZero())

        when (pkStage) {
            LinkPKStage.PK_ING -> {
                startTimer(residueTime, "PK")
            }
            LinkPKStage.OVERTIME -> {
                startTimer(residueTime, "加时")
                LuxToast.showToast("双方战平，进入加时PK")
            }
            LinkPKStage.PUNISH -> {
                startTimer(residueTime, timeTip.stringOrEmpty())
            }
            else -> return
        }

    }

    private fun startTimer(countDown: Long, stageText: String) {
        // Writes the label at once so it is current before the first emission arrives.
        updateTimeText(stageText, countDown)

        countdownTimer?.dispose()

        // Emits 0 to countDown, one value per second starting immediately, mapped to remaining
        // seconds; countDown 3 gives 3, 2, 1, 0 and then completes.
        countdownTimer =
            Flowable.intervalRange(0, 1 + countDown, 0, 1, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers())
                .map {
                    countDown - it
                }.subscribeWith(object :
                    SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, time: Long?) {
                        if (!success || time == null) return
                        updateTimeText(stageText, time)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Resetting the flag before the callback lets the next stage's countdown
                        // fire fatalStatusBlock again.
                        finishTriggered = false
                        timerFinishBlock?.invoke()
                    }
                })

    }

    fun onTaskStatusChanged(message: AnchorPKTaskStatusChangeMessage) {
        when (LinkPKTaskStatus.fromStatus(message.taskStatus)) {
            LinkPKTaskStatus.TASK_CHALLENGE_ING -> {
                // Defaults to 5 when the message carries no count; the same value is shown in the
                // hint and passed to taskChallengeFinishBlock.
                val taskRewardCount = message.taskRewardUserCount ?: 5
                taskChallengeView.visibleIf(true)
                // The listener is attached before showBonusHint and hides the view again once the
                // animation ends.
                taskChallengeView?.setAnimFinishListener {
                    taskChallengeView.visibleIf(false)
                    taskChallengeFinishBlock?.invoke(taskRewardCount)
                }
                taskChallengeView.showBonusHint(taskRewardCount.toString())
            }
            LinkPKTaskStatus.TASK_ADDITION_ING -> {
                tvLeftAddition.visibleIf(false)
                tvRightAddition.visibleIf(false)
            }
            else -> {
            }
        }
    }

    private fun updateTimeText(status: String, residueTime: Long) {

        // With lastMinuteSec at 15, a countdown from 20 fires at 15, while one that starts at 10
        // fires on its first call.
        if (!finishTriggered && residueTime <= lastMinuteSec) {
            finishTriggered = true
            fatalStatusBlock?.invoke()
        }

        val timeText = LinkTimeUtils.formatClock(residueTime)
        tvLinkTime.text = formatResString(R.string.livecommon_pk_time, status, timeText)
    }

}
