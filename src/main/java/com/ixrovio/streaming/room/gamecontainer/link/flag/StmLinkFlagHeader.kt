/*
 * Drives the header of a flag-capture link PK game from room messages: it keeps the countdown,
 * round icon, score bar, flag bar and result animations up to date. bindLinkData and then start
 * seed stageInfo and schedule the round-icon animation. That animation's begin callback enters
 * stage 1 and starts the PK countdown. A flag result that has a next stage swaps stageInfo and
 * shows a round panel; closing the panel applies the round and re-animates the icon. A PK result
 * in punishment time shows the last panel, then runs the punishment countdown and the final
 * result. Only one countdown and one pending icon runnable are kept, and release, which runs on
 * detach, cancels both.
 */
package com.ixrovio.streaming.room.gamecontainer.link.flag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.dialog.FlagRoundResult
import com.ixrovio.livecommon.link.dialog.LinkFlagRoundResultPanel
import com.ixrovio.livecommon.link.entity.LinkPKGameResult
import com.ixrovio.livecommon.link.entity.LinkPKState
import com.ixrovio.livecommon.link.utils.toFlagRoundResult
import com.ixrovio.livecommon.link.utils.toStageInfo
import com.ixrovio.livecommon.link.utils.LinkTimeUtils
import com.ixrovio.livecommon.link.widget.AnimationPoint
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPKGameSticker
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmDriverDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.mivomex.common.SimpleSubscriber
import com.elralix.net.lift.RxSchedulers
import com.velvatra.lux.utils.formatString
import com.velvatra.lux.widget.toast.LuxToast
import com.ixrovio.baselive.im.msg.PKRoomResult
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.stm_link_flag_pk_header.view.*

class StmLinkFlagHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), IStmLinkGameDecor, IStmDriverDecor {

    private lateinit var linkData: AVLinkData
    private lateinit var linkExtraData: AVLinkExtraData
    // Holds the stage that is current or coming next. A flag result replaces it before its panel
    // opens, so the icon, timer and buff read the new stage. While it is null, the icon animation
    // is skipped and the timer gets a start time and duration of 0.
    private var stageInfo: FlagPKStageInfo? = null
    // Read only when a panel is about to open. If it is unset or returns null, no panel appears
    // and its dismiss block never runs.
    private var fragmentManagerProvider: (() -> FragmentManager?)? = null
    // startTimer disposes the previous countdown through this field before it starts a new one.
    private var timerDisposable: Disposable? = null
    // Keeps the last scheduled icon runnable so that release can remove it from the view's queue.
    private var delayRunnable:Runnable? = null
    // Is set only when the decor passed in is a StmLinkFlagFooter; otherwise it is null and footer
    // calls are skipped.
    private var footer:StmLinkFlagFooter? = null

    init {
        View.inflate(context, R.layout.stm_link_flag_pk_header, this)
        // Lets child views draw outside their own bounds while they animate.
        clipChildren = false
        initListeners()
    }

    private fun initListeners() {
        // When the stage animation begins, stage 1 is entered; when it ends, the icon is set to
        // match the current stageInfo.
        roundView.setOutBeginBlock label@{
            enterStage()
        }
        roundView.setOutFinishBlock label@{
            updateRoundIcon()
        }
        ivRoundIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LuxToast.showResIconToast(R.string.stm_win_two_round_desc)
            }
        })
    }
    override fun setupFooter(footer: IStmLinkGameDecor?) {
        this.footer = footer as? StmLinkFlagFooter
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        this.fragmentManagerProvider = provider
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    // Must run before start or a result message, since both read these lateinit fields and would
    // throw otherwise.
    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        linkData = data
        linkExtraData = extraData
    }

    // Score changes go straight to the score view. Messages of any other type are dropped.
    override fun onMessage(message: CRoomMessage) {
        when (message) {
            is AVPKLinkResultMessage -> {
                // The header is updated before the sticker service gets the result.
                handlePKResult(message)
                updateStickers(message)
            }
            is AVPKLinkScoreChangeMessage -> {
                pkScore.onPkScoreChanged(message)
            }
            is LinkFlagResultMessage -> {
                handleFlagResult(message)
            }
            else -> {
                // ignore it
            }
        }
    }

    override fun start() {
        // Needs bindLinkData to have run first. The stage animation is then scheduled with no
        // delay.
        stageInfo = linkExtraData.flagInfo.toStageInfo()
        roundView.adjustTopMargin(linkData.isOnlyAudio.booleanOrFalse())
        scheduleRoundIconAnim()
        StmLinkPKGameSticker.instance.applyPunishPendant(linkExtraData.flagInfo?.punishPendant)
    }

    // Can run more than once, because the timer field is nulled and removing a null runnable does
    // nothing.
    override fun release() {
        timerDisposable?.dispose()
        timerDisposable = null
        removeCallbacks(delayRunnable)
        resultView.clearResultViews()
        flagBarView.releaseFlowLights()
        footer = null
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    private fun handlePKResult(msg: AVPKLinkResultMessage) {
        val pkState = LinkPKState.fromState(msg.state)
        when (pkState) {
            LinkPKState.PK_ING -> {
                startTimer(msg.startTime, msg.duration.toInt(), pkState)
            }
            LinkPKState.PUNISHMENT_TIME -> {
                // Sets the label on the state object itself, and the countdown text reads this
                // label on every tick.
                pkState.stateName = msg.timeTip.stringOrEmpty()
                // The panel rises from the flag-bar point for msg.stage. Closing it clears the
                // icon (0 falls to the else branch) and starts the punishment countdown, the
                // result animation and the final flag-bar update.
                showRoundResultPanel(msg.toFlagRoundResult(), getStagePoint(msg.stage)) {
                    // The view may have been detached while the panel was open, so nothing is
                    // touched after that.
                    if (!isAttachedToWindow) return@showRoundResultPanel
                    LogUtil.i("[LinkFlagGame][roundResultPanelDismiss][last stage]")
                    updateRoundIcon(0)
                    startTimer(msg.startTime, msg.duration.toInt(), pkState)
                    showPKResult(msg)
                    updateFlagBarView(msg.myRoomPKResult, msg.otherRoomPKResult, msg.stage)
                }
            }
            else -> {
                //maybe idle, ignore
            }
        }
    }

    /**
     * 开始计时
     * @param startTime 开始时间
     * @param duration 持续时间
     */
    private fun startTimer(startTime: Long, duration: Int, state:LinkPKState) {
        val serverTime = ServerTimeUtils.serverTime
        val remain = LinkTimeUtils.getRemainingSeconds(startTime, serverTime, duration.toLong())
        // Shows the first value at once, before the first tick arrives.
        updateTimeText(state.stateName, remain)
        timerDisposable?.dispose()
        // Emits 0..remain right away and then once per second, mapped to remain..0. For example,
        // remain 3 gives ticks 0,1,2,3, which show 3,2,1,0.
        timerDisposable = Flowable.intervalRange(0L, remain + 1L, 0, 1, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain()).map {
                remain - it
            }.subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, time: Long?) {
                    if (success && time != null) {
                        updateTimeText(state.stateName, time)
                    }
                }

                // Only the punishment countdown asks to leave the link game when it runs out; the
                // PK countdown just stops.
                override fun onComplete() {
                    super.onComplete()
                    if (state == LinkPKState.PUNISHMENT_TIME) {
                        LiveHelper.postEvent(LiveEvent.ExitLinkGameEvent(false))
                    }
                }
            })
    }

    private fun updateTimeText(status: String, residueTime: Long) {
        val time = LinkTimeUtils.formatClock(residueTime)
        tvPkTime.text = formatString(R.string.stm_link_time, status, time)
    }

    private fun enterStage() {
        // The entry animation, the flag-bar round and the timer start here only for stage 1. Later
        // stages get them from applyFlagResult.
        if (stageInfo?.stage == 1) {
            showAnimation()
            footer?.showAnimation()
            flagBarView.updateRound(stageInfo?.stage.intOrZero())
            resumePKTimer()
        }
    }

    private fun showAnimation() {
        please {
            // The container is made fully transparent before the animation starts.
            clContainer.alpha = 0f
            i(clContainer) {
                l()
            }
        }.start()
    }

    private fun scheduleRoundIconAnim(delayTime:Long = 0){
        val info = stageInfo ?: return
        // Measures the icon's position in the window when the runnable runs, after layout. The
        // stage animation starts from that point, and the third argument is true only for stage 1.
        delayRunnable = Runnable {
            if (!isAttachedToWindow){
                return@Runnable
            }
            val location = IntArray(2)
            ivRoundIcon.getLocationInWindow(location)
            val point = AnimationPoint(ivRoundIcon.width , ivRoundIcon.height, location[0], location[1])
            roundView.showStage(point,info, info.stage == 1)
        }.also {
            postDelayed(it, delayTime)
        }
    }

    private fun applyFlagResult(msg: LinkFlagResultMessage, stage: Int) {
        // By this point stageInfo already holds the next stage. So the buff and timer come from
        // the next stage, the flag bar shows the finished stage, and the round counter moves to
        // nextStage, or to 0 when it is missing.
        pkScore.resetProgress()
        footer?.updatePkBuff(stageInfo?.pkBuffInfo)
        resumePKTimer()
        updateFlagBarView(msg.pkResult?.myRoomPKResult, msg.pkResult?.otherRoomPKResult, stage)
        flagBarView.updateRound(msg.nextStage?.stage ?: 0)
    }

    private fun resumePKTimer() {
        startTimer(stageInfo?.startTime.longOrZero(), stageInfo?.duration.intOrZero(), LinkPKState.PK_ING)
    }

    private fun showPKResult(msg: AVPKLinkResultMessage) {
        val gameResult = msg.myRoomPKResult?.gameResult.stringOrEmpty()
        // The finish block is set before the animation starts. When it ends, the message's
        // pkResult JSON is sent on as a Doric event.
        resultView.setAnimationFinishBlock {
            if (!isAttachedToWindow) return@setAnimationFinishBlock
            val mapString = msg.dataJSONObject.getJSONObject("pkResult")?.toJSONString()
            LiveHelper.postEvent(LiveEvent.DoricEvent("DoricEvent_ShowFlagPKResult", mapString.stringOrEmpty()))
        }
        resultView.showGameResult(gameResult)
    }

    private fun showRoundResultPanel(
        result: FlagRoundResult,
        point: AnimationPoint?,
        dismissBlock: () -> Unit
    ) {
        val panel = LinkFlagRoundResultPanel.newInstance(result, point)
        // The callback is attached before the panel is shown.
        panel.setDismissCallback {
            dismissBlock.invoke()
        }
        fragmentManagerProvider?.invoke()?.run {
            LogUtil.i("[LinkFlagGame][showRoundResultPanel]")
            panel.show(this)
        }
    }

    private fun handleFlagResult(msg: LinkFlagResultMessage) {
        // Results without a next stage do nothing here.
        if (msg.hasNextStage()) {
            // show round result panel
            stageInfo = msg.nextStage
            val currentStage = msg.currentStage
            showRoundResultPanel(msg.toFlagRoundResult(), getStagePoint(currentStage)) {
                if (!isAttachedToWindow) return@showRoundResultPanel
                LogUtil.i("[LinkFlagGame][roundResultPanelDismiss][refreshNextStage]")
                applyFlagResult(msg, currentStage)
                // Waits 1000 ms after the panel closes before the next stage animation starts from
                // the icon.
                scheduleRoundIconAnim(1000)
            }
        }
    }

    private fun updateStickers(msg: AVPKLinkResultMessage) {
        // Does nothing unless link stickers are active. Otherwise it registers the game result
        // with the punishment state, then applies the audio or video sticker path based on
        // linkData.
        if (!StmStickerManager.getLinkStickerActive()) return
        val gameResult = msg.myRoomPKResult?.gameResult.stringOrEmpty()
        provideService(LinkPKGameResult(gameResult, LinkPKState.PUNISHMENT_TIME.state))
        if (linkData.isOnlyAudio.booleanOrFalse()) {
            StmLinkPKGameSticker.instance.audioLinkHandleStick()
        } else {
            StmLinkPKGameSticker.instance.videoLinkHandleStick()
        }
    }

    // The default is read at call time. Stages 1 to 3 select their icons, and any other value,
    // including null or 0, clears the image.
    private fun updateRoundIcon(stage: Int? = stageInfo?.stage) {
        when (stage) {
            1 -> ivRoundIcon.setImageResource(R.drawable.livecommon_seize_flag_round_one)
            2 -> ivRoundIcon.setImageResource(R.drawable.livecommon_seize_flag_round_two)
            3 -> ivRoundIcon.setImageResource(R.drawable.livecoomon_seize_flag_round_three)
            else -> ivRoundIcon.setImageDrawable(null)
        }
    }

    // A missing room result becomes an empty string, and both sides are given the same stage.
    private fun updateFlagBarView(myRoomResult: PKRoomResult?, otherRoomResult: PKRoomResult?, stage: Int) {
        val myResult = myRoomResult?.result.stringOrEmpty()
        val otherResult = otherRoomResult?.result.stringOrEmpty()
        LogUtil.i("[LinkFlagGame][updateFlagBarView][leftResult_$myResult][rightResult_$otherResult][stage_$stage]")
        flagBarView.updateOurSideState(myResult, stage)
        flagBarView.updateFrontSideState(otherResult, stage)
    }

    // Returns whatever point the flag bar gives for the stage, which may be null; a null point is
    // handed to the panel as it is.
    private fun getStagePoint(stage: Int) : AnimationPoint?{
        return flagBarView.getAnimationPoint(stage)
    }
}
