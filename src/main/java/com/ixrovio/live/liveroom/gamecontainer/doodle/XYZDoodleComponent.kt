/*
 * Runs a draw-and-guess game overlay inside a live room, driven by room lifecycle callbacks, bus
 * events and room IM messages. A game starts from a DoodleGameMessage, or on restore from game
 * info fetched through LiveApi. beginDoodleGame marks the game as running, joins an RTS whiteboard
 * conference when the user is logged in, inflates the panel lazily and starts a per-second
 * countdown that covers the ready and game phases. Whiteboard strokes reach the panel through
 * DataHandlerFunction. A game ends on a settlement message, on countdown expiry or on certain room
 * refreshes, and while a game runs, typed chat text is submitted as a guess instead of being sent
 * as chat.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.DoodleGameMessage.DoodleGameInfo
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.StringSpecialUtil
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.DoodleStreamData
import com.ixrovio.live.liveroom.common.data.bean.DrawGuessResult
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.dialog.LiveLoginDialog
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.helper.LiveEmpiricHelper
import com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess.DrawGuessGuideManager
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.IIMChannel
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.LiveRTSDriver
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.OnRTSResultListener
import com.ixrovio.live.liveroom.gamecontainer.doodle.view.DoodlePanelView
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.util.SpanUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError
import com.velvatra.monitor.MyMonitorService

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.nio.charset.StandardCharsets
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 你画我猜组件
 */
class XYZDoodleComponent : BaseComponent() {

    /**
     * Inflated from the ViewStub on the first game start and reused for later games until
     * onDestroy drops the reference.
     */
    private var doodlePanelView: DoodlePanelView? = null
    /**
     * Inflated together with the panel; it shows the sponsor label and may open the sponsor's
     * profile when clicked.
     */
    private var doodleSupportView: TextView? = null
    private var applyDialog: DoodleApplyDialog? = null
    /**
     * Info of the running game; cleared by the end, stop, exit and destroy paths.
     */
    private var doodleGameInfo: DoodleGameInfo? = null
    /**
     * Guards beginDoodleGame against a second start and decides in sendEncodeMessage whether text
     * is a guess or plain chat.
     */
    private var isDoodleGaming: Boolean = false // 表示你画我猜是否在进行中
    /**
     * Five-second timer from endDoodleGame that hides the panel; releaseDelayJob disposes it so
     * that a game starting within those seconds keeps its panel.
     */
    private var delayRemovePanelJob: Disposable? = null
    /**
     * Set once the login dialog has been shown, so repeated start messages while logged out do not
     * stack dialogs; reset on exit and destroy.
     */
    private var isTriggerLogin: Boolean = false

    /**
     * Set just before joinRTSSession and cleared by leaveRTSSession, which does nothing while it
     * is false, so each join is closed at most once.
     */
    private var isRTSInit: Boolean = false
    private var conference: RTSConference? = null
    /**
     * Receives whiteboard data for the current conference; a new one is created on each join and
     * dropped on leave.
     */
    private var mDataHandler: DataHandlerFunction? = null
    /**
     * Held so that stopCountdown can dispose the running countdown when the game ends or the room
     * is left.
     */
    private var countDownSubscriber: SimpleSubscriber<Long>? = null
    /**
     * Last non-negative seconds-left value reported by the countdown.
     */
    private var doodleRemainTime: Int = 0


    override fun onChangeOrientation(isVertical: Boolean) {}

    /**
     * Tears down like onRoomExit and also drops the panel reference; leaveRTSSession runs before
     * isRTSInit is reset, because it skips its work once that flag is false.
     */
    override fun onDestroy() {
        // When the dispatcher reports the call as handled, the body is skipped; every method in
        // this class starts with the same check.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 5).isSupported) {
            return
        }
        // AppMethodBeat i and o calls with the same number bracket each body, and every early
        // return below calls o first so that each i is matched.
        AppMethodBeat.i(86765);
        super.onDestroy()
        leaveRTSSession()
        releaseDelayJob()
        stopCountdown()
        doodlePanelView = null
        doodleGameInfo = null
        applyDialog?.dismiss()
        doodleRemainTime = 0
        isTriggerLogin = false
        isDoodleGaming = false
        isRTSInit = false
        AppMethodBeat.o(86765);
    }

    /**
     * Apply-dialog clicks with action 1 open the dialog for the given source and action 2
     * dismisses it; any other action is ignored.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5407, 7).isSupported) {
            return
        }
        AppMethodBeat.i(86767);
        when (event) {
            is LiveEvent.DoodleClickEvent -> {
                if (event.action == 1) {
                    showApplyDialog(event.from)
                } else if (event.action == 2) {
                    applyDialog?.dismiss()
                }
            }
            is LiveEvent.EncodeMsgEvent -> {
                sendEncodeMessage(event)
            }
            is LiveEvent.GameRestoreEvent -> {
                // Only a restore for the "DRAW" scene refetches the room's current game, which
                // then starts with preparing set to true.
                if (event.scene == "DRAW") {
                    joinDoodleGame(LiveRepository.getInstance().getLiveRoomId())
                }
            }
        }
        AppMethodBeat.o(86767);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5407, 8).isSupported) {
            return
        }
        AppMethodBeat.i(86770);
        // Both branches touch views and dialogs, so the work is posted with runOnUiThread.
        runOnUiThread {
            if (message is DoodleGameMessage) {
                // A live start message passes preparing as false, so no earlier strokes are loaded
                // for it.
                beginDoodleGame(message.gameInfo, false)
            } else if (message is DoodleSettleMessage) {
                gameSettle(message)
            }
        }
        AppMethodBeat.o(86770);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 4).isSupported) {
            return
        }
        AppMethodBeat.i(86761);
        super.onResume()
        // Whenever the component resumes, the call is forwarded to the inflated panel, if there is
        // one.
        doodlePanelView?.pauseDoodle()
        AppMethodBeat.o(86761);
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5407, 1).isSupported) {
            return
        }
        AppMethodBeat.i(86739);
        AppMethodBeat.o(86739);
    }

    /**
     * Resets every game flag and timer but leaves the panel views as they are; leaveRTSSession
     * must run while isRTSInit still holds its value.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5407, 3).isSupported) {
            return
        }
        AppMethodBeat.i(86757);
        leaveRTSSession()
        releaseDelayJob()
        stopCountdown()
        isDoodleGaming = false
        doodleGameInfo = null
        applyDialog?.dismiss()
        doodleRemainTime = 0
        isTriggerLogin = false
        isRTSInit = false
        AppMethodBeat.o(86757);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 5407, 2).isSupported) {
            return
        }
        AppMethodBeat.i(86743);
        // Only switch, close and turn refreshes stop the game; stopDoodleGame hides the panel at
        // once instead of after the five-second delay that endDoodleGame uses.
        when (type) {
            RefreshType.SWITCH, RefreshType.CLOSE, RefreshType.TURN -> {
                stopDoodleGame()
                applyDialog?.dismiss()
            }
            else -> {}
        }
        AppMethodBeat.o(86743);
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5407, 0).isSupported) {
            return
        }
        AppMethodBeat.i(86734);
        // Hides only the views; game flags, the countdown and the conference are left unchanged.
        doodlePanelView?.hide()
        doodleSupportView?.visibility = View.GONE
        AppMethodBeat.o(86734);
    }

    /**
     * preparing is true only for a restored game from joinDoodleGame; the method shows the panel
     * whether or not the user is logged in, but joins the conference only when logged in.
     */
    private fun beginDoodleGame(gameInfo: DoodleGameInfo?, preparing: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(gameInfo, preparing), this, false, 5407, 14).isSupported) {
            return
        }
        AppMethodBeat.i(86825);
        // A running game or missing info is ignored, so a repeated start message cannot restart
        // the countdown or rejoin the conference.
        if (isDoodleGaming || gameInfo == null){
            AppMethodBeat.o(86825);
            return
        }
        // Cancels a pending panel removal from the previous game's end, otherwise the new panel
        // would be hidden a few seconds after it appears.
        releaseDelayJob()
        // joinRTSSession reads channelSwitch back from doodleGameInfo, so both assignments must
        // come before the join.
        gameInfo.channelSwitch = IIMChannel.getState()
        this.doodleGameInfo = gameInfo
        isDoodleGaming = true

        val accountService = AccountService.getInstance()
        if (accountService.isLoggedIn) {
            // Set before the join so that a later leaveRTSSession does not skip the close.
            isRTSInit = true
            joinRTSSession()
            // Only a restored game whose ready phase is already over loads earlier strokes; for
            // example, a restore with readyDuration 0 fetches history, while one with
            // readyDuration 5 does not.
            if (preparing && gameInfo.readyDuration <= 0) {
                getHistoryDoodleData(gameInfo.drawId, LiveRepository.getInstance().liveId)
            }
        } else {
            // While logged out, the game is still shown but no conference is joined, and the login
            // dialog appears only once until exit or destroy.
            if (!isTriggerLogin) {
                isTriggerLogin = true
                currentFragmentManager?.let {
                    LiveLoginDialog.newInstance().show(it)
                }
            }
        }

        // In landscape, an OrientationChangeEvent with value 1 is posted before the panel is
        // shown.
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
        }
        // ViewStub.inflate replaces the stub in the hierarchy, so inflation happens once and later
        // games rely on the stored references.
        if (doodlePanelView == null) {
            val stub = getView<ViewStub>(R.id.doodleViewStub)
            val it = stub?.inflate()
            doodlePanelView = it?.findViewById(R.id.doodlePanelView)
            doodleSupportView = it?.findViewById(R.id.tvSupporter)
        }
        // On the first game, joinRTSSession runs before the panel exists, so the handler only
        // receives the panel here; data that arrives earlier finds no panel and is dropped.
        mDataHandler?.setPanelView(doodlePanelView)
        doodleSupportView?.visibility = View.VISIBLE
        // The label text is built from the sponsor name, the secret flag and the uid.
        val currentSponsorUid = StringSpecialUtil.formatUserName(gameInfo.sponsorName, gameInfo.secret, gameInfo.sponsorUid)
        doodleSupportView?.text = getDoodleSupporter(currentSponsorUid, gameInfo.sponsorType)

        doodleSupportView?.setOnClickListener {
            // Sponsor types 0 and 2 and secret sponsors open nothing; any other type posts a
            // UserClickEvent with the sponsor uid, or an empty string when the uid is null.
            if (gameInfo.sponsorType == 0 || gameInfo.sponsorType == 2 || gameInfo.isSecret) {
                return@setOnClickListener
            }
            LiveHelper.postEvent(LiveEvent.UserClickEvent(gameInfo.sponsorUid.orEmpty()))
        }
        doodlePanelView?.showGame(LiveRepository.getInstance().liveId, LiveRepository.getInstance().chatroomId, LiveRepository.getInstance().anchorShowNo, gameInfo)
        // GameStatus is shared through the provider: it is created on the first game, otherwise
        // its flag is set here, and removeDoodlePanel clears the flag.
        val status = acquire(GameStatus::class.java)
        if (status == null) {
            provide(GameStatus(isDoodleExits = true))
        } else {
            status.isDoodleExits = true
        }
        changeTopMargin()
        postEvent(LiveEvent.RequestLayoutEvent)
        // The countdown spans both phases; for example, readyDuration 5 and gameDuration 60 give
        // 65 seconds.
        startCountdown(gameInfo.readyDuration + gameInfo.gameDuration.toLong())
        // When the current user is the sponsor of a type-3 game, a keyboard guide countdown starts
        // and its disposable joins the composite.
        if (gameInfo.sponsorType == 3 && gameInfo.sponsorUid == LiveUserManager.getInstance().liveUid){
            DrawGuessGuideManager.instance.startKeyBoardCountDown()?.let { addToComposite(it) }
        }
        postEvent(LiveEvent.GamePanelShowEvent(true))
        AppMethodBeat.o(86825);

    }

    /**
     * The top margin is the chat bottom space plus the status bar height, and it is applied only
     * when the panel sits in a ConstraintLayout.
     */
    private fun changeTopMargin() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 16).isSupported) {
            return
        }
        AppMethodBeat.i(86830);
        val params = doodlePanelView?.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            params.topMargin = LiveSpace.chatBottomSpace + LuxStatusBarHelper.getStatusBarHeight(context)
            doodlePanelView?.layoutParams = params
        }
        AppMethodBeat.o(86830);
    }

    /**
     * When a noble barrage is in use and the account's noble has 0 remaining barrages, the
     * provided state is replaced with NobleBarrageState(2); callers re-acquire the state right
     * after this call so they read the replacement.
     */
    private fun checkBarrage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 13).isSupported) {
            return
        }
        AppMethodBeat.i(86800);
        val entity = ProviderServiceUtil.getAccountInfoService().accountInfo
        val noble = entity?.noble
        Provider.instance.acquire(NobleBarrageState::class.java)?.also {
            if (it.isUsingBarrage() && noble != null){
                if (noble.remainBarrages == 0){
                    Provider.instance.provide(NobleBarrageState(2))
                }
            }
        }
        AppMethodBeat.o(86800);
    }

    /**
     * Leaves the conference at once but keeps the panel for five more seconds before
     * removeDoodlePanel; the countdown is stopped even when no game is running.
     */
    private fun endDoodleGame() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 19).isSupported) {
            return
        }
        AppMethodBeat.i(86847);
        if (isDoodleGaming) {
            this.doodleGameInfo = null
            isDoodleGaming = false
            leaveRTSSession()

            // Stored in delayRemovePanelJob so that releaseDelayJob can cancel it when a new game
            // starts.
            delayRemovePanelJob = Flowable.timer(5, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(Consumer<Long> {
                        removeDoodlePanel()
                    })
        }
        stopCountdown()
        AppMethodBeat.o(86847);
    }

    /**
     * Ends the game first, then shows a reward dialog only if the current user appears in the
     * award list and a fragment manager is available.
     */
    private fun gameSettle(message: DoodleSettleMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5407, 9).isSupported) {
            return
        }
        AppMethodBeat.i(86772);
        endDoodleGame()

        val info = message.settleInfo?.awardList?.find { it.uid.isCurrentUserId() }
        if (info != null) {
            currentFragmentManager?.let { manager ->
                val rewardDetail = info.rewardDetail
                // Without rewardDetail, the dialog built from icon and tip is shown; otherwise the
                // detailed dialog is shown and gamePlay is reported, as 0 when absent.
                if (rewardDetail == null){
                    DoodleRewardDialog.newInstance(info.rewardIcon, info.rewardTip).show(manager)
                }else{
                    NewDoodleRewardDialog.newInstance(rewardDetail).show(manager)
                    LiveTraceUtil.reportStarFromAlt(rewardDetail.gamePlay.intOrZero())
                }
            }

        }
        // When the current user sponsored a type-3 game, an end guide countdown starts and joins
        // the composite.
        if (message.settleInfo?.sponsorType == 3 && message.settleInfo?.sponsorUid == LiveUserManager.getInstance().liveUid){
            DrawGuessGuideManager.instance.startEndGuideCountDown()?.let { addToComposite(it) }
        }
        AppMethodBeat.o(86772);
    }

    /**
     * Type 1 builds a label from the given name, type 2 builds the same kind of label around a
     * fixed name, and null or any other type yields a fixed label.
     */
    private fun getDoodleSupporter(sponsorName: String?, sponsorType: Int?): String {
        val result = PatchDispatcher.dispatch(arrayOf(sponsorName, sponsorType), this, false, 5407, 17)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(86831);
        val retult = when (sponsorType) {
            1 -> togetherSupportName(sponsorName)
            2 -> togetherSupportName("主播")
            else -> "免费场"
        }
        AppMethodBeat.o(86831);
        return retult
    }

    /**
     * Loads strokes drawn before a restore; the request runs asynchronously and is tied to the
     * component's composite.
     */
    private fun getHistoryDoodleData(drawId: String?, liveId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(drawId, liveId), this, false, 5407, 22).isSupported) {
            return
        }
        AppMethodBeat.i(86858);
        addToComposite(LiveApi.getDoodleStreams(drawId.orEmpty(), liveId.orEmpty()).subscribeWith(object : XxqResultSubscriber<List<DoodleStreamData>?>() {
            override fun onSuccesses(result: List<DoodleStreamData>?) {
                if (PatchDispatcher.dispatch(arrayOf(result), this, false, 5400, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(86575);
                result?.also { list ->
                    val lineList = LinkedList<DoodleData.XYZWhiteBoardLine>()
                    list.forEach {
                        // Each stream string is turned back into bytes with ISO_8859_1, which maps
                        // every character from 0 to 255 to exactly one byte, and the bytes are
                        // parsed as a whiteboard line.
                        lineList.add(DoodleData.XYZWhiteBoardLine.parseFrom(it.stream.toByteArray(StandardCharsets.ISO_8859_1)))
                    }
                    // The response may arrive after the game has ended, so the lines are drawn
                    // only while a game is still running.
                    if (lineList.isNotEmpty() && isDoodleGaming) {
                        doodlePanelView?.addLines(LiveRepository.getInstance().chatroomId, lineList)
                    }
                }
                AppMethodBeat.o(86575);
            }
        }))
        AppMethodBeat.o(86858);
    }

    /**
     * A null result is ignored; otherwise the fetched info starts the game with preparing set to
     * true.
     */
    private fun joinDoodleGame(liveRoomId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId), this, false, 5407, 10).isSupported) {
            return
        }
        AppMethodBeat.i(86787);
        addToComposite(LiveApi.getDoodleGameInfo(liveRoomId.orEmpty()).subscribeWith(object : XxqResultSubscriber<DoodleGameInfo?>() {
            override fun onSuccesses(result: DoodleGameInfo?) {
                if (PatchDispatcher.dispatch(arrayOf(result), this, false, 5401, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(86600);
                result?.also {
                    beginDoodleGame(it, true)
                }
                AppMethodBeat.o(86600);
            }
        }))
        AppMethodBeat.o(86787);
    }

    /**
     * Does nothing when the live uid is empty; otherwise it sets the channel type on the driver,
     * reports a network sample, then builds and joins a conference for the chatroom.
     */
    private fun joinRTSSession() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 25).isSupported) {
            return
        }
        AppMethodBeat.i(86872);
        if (TextUtils.isEmpty(LiveUserManager.getInstance().liveUid)) {
            AppMethodBeat.o(86872);
            return
        }

        doodleGameInfo?.channelSwitch?.let {
            LiveRTSDriver.getInstance().setMercuryChannelType(it)
        }
        MyMonitorService.getInstance().reportNetwork(0L, "mercury/whiteboard", 0, 0, 200, 0L, 0L, 0)
        // A fresh handler for each join, so a closed conference's handler is never reused.
        mDataHandler = DataHandlerFunction()
        conference = RTSConference(LiveUserManager.getInstance().liveUid, LiveRepository.getInstance().chatroomId, "", mDataHandler!!, "")
        conference?.let {
            LiveRTSDriver.getInstance().joinConference(it, object : OnRTSResultListener {
                // Success needs no work here, because the panel is handed to the handler by
                // beginDoodleGame.
                override fun onSuccess(conference: RTSConference) {
                    if (PatchDispatcher.dispatch(arrayOf(conference), this, false, 5402, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(86610);
                    AppMethodBeat.o(86610);
                }

                override fun onError(error: RTSError) {
                    if (PatchDispatcher.dispatch(arrayOf(error), this, false, 5402, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(86619);
                    // Join errors surface as a toast with the error code, and only in debug
                    // environments.
                    if (EnvironmentService.getInstance().isDebug()) {
                        LuxToast.showIconToast("ERROR CODE：" + error.code)
                    }
                    AppMethodBeat.o(86619);
                }
            })
        }
        AppMethodBeat.o(86872);
    }

    /**
     * Runs only when isRTSInit is true, clearing it first; it closes the conference with no result
     * listener and detaches the panel, so any data delivered later is dropped.
     */
    private fun leaveRTSSession() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 26).isSupported) {
            return
        }
        AppMethodBeat.i(86873);
        if (!isRTSInit) {
            AppMethodBeat.o(86873);
            return
        }

        isRTSInit = false
        conference?.also {
            LiveRTSDriver.getInstance().closeConference(it, null)
        }
        mDataHandler?.clearPanel()
        mDataHandler = null
        AppMethodBeat.o(86873);
    }

    /**
     * Sends the text as ordinary chat; checkBarrage runs first, so the barrage flag comes from the
     * possibly replaced state.
     */
    private fun msgConstruct(content: String, event: LiveEvent.EncodeMsgEvent) {
        if (PatchDispatcher.dispatch(arrayOf(content, event), this, false, 5407, 12).isSupported) {
            return
        }
        AppMethodBeat.i(86799);
        checkBarrage()
        val state = Provider.instance.acquire(NobleBarrageState::class.java)
        IMSdk.getInstance().sendTextMessage(event.replied, content, event.repeat,state?.isUsingBarrage() == true, event.msgType, event.emoticonId, event.bigImage)
        LiveEmpiricHelper.reportEmpiric(1, 1L)
        AppMethodBeat.o(86799);
    }

    /**
     * Does nothing when no removal is pending.
     */
    private fun releaseDelayJob() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 15).isSupported) {
            return
        }
        AppMethodBeat.i(86828);
        delayRemovePanelJob?.dispose()
        delayRemovePanelJob = null
        AppMethodBeat.o(86828);
    }

    /**
     * Counterpart of beginDoodleGame's showing steps: it hides the views, clears the GameStatus
     * flag and posts layout and panel-hidden events.
     */
    private fun removeDoodlePanel() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 21).isSupported) {
            return
        }
        AppMethodBeat.i(86855);
        doodlePanelView?.hide()
        doodleSupportView?.visibility = View.GONE
        acquire(GameStatus::class.java)?.isDoodleExits = false
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.GamePanelShowEvent(false))
        AppMethodBeat.o(86855);
    }

    /**
     * Content and emoticon both empty means nothing is sent; an emoticon, or any text outside a
     * game or without a draw id, goes out as chat through msgConstruct.
     */
    private fun sendEncodeMessage(event: LiveEvent.EncodeMsgEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5407, 11).isSupported) {
            return
        }
        AppMethodBeat.i(86788);
        if (TextUtils.isEmpty(event.content) && TextUtils.isEmpty(event.emoticonId)) {
            AppMethodBeat.o(86788);
            return
        }
        // During a game, plain text with a non-empty draw id is submitted as a guess instead of
        // chat; for example, an emoticon sent during a game still goes to msgConstruct.
        if (isDoodleGaming && TextUtils.isEmpty(event.emoticonId)) {
            val drawId = doodleGameInfo?.drawId.stringOrEmpty()
            if (drawId.isNotEmpty()) {
                checkBarrage()
                val state = Provider.instance.acquire(NobleBarrageState::class.java)
                // The flag is captured once, so the nobleType posted later matches the flag sent
                // with the guess.
                val b = state?.isUsingBarrage().booleanOrFalse()
                addToComposite(LiveApi.submitDrawGuess(drawId, LiveRepository.getInstance().getLiveRoomId(), event.content, b)
                        .subscribeWith(object : XxqResultSubscriber<DrawGuessResult?>(showToast = true) {
                            override fun onSuccesses(result: DrawGuessResult?) {
                                if (PatchDispatcher.dispatch(arrayOf(result), this, false, 5404, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(86648);
                                val encodeContent = result?.encryptedAnswer.stringOrEmpty()
                                // Only a non-empty encrypted answer from the server is posted as a
                                // sent message; otherwise nothing reaches the chat.
                                if (encodeContent.isNotEmpty()){
                                    postEvent(LiveEvent.MsgSendStateEvent().apply {
                                        this.state = true
                                        content = encodeContent
                                        nobleType = b
                                    })
                                }
                                AppMethodBeat.o(86648);
                            }
                        }))
                AppMethodBeat.o(86788);
                return
            }
        }
        msgConstruct(event.content, event)
        AppMethodBeat.o(86788);
    }

    /**
     * No second dialog while one is showing; each call creates a new instance, which is shown only
     * when a fragment manager is available.
     */
    private fun showApplyDialog(from: Int) {
        if (PatchDispatcher.dispatch(arrayOf(from), this, false, 5407, 6).isSupported) {
            return
        }
        AppMethodBeat.i(86766);
        if (applyDialog?.dialog?.isShowing == true) {
            AppMethodBeat.o(86766);
            return
        }
        applyDialog = DoodleApplyDialog.newInstance(from)
        currentFragmentManager?.also { applyDialog?.show(it) }
        AppMethodBeat.o(86766);
    }

    private fun startCountdown(duration: Long) {
        if (PatchDispatcher.dispatch(arrayOf(duration), this, false, 5407, 23).isSupported) {
            return
        }
        AppMethodBeat.i(86869);
        // intervalRange emits duration + 2 values from 0, with no initial delay and one per
        // second, and the map turns them into seconds left; for example, duration 3 gives 3, 2, 1,
        // 0, -1, and the -1 tick ends the game.
        val subscriber = Flowable.intervalRange(0, duration + 2, 0, 1, TimeUnit.SECONDS)
                .map { delta ->
                    AppMethodBeat.i(86707);
                    val l = duration - delta
                    AppMethodBeat.o(86707);
                    return@map l
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, result: Long) {
                        AppMethodBeat.i(86719);
                        onCountdownTick(success, result)
                        AppMethodBeat.o(86719);
                    }
                    /**
                     * 倒计时每秒回调，剩余时间小于0时结束游戏
                     */
                    fun onCountdownTick(success: Boolean, leftTime: Long) {
                        if (PatchDispatcher.dispatch(arrayOf(success, leftTime), this, false, 5406, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(86718);
                        if (leftTime < 0) {
                            // endDoodleGame calls stopCountdown, which disposes this subscriber,
                            // so no tick follows.
                            endDoodleGame()
                        } else {
                            doodleRemainTime = leftTime.toInt()
                            // The panel gets the seconds left and the game duration, or 0 once the
                            // info has been cleared.
                            doodlePanelView?.updateCountDown(doodleRemainTime, (doodleGameInfo?.gameDuration ?: 0))
                        }
                        AppMethodBeat.o(86718);
                    }
                })
        // Kept for stopCountdown and also added to the composite, so it is disposed with the
        // component.
        countDownSubscriber = subscriber
        subscriber?.let { addToComposite(it) }
        AppMethodBeat.o(86869);
    }

    /**
     * Does nothing when no countdown is running.
     */
    private fun stopCountdown() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 24).isSupported) {
            return
        }
        AppMethodBeat.i(86870);
        countDownSubscriber?.dispose()
        countDownSubscriber = null
        AppMethodBeat.o(86870);
    }

    /**
     * Hides the panel immediately when a game is running, unlike endDoodleGame's delay; the
     * countdown is stopped in either case.
     */
    private fun stopDoodleGame() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5407, 20).isSupported) {
            return
        }
        AppMethodBeat.i(86849);
        if (isDoodleGaming) {
            this.doodleGameInfo = null
            isDoodleGaming = false
            removeDoodlePanel()
        }
        stopCountdown()
        AppMethodBeat.o(86849);
    }

    /**
     * Builds a fixed prefix plus the name with SpanUtils and returns the result as a String.
     */
    private fun togetherSupportName(sponsorName: String?): String {
        val result = PatchDispatcher.dispatch(arrayOf(sponsorName), this, false, 5407, 18)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(86838);
        val retult = SpanUtils()
                .append("本场赞助：")
                .append(sponsorName.toString())
                .setBold().create().toString()
        AppMethodBeat.o(86838);
        return retult
    }


    /**
     * Whiteboard data callback given to RTSConference; each call forwards the raw bytes with the
     * chatroom id to the attached panel, and drops them when no panel is attached.
     */
    class DataHandlerFunction : Function1<RTSConferenceData, Unit> {

        /**
         * Exposed to Java as a plain field without a getter or setter.
         */
        @JvmField
        var panelView: DoodlePanelView? = null

        fun clearPanel() {
            panelView = null
        }

        fun setPanelView(panelView: DoodlePanelView?) {
            this.panelView = panelView
        }

        override fun invoke(data: RTSConferenceData) {
            if (PatchDispatcher.dispatch(arrayOf(data), this, false, 5396, 0).isSupported) {
                return
            }
            AppMethodBeat.i(86521);
            panelView?.addLineBytes(LiveRepository.getInstance().chatroomId, data.data)
            AppMethodBeat.o(86521);
        }
    }

}
