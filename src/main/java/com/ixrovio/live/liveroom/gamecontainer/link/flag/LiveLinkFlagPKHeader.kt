/*
 * Drives a header view for a two-room flag-capture PK, shown during a live room link, that shows
 * the round icon, a countdown, a score progress bar and per-round flag states. A FlagPkModel
 * arrives from an API fetch or from the link extra data, and updateView stores it in pkModel and
 * redraws everything from it. Room messages then either push score changes or end a round:
 * handleRoundEnd edits pkModel in place, shows a result panel, and redraws when that panel is
 * dismissed. SEI data whose state or stage is ahead of pkModel triggers a new fetch, and hideGame,
 * also run on detach, stops timers, pending callbacks and requests.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.flag

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.im.msg.LiveLinkPKResultMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.gamecontainer.link.base.formatDuration
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.dialog.LinkFlagRoundResultPanel
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.link.entity.FlagStageModel
import com.ixrovio.livecommon.link.entity.PKRoomModel
import com.ixrovio.livecommon.link.utils.addRoundResult
import com.ixrovio.livecommon.link.utils.toFlagRoundResult
import com.ixrovio.livecommon.link.utils.normalizeBuffInfo
import com.ixrovio.livecommon.link.utils.toPkStageInfo
import com.ixrovio.livecommon.link.utils.toRoomPkInfo
import com.ixrovio.livecommon.link.utils.LiveStickerDownLoadManager
import com.ixrovio.livecommon.link.widget.AnimationPoint
import com.ixrovio.livecommon.link.widget.LinkFlagGameResultView
import com.ixrovio.livecommon.link.widget.LinkFlagRoundView
import com.ixrovio.livecommon.link.widget.LiveLinkFlagPkBarView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.PKBuffInfo
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * 占旗 Header
 *
 */
class LiveLinkFlagPKHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView, IDriverDecorView {

    /**
     * Kept from showLinkGame; linkExtraData's flagInfo is the model used when showGameStart is
     * called with inRoomStart true, so showLinkGame must run first or that path draws nothing.
     */
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null

    private var countDownDisposable: Disposable? = null
    private val disposables = CompositeDisposable()

    /**
     * Latest model drawn by updateView; room messages, SEI checks and result-panel dismiss
     * callbacks all read it, and handleRoundEnd mutates it directly before redrawing.
     */
    private var pkModel: FlagPkModel? = null
    private var timeStamp: Long = 0L
    /**
     * Pending task that measures the round icon and starts the stage animation; kept so it can be
     * removed before a new one is posted and in hideGame.
     */
    private var positionUpdater: Runnable? = null
    /**
     * Footer paired with this header; it is shown and given flag state at the same moments as the
     * header.
     */
    private var footer : LiveLinkFlagPKFooter ?=null
    private var fragmentManager: FragmentManager ? = null
    /**
     * Lookups by view id, filled lazily by findViewCached.
     */
    private var viewCache : HashMap<Int,View?> ?= null
    /**
     * Passed inverted to the round view's adjustTopMargin in showGameStart.
     */
    private var isVideoType = true
    /**
     * The cast throws ClassCastException for a non-null view that is not a LiveLinkFlagPKFooter;
     * null clears the footer.
     */
    override fun setFooter(view: View?) {
        footer = view as LiveLinkFlagPKFooter?
    }

    override fun setPopup(popup: View?) {

    }

    /**
     * Inflates the header layout into this view and styles the countdown text with the Din font
     * and a nine-patch background.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_flag_pk_header, this, true)
        DinFontUtils.applyDinFont(findViewCached<TextView>(R.id.tvLinkTime))
        ImageLoaderNew.displayPoint9Drawable(
            R.drawable.livecommon_bg_video_link_time_bottom,
            findViewCached<TextView>(R.id.tvLinkTime)
        )

    }

    /**
     * Returns the view for an id, cast unchecked to the requested type. A found view is stored in
     * the map; a lookup that returns null is not kept, since the next call sees null again and
     * repeats findViewById.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(viewId:Int):T{
        if(viewCache == null){
            viewCache = HashMap()
        }
        var cache = viewCache?.get(viewId)
        if(cache == null) {
            cache = findViewById(viewId)
            viewCache?.put(viewId, cache)
        }
        return cache as T
    }



    override fun onLiveEvent(liveEvent: LiveEvent) {
    }

    /**
     * Handles all messages on the UI thread. Score changes are applied unless the model's state is
     * 2, and they are applied even before any model exists. Round results and final PK results are
     * dropped until a model has been loaded, because handleRoundEnd edits pkModel.
     */
    override fun onRoomMessage(message: CRoomMessage) {
        runOnUiThread {
            if (message is AVPKLinkScoreChangeMessage) {
                if (pkModel == null || pkModel?.state != 2) {
                    findViewCached<PKProgressContainer>(R.id.pkProgressContainer).onPkScoreChanged(message)
                }
            } else if (message is LinkFlagResultMessage) {
                if (pkModel == null) return@runOnUiThread
                // Buff info for the coming round is normalized before handleRoundEnd copies it
                // into pkModel.
                message.nextStage?.pkBuffInfo.normalizeBuffInfo()
                handleRoundEnd(message, null)
            } else if (message is LiveLinkPKResultMessage) {
                if (pkModel == null) return@runOnUiThread
                handleRoundEnd(null, message)
            }
        }
    }

    /**
     * Stops the bar's flow lights, cancels a pending stage animation, disposes the countdown and
     * clears in-flight requests.
     */
    override fun hideGame() {
        findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK)?.releaseFlowLights()
        findViewCached<YppImageView>(R.id.ivRoundIcon).removeCallbacks(positionUpdater)
        //关闭定时器
        countDownDisposable?.dispose()
        countDownDisposable = null

        // clear, not dispose, keeps the CompositeDisposable usable for later requests.
        disposables.clear()
    }

    /**
     * Fetches fresh info only when SEI is ahead of the local model; a null SEI or model state
     * counts as 0. Example: local state 1 at stage 1, SEI state 1 at stage 2, which fetches; SEI
     * state 2, which fetches; SEI state 1 at stage 1, which does nothing.
     */
    override fun onSeiReceived(seiData: SEIData) {
        //判断是否要请求pk信息
        if(seiData is SEIData.FlagPKLinkData
            && pkModel != null
            && seiData.stage != null
            && seiData.state != null){
            if(seiData.state?.intOrZero() ?: 0 > pkModel?.state ?: 0){
                requestFlagPkInfo(false)
            }else if(seiData.state?.intOrZero() ?: 0 == pkModel?.state ?: 0 &&
                seiData.state?.intOrZero() ?: 0 == 1
                && seiData.stage?.intOrZero() ?: 0 > pkModel?.stage ?: 0){
                requestFlagPkInfo(false) //拉一下接口拿但前占旗信息
            }
        }
    }

    /**
     * Wraps model room info and buff info in a score-change message so the progress container
     * follows the same path as live score messages.
     */
    fun dispatchScoreChange(
        myRoomPkInfo: PKRoomModel?,
        otherRoomPkInfo: PKRoomModel?,
        pkBuffInfo: PKBuffInfo?
    ) {
        val msg = AVPKLinkScoreChangeMessage()
        msg.pkBuffInfo = pkBuffInfo
        msg.myRoomPkInfo = myRoomPkInfo.toRoomPkInfo()
        msg.otherRoomPkInfo = otherRoomPkInfo.toRoomPkInfo()
        findViewCached<PKProgressContainer>(R.id.pkProgressContainer).onPkScoreChanged(msg)
    }

    /**
     * The provider is called once, here, and its FragmentManager is kept for showing result
     * panels.
     */
    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {
        fragmentManager = provider()
    }



    /**
     * 数据拉取
     * */
    private fun requestFlagPkInfo(withDecorAnim: Boolean) {
        // Without a room id there is nothing to fetch, so it only logs.
        if (TextUtils.isEmpty(LiveRepository.getInstance().liveRoomId)) {
            LogUtil.i("[LiveRoom][LinkProcess] LiveLinkFlagPKHeader liveroomId is null")
            return
        }
        LiveApiNew.getFlagPKInfo(LiveRepository.getInstance().liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<FlagPkModel>() {
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    LogUtil.log("VideoLinkPkHeader PK信息获取失败")
                    ToastUtil.showToast("PK信息获取失败")
                }
                // On success the buff info is normalized and the model is redrawn without a reset.
                // On failure a toast is shown and the current view stays as it is.
                override fun onSuccesses(model: FlagPkModel?) {
                    handleFlagPkInfo(model)
                }

                private fun handleFlagPkInfo(model: FlagPkModel?) {
                    model?.pkBuffInfo?.let { buff ->
                        buff.normalizeBuffInfo()
                    }
                    updateView(model, withDecorAnim,false);
                }
            }).addTo(disposables)
    }

    /**
     * Sets up the round view callbacks and schedules the stage animation. With withDecorAnim, the
     * header and footer appear only when the round view calls its begin block. Without it, an
     * empty block replaces any earlier one and both appear at once. The round icon stays hidden
     * until the finish block runs.
     */
    private fun startRoundBeginAnim(
        withDecorAnim: Boolean,
        stageInfo: FlagPKStageInfo?,
        needPKAnimation: Boolean,
        needReset: Boolean
    ) {
        stageInfo ?: return
        if (withDecorAnim) {
            findViewCached<LinkFlagRoundView>(R.id.roundView).setOutBeginBlock {
                showDecorView(withDecorAnim)
                footer?.showFooterView(withDecorAnim);
            }
        } else {
            findViewCached<LinkFlagRoundView>(R.id.roundView).setOutBeginBlock {  }
            showDecorView(withDecorAnim)
            footer?.showFooterView(withDecorAnim)
        }

        findViewCached<YppImageView>(R.id.ivRoundIcon).visibleOrInvisible(false)
        findViewCached<LinkFlagRoundView>(R.id.roundView).setOutFinishBlock {
            findViewCached<YppImageView>(R.id.ivRoundIcon).visibleOrInvisible(true)
            //配置占旗引导
            val flagGuide = LivePreference.getInstance().shouldShowFlagGuide()
            if (flagGuide) {
                val popup = LiveLinkFlagGuidePopup(context)
                post {
                    val x = 0
                    // Example: screen width 1080, chatBottomSpace 200, 43dp = 129px gives y = 810
                    // + 200 - 129 = 881.
                    val y =
                        LuxScreenUtil.getScreenWidth() * 3 / 4 + LiveSpace.chatBottomSpace - LuxScreenUtil.dp2px(
                            43F
                        )

                    popup.showAt(x, y)
                }
            }
        }

        // Any earlier pending updater is removed first so only one stage animation is scheduled at
        // a time.
        findViewCached<YppImageView>(R.id.ivRoundIcon).removeCallbacks(positionUpdater)
        // Reads the icon's window position and size at run time so showStage animates toward where
        // the icon actually sits; it does nothing if the view has been detached in the meantime.
        positionUpdater = Runnable {
            if (!isAttachedToWindow) return@Runnable
            val location = IntArray(2)
            val icon = findViewCached<YppImageView>(R.id.ivRoundIcon)
            icon.getLocationInWindow(location)
            val w = icon.width
            val h = icon.height
            val animationPoint = AnimationPoint(
                w,
                h,
                location[0],
                location[1]
            )
            findViewCached<LinkFlagRoundView>(R.id.roundView).showStage(
                animationPoint,
                stageInfo,
                needPKAnimation
            )
        }
        // After a round reset, the 1000 ms delay gives the reset view time before measuring;
        // otherwise the updater is posted with no delay.
        val delay = (if (needReset) 1000L else 0L)
        positionUpdater?.let {
            findViewCached<YppImageView>(R.id.ivRoundIcon).postDelayed(
                it,
                delay
            )
        }

        findViewCached<YppImageView>(R.id.ivRoundIcon).setOnClickListener {
            LuxToast.show("点亮2面旗帜即可获胜")
        }
    }

    /**
     * Applies one of two messages to pkModel and shows the result panel. A round result with a
     * nextStage moves the model to that stage and appends this round for both rooms. A final PK
     * result sets the end state and overall results and appends the round for the current stage.
     */
    private fun handleRoundEnd(
        message: LinkFlagResultMessage?,
        resultMsg: LiveLinkPKResultMessage?
    ) {
        message?.let {
            // A round message without pkResult returns from the whole method, so no model change
            // and no panel.
            val pkResult = message.pkResult ?: return

            pkModel?.let {
                // Without a next stage, the model keeps its stage, state and timing and only gets
                // the round result appended.
                if (message.hasNextStage()) { //还有下一回合
                    it.startTime = message.nextStage?.startTime
                    it.stage = message.nextStage?.stage
                    it.state = message.nextStage?.state
                    it.duration = message.nextStage?.duration
                    it.pkBuffInfo = message.nextStage?.pkBuffInfo
                }

                // Both room infos are created if missing so the round results below are never
                // dropped.
                if (it.myRoomPkInfo == null )it.myRoomPkInfo = PKRoomModel()
                if (it.otherRoomPkInfo == null ) it.otherRoomPkInfo = PKRoomModel()

                //追加游戏结果数据
                it.myRoomPkInfo?.addRoundResult(
                    FlagStageModel(
                        message.currentStage,
                        pkResult.myRoomPKResult?.result
                    )
                )

                it.otherRoomPkInfo?.addRoundResult(
                    FlagStageModel(
                        message.currentStage,
                        pkResult.otherRoomPKResult?.result
                    )
                )
            }

            // Here it is the round message, not the model; the panel is anchored at the bar
            // position of the finished round.
            val panel = LinkFlagRoundResultPanel.newInstance(
                it.toFlagRoundResult(),
                findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK).getAnimationPoint(it.currentStage.intOrZero())
            )
            // Dismissal redraws with needReset true: the progress bar is reset and the next stage
            // animation waits 1000 ms. The isAttachedToWindow check skips the redraw if the header
            // is gone.
            panel.setDismissCallback {
                if (isAttachedToWindow) {
                    updateView(pkModel, false, true);
                }
            }
            panel.show(fragmentManager)

        } ?: run {

            // Final-result path, used only when no round message was given.
            resultMsg?.let {

                pkModel?.let {
                    it.startTime = resultMsg.startTime
                    it.state = resultMsg.state
                    it.duration = resultMsg.duration.toInt()
                    it.timeTip = resultMsg.timeTip
                    if (it.myRoomPkInfo == null )it.myRoomPkInfo = PKRoomModel()
                    if (it.otherRoomPkInfo == null ) it.otherRoomPkInfo = PKRoomModel()
                    // The overall game result is stored per room; updateView reads the local
                    // room's result when the state is 2.
                    it.myRoomPkInfo?.result = resultMsg.myRoomPKResult?.gameResult
                    it.otherRoomPkInfo?.result = resultMsg.otherRoomPKResult?.gameResult

                    //追加游戏结果数据
                    it.myRoomPkInfo?.addRoundResult(
                        FlagStageModel(
                            it.stage,
                            resultMsg.myRoomPKResult?.result
                        )
                    )

                    // The stage is never advanced on this path, so the final round is recorded
                    // under the model's current stage.
                    it.otherRoomPkInfo?.addRoundResult(
                        FlagStageModel(
                            it.stage,
                            resultMsg.otherRoomPKResult?.result
                        )
                    )
                }

                // The panel is anchored at the current stage's bar position, or stage 1 if there
                // is no stage.
                val panel = LinkFlagRoundResultPanel.newInstance(
                    resultMsg.toFlagRoundResult(),
                    findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK).getAnimationPoint(pkModel?.stage ?: 1)
                )
                // Dismissal redraws with decor animation and without a reset, so the result
                // animation plays.
                panel.setDismissCallback {
                    if (isAttachedToWindow) {
                        updateView(pkModel, true, false);
                    }
                }
                panel.show(fragmentManager)
            }
        }

    }

    /**
     * Makes the header layout visible, fading it in over 200 ms when animated. When the model's
     * state is 1, the bar gets the current stage as its round; for any other state its flow light
     * is cancelled.
     */
    private fun showDecorView(withAnim: Boolean) {
        if (withAnim) {
            please(200L) {
                findViewCached<ConstraintLayout>(R.id.headerPKLayout).alpha = 0f
                findViewCached<ConstraintLayout>(R.id.headerPKLayout).visibleOrInvisible(true)
                i(findViewCached<ConstraintLayout>(R.id.headerPKLayout)) {
                    l()
                }
            }.w {
                if (pkModel?.state == 1) {
                    findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK)?.updateRound(
                        pkModel?.stage.intOrZero()
                    )
                } else {
                    findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK).cancelFlowLight()
                }
            }.start()
        } else {
            findViewCached<ConstraintLayout>(R.id.headerPKLayout).visibleOrInvisible(true)
            if (pkModel?.state == 1) {
                findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK)?.updateRound(
                    pkModel?.stage.intOrZero()
                )
            } else {
                findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK).cancelFlowLight()
            }
        }
    }




    /**
     * Timers and posted callbacks are stopped before the view is detached.
     */
    override fun onDetachedFromWindow() {
        hideGame()
        super.onDetachedFromWindow()
    }



    /**
     * 顶部View的 各种UI更新
     * */

    @SuppressLint("SetTextI18n")
    private fun startCountDown(start: Long, prefix: String) {
        // A non-positive count returns before any earlier countdown is disposed.
        if (start <= 0) return
        countDownDisposable?.dispose()
        findViewCached<TextView>(R.id.tvLinkTime).text = start.formatDuration();
        // Emits once a second starting at once, counting down to 0. Example: start 45 gives 46
        // ticks showing 45, 44 … 0, each after the prefix. The text set just above has no prefix,
        // and the first tick replaces it.
        countDownDisposable = Observable.intervalRange(0, start + 1, 0, 1, TimeUnit.SECONDS)
            .map { t -> start - t }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val time = it.formatDuration()
                findViewCached<TextView>(R.id.tvLinkTime).text = "$prefix $time"
            }
    }




    /**
     * Adjusts the round view margin for the link type, then draws either the cached flagInfo with
     * the PK animation or a freshly fetched model.
     */
    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        if (!isAttachedToWindow) return
        findViewCached<LinkFlagRoundView>(R.id.roundView).adjustTopMargin(!isVideoType)
        if (inRoomStart) {
            updateView(linkExtraData?.flagInfo, shouldShowAnim,false, needPKAnimation = true)
        } else {
            requestFlagPkInfo(shouldShowAnim)
        }
    }

    /**
     * Redraws the whole header from a model and stores it as pkModel; a null model changes
     * nothing.
     */
    private fun updateView(
        model: FlagPkModel?,
        withDecorAnim: Boolean,
        needReset: Boolean,
        needPKAnimation: Boolean = false
    ) {
        model ?: return
        pkModel = model
        // The punish pendant file is downloaded ahead of time so it is ready when the result
        // animation ends.
        model.punishPendant?.pendantFile?.let {
            LiveStickerDownLoadManager.instance.downloadIfMissing(it)
        }
        // Stages 1 to 3 pick the round icon; any other stage leaves the previous image.
        when (pkModel?.stage) {
            1 -> {
                findViewCached<YppImageView>(R.id.ivRoundIcon).setImageResource(R.drawable.livecommon_seize_flag_round_one)
            }
            2 -> {
                findViewCached<YppImageView>(R.id.ivRoundIcon).setImageResource(R.drawable.livecommon_seize_flag_round_two)
            }
            3 -> {
                findViewCached<YppImageView>(R.id.ivRoundIcon).setImageResource(R.drawable.livecoomon_seize_flag_round_three)
            }
        }
        // Remaining seconds = (duration × 1000 − elapsed ms since the server start time) / 1000.
        // Example: duration 60 and 15000 ms elapsed gives 45.
        val startTime = model.startTime.longOrZero()
        val duration = model.duration.intOrZero() * 1000
        val currentDuration = ServerTimeUtils.getElapsedTime(startTime)
        val seconds = (duration - currentDuration) / 1000

        // For state 1, a "PK" countdown runs and the round animation is set up. For state 2, the
        // model's timeTip is the countdown prefix, the round icon is hidden and the game result is
        // shown. Any other state only refreshes the flags and the footer.
        when (pkModel?.state) {
            1 -> {
                startCountDown(seconds, "PK")
                startRoundBeginAnim(withDecorAnim, model.toPkStageInfo(), needPKAnimation, needReset)
                // After a reset the progress bar starts empty; otherwise it is filled from the
                // model's room scores.
                if (needReset) {
                    findViewCached<PKProgressContainer>(R.id.pkProgressContainer)?.resetProgress()
                } else {
                    dispatchScoreChange(
                        model?.myRoomPkInfo,
                        model?.otherRoomPkInfo,
                        model?.pkBuffInfo
                    )
                }

            }
            2 -> {
                startCountDown(seconds, model?.timeTip.stringOrEmpty())
                findViewCached<YppImageView>(R.id.ivRoundIcon).visibleOrInvisible(false)
                findViewCached<LinkFlagGameResultView>(R.id.resultView).showGameResult(
                    model?.myRoomPkInfo?.result.stringOrEmpty(),
                    withDecorAnim
                )

                // 结果动效完成播放音频惩罚动效
                if (withDecorAnim) {
                    // With animation, the audio punish-face event is posted only after the result
                    // animation finishes. It needs a pendant file of type 1 with a positive
                    // duration, and its resolved local path.
                    findViewCached<LinkFlagGameResultView>(R.id.resultView).setAnimationFinishBlock {
                        pkModel?.punishPendant?.pendantFile?.let { punishPendant ->
                            if (pkModel?.punishPendant?.type == 1 && (pkModel?.punishPendant?.duration.intOrZero() > 0)) {
                                LiveStickerDownLoadManager.instance
                                    .getResPath(punishPendant) { path ->
                                        EventBus.getDefault().post(
                                            LiveEvent.ShowAudioPunishFaceEvent(
                                                pkModel?.punishPendant?.duration,
                                                pkModel?.punishPendant?.startTime,
                                                model?.myRoomPkInfo?.result.stringOrEmpty(),
                                                path
                                            )
                                        )
                                    }
                            }
                        }
                    }
                } else {
                    // Without animation, the same event is posted right away when those conditions
                    // hold.
                    pkModel?.punishPendant?.pendantFile?.let { punishPendant ->
                        if (pkModel?.punishPendant?.type == 1 && (pkModel?.punishPendant?.duration.intOrZero() > 0)) {
                            LiveStickerDownLoadManager.instance
                                .getResPath(punishPendant) { path ->
                                    EventBus.getDefault().post(
                                        LiveEvent.ShowAudioPunishFaceEvent(
                                            pkModel?.punishPendant?.duration,
                                            pkModel?.punishPendant?.startTime,
                                            model?.myRoomPkInfo?.result.stringOrEmpty(),
                                            path
                                        )
                                    )
                                }
                        }
                    }
                }
                // The header and footer are shown without animation, since the result view carries
                // its own animation.
                showDecorView(false)
                footer?.showFooterView(false);
            }
        }
        //处理旗帜点亮状态
        model?.let {
            // Flag states are replayed only when both rooms have info. Each stage entry lights the
            // matching flag on its side of the bar.
            if (it.myRoomPkInfo == null || it.otherRoomPkInfo == null) return@let

            it.myRoomPkInfo?.pkStageList?.forEach {
                findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK).updateOurSideState(
                    it.result.stringOrEmpty(),
                    it.stage.intOrZero()
                )
            }

            it.otherRoomPkInfo?.pkStageList?.forEach {
                findViewCached<LiveLinkFlagPkBarView>(R.id.barFlagPK).updateFrontSideState(
                    it.result.stringOrEmpty(),
                    it.stage.intOrZero()
                )
            }
        }

        // The footer gets every model drawn here, including ones whose room info is missing.
        footer?.updateFlagState(model, withDecorAnim,needReset)
    }

    /**
     * Only stores data; nothing is drawn until showGameStart.
     */
    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData,videoType:Boolean) {
        linkData = data
        linkExtraData = extraData
        timeStamp = extraData.timeStamp
        isVideoType = videoType
    }
}
