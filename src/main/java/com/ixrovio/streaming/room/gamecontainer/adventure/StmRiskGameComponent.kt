/*
 * Runs the streamer side of the adventure game in the live room by reacting to bus events and room
 * messages. Bus events open the play, edit and applicant-list views, forward a fee to the play
 * dialog, end the current game or restore a game scene. A start message shows a countdown dialog,
 * and five seconds later the video is shrunk, the map panel is loaded and the GameStatus flags are
 * set. Dice messages move the map and are pushed through SEI. An end message reverses all of this.
 * The component keeps its state in riskGamingAdventureId: onGameStart sets it, onGameEnd clears
 * it, and the pending countdown checks it before building the panel.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import android.content.Intent
import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyCancelMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyMessage
import com.ixrovio.baselive.im.msg.RiskGameDiceMessage
import com.ixrovio.baselive.im.msg.RiskGameEndMessage
import com.ixrovio.baselive.im.msg.RiskGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.sei.SEIPushManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.json.JSONException

class StmRiskGameComponent : StmComponent() {
    /**
     * Holds the id of the adventure in progress, or null. The end request from AdventureToEndEvent
     * is sent only while this is non-null.
     */
    private var riskGamingAdventureId: String? = null
    /**
     * Looked up from R.id.riskMaps the first time loadRiskPanel runs. Until then it is null, so
     * dice moves, pause and resume do nothing.
     */
    private var riskPanel: RiskMapView? = null

    /**
     * Only the newest play dialog is referenced. Each show replaces this field, so a dismiss
     * always acts on the latest one.
     */
    private var riskPlayDialog: RiskPlayDoricPanelDialog? = null
    private var riskEditDoricPanelDialog: RiskEditDoricPanelDialog? = null

    private fun dissmissRiskEditDialog() {
        riskEditDoricPanelDialog?.dismiss()
    }

    private fun dissmissRiskPlayDialog() {
        riskPlayDialog?.dismiss()
    }

    private fun showRiskPlayList() {
        context?.startActivity(
            Intent(
                context,
                RiskPlayListActivity::class.java
            )
        )
    }

    private fun showRiskPlayDialog() {
        riskPlayDialog = RiskPlayDoricPanelDialog.newInstance(
            LiveRepository.instance.liveRoomId,
            LiveRepository.instance.anchorUid
        )
        // Resets the adventure tip count to 0 whenever the plain play dialog is opened.
        postEvent(LiveEvent.TipShowEvent("ADVENTURE", 0))
        topFragmentManager?.let { riskPlayDialog?.show(it) }
    }

    /**
     * Countdown variant shown on game start, carrying the starting user's name and avatar. It is
     * stored in the same field, so the five-second timer's dismiss closes it.
     */
    private fun showRiskTimerPlayDialog(userName: String, userAvater: String) {
        riskPlayDialog = RiskPlayDoricPanelDialog.createWithDetails(
            LiveRepository.instance.liveRoomId,
            LiveRepository.instance.anchorUid, true, userName, userAvater
        )
        topFragmentManager?.let { riskPlayDialog?.show(it) }
    }

    private fun showRiskEditDialog() {
        riskEditDoricPanelDialog =
            RiskEditDoricPanelDialog.newInstance()
        topFragmentManager?.let { riskEditDoricPanelDialog?.show(it) }
    }

    /**
     * Hides the map and releases its panel. The view reference is kept, so a later loadRiskPanel
     * reuses it.
     */
    private fun disRiskPanel(type: Int) {
        riskPanel?.visibility = View.GONE
        riskPanel?.destroyPanel()
    }

    /**
     * Chooses the map width from the push state. With a 1080 px screen the 9:16 value is 607, and
     * the scaled width is 607*256/211 = 736. The value named height becomes the top margin, and
     * 607 becomes the panel's base height.
     */
    private fun loadRiskPanel(type: Int) {
        if (riskPanel == null) {
            riskPanel = getView(R.id.riskMaps) as RiskMapView?
        }
        // Top margin is the chat bottom space minus 32 dp.
        val height = LiveSpace.chatBottomSpace - ADVENTURE_OFFSET.dpToPx()

        val width = LuxScreenUtil.getScreenWidth() * 9 / 16

        // In fallback push, screenStmKind 0 gives a full-width map and any other kind gives the
        // scaled width. Otherwise the live type decides. Types other than audio and video set
        // nothing, so the panel is not sized, loaded or shown.
        if (RoomSingleton.instance.roomData.nowPushType == PushStmType.fallbackType) {
            when (RoomSingleton.instance.roomData.screenStmKind) {
                0 -> setMapViewParams(
                    LuxScreenUtil.getScreenWidth(),
                    height, width
                )
                1 -> setMapViewParams(width * 256 / 211, height, width)
                else -> setMapViewParams(width * 256 / 211, height, width)
            }
            LiveSpace.logMessage("StmRiskGame", "loadRiskPanel kind ${RoomSingleton.instance.roomData.screenStmKind}")
        } else {
            when {
                type == LiveType.AUDIO_LIVE.typeId -> setMapViewParams(
                    LuxScreenUtil.getScreenWidth(),
                    height, width
                )
                type == LiveType.VIDEO_LIVE.typeId -> setMapViewParams(
                    width * 256 / 211,
                    height, width
                )
            }
            LiveSpace.logMessage("StmRiskGame", "loadRiskPanel type $type")
        }
    }

    /**
     * The layout is changed only when the view has ConstraintLayout params. Loading and showing
     * the panel still happen either way. The height adds 32 dp back onto panelSizeHeight.
     */
    private fun setMapViewParams(width: Int, topMargin: Int, panelSizeHeight: Int) {
        val riskLp = riskPanel?.layoutParams as? ConstraintLayout.LayoutParams
        riskLp?.apply {
            height = panelSizeHeight + LuxScreenUtil.dp2px(ADVENTURE_OFFSET.toFloat())
            this.width = width
            setMargins(0, topMargin, 0, 0)
            riskPanel?.layoutParams = riskLp
        }

        // The panel type comes from the current push state, not from loadRiskPanel's type.
        // Fallback push gives video while the camera is screening and audio otherwise. Video push
        // gives video, and anything else gives audio.
        var type = 0
        when {
            RoomSingleton.instance.roomData.nowPushType == PushStmType.fallbackType -> {
                type = if (RoomSingleton.instance.roomData.isCamScreening()) {
                    LiveType.VIDEO_LIVE.typeId
                } else {
                    LiveType.AUDIO_LIVE.typeId
                }
            }
            RoomSingleton.instance.roomData.nowPushType == PushStmType.videoLiveTypeId ->
                type = LiveType.VIDEO_LIVE.typeId
            else -> {
                type = LiveType.AUDIO_LIVE.typeId
            }
        }
        riskPanel?.loadPanel(
            type,
            LiveRepository.instance.liveRoomId
        )
        riskPanel?.visibility = View.VISIBLE
    }

    /**
     * Shrinks the video to the area beside the map, using the same 9/16 and 256/211 ratios as
     * loadRiskPanel. For a 1080 px surface, the height is 607 and the width is 1080-736 = 344,
     * placed below the chat bottom space.
     */
    private fun changeVideoPanel() {
        if (RoomSingleton.instance.roomData.nowPushType == PushStmType.fallbackType &&
            RoomSingleton.instance.roomData.isCamScreening()) {
            (SonaSingleton.delegate?.getComponent(View::class.java) as? GLSurfaceView)
                ?.let { surface ->
                    (surface.parent as? FrameLayout)?.apply {
                        val lp = layoutParams as? RelativeLayout.LayoutParams
                        lp?.apply {
                            val surHeight = surface.width * 9 / 16
                            width = surface.width - surHeight * 256 / 211
                            height = surHeight
                            setMargins(0, LiveSpace.chatBottomSpace, 0, 0)
                            layoutParams = lp
                        }
                        invalidate()
                    }
                }
            LiveSpace.logMessage("StmRiskGame", "changeVideoPanel isCamScreening")
        } else if (LiveRepository.instance.liveType == LiveType.VIDEO_LIVE.typeId) {
            // Resizes backPanel only when a fragment is found. If rootStmView is missing, its
            // width counts as 0, so the panel gets 0 width and height.
            findUseBackFragment(2)?.let {
                it.view?.findViewById<FrameLayout>(R.id.backPanel)?.apply {
                    val rootStmView = it.view?.findViewById<RelativeLayout>(R.id.rootStmView)
                    val lp = layoutParams as? RelativeLayout.LayoutParams
                    lp?.apply {
                        val h = (rootStmView?.width ?: 0) * 9 / 16
                        width = (rootStmView?.width ?: 0) - h * 256 / 211
                        height = h
                        setMargins(0, LiveSpace.chatBottomSpace, 0, 0)
                        layoutParams = lp
                    }
                    invalidate()
                }
                LiveSpace.logMessage("StmRiskGame", "changeVideoPanel VIDEO_LIVE")
            }
        }
    }

    /**
     * Undoes changeVideoPanel along the same two branches. Width and height of -1 are
     * MATCH_PARENT, and the margins return to 0.
     */
    private fun backVideoPanel() {
        if (RoomSingleton.instance.roomData.nowPushType == PushStmType.fallbackType &&
            RoomSingleton.instance.roomData.isCamScreening()) {
            (SonaSingleton.delegate?.getComponent(View::class.java) as? GLSurfaceView)
                ?.parent?.let {
                    (it as? FrameLayout)?.apply {
                        val lp = layoutParams as? RelativeLayout.LayoutParams
                        lp?.apply {
                            width = -1
                            height = -1
                            setMargins(0, 0, 0, 0)
                            layoutParams = lp
                        }
                        invalidate()
                    }
                }
        } else if (LiveRepository.instance.liveType == LiveType.VIDEO_LIVE.typeId) {
            findUseBackFragment(2)?.let {
                it.view?.findViewById<FrameLayout>(R.id.backPanel)?.apply {
                    val lp = layoutParams as? RelativeLayout.LayoutParams
                    lp?.apply {
                        width = -1
                        height = -1
                        setMargins(0, 0, 0, 0)
                        layoutParams = lp
                    }
                    invalidate()
                }
            }
        }
    }

    /**
     * Action codes: 1 opens the play dialog, 2 opens the edit dialog, 3 closes the play dialog.
     * Other codes are ignored.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.AdventurePanelEvent -> {
                when (event.action) {
                    1 -> showRiskPlayDialog()
                    2 -> showRiskEditDialog()
                    3 -> dissmissRiskPlayDialog()
                }
            }
            is LiveEvent.AdventureFeeEvent -> {
                dissmissRiskEditDialog()
                // The edit dialog closes whatever the fee is. The fee reaches the play dialog only
                // when it is non-empty and not "0".
                if (!TextUtils.isEmpty(event.fee) && event.fee != "0") {
                    riskPlayDialog?.pushFee(event.fee)
                }
            }
            is LiveEvent.AdventureApplyListEvent -> {
                showRiskPlayList()
            }
            is LiveEvent.AdventureToEndEvent -> {
                riskGamingAdventureId?.let { endGame(it) }
            }
            is LiveEvent.GameRestoreEvent -> {
                // Repeats the panel setup that follows the start countdown, with no countdown. It
                // neither sets isAdventureGaming nor posts the layout and panel-show events.
                if (event.scene == "ADVENTURE") {
                    changeVideoPanel()
                    loadRiskPanel(LiveRepository.instance.liveType)
                    postEvent(LiveEvent.AdventureTransStartEvent)
                    acquire(GameStatus::class.java)?.apply { isAdventureExits = true }
                }
            }
        }
    }

    /**
     * Routes each adventure message to its handler. Other message types are ignored.
     */
    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is RiskGameDiceMessage -> onGameDice(message)
            is RiskGameStartMessage -> onGameStart(message)
            is RiskGameApplyMessage -> onApply(message)
            is RiskGameApplyCancelMessage -> onApplyCancel(message)
            is RiskGameEndMessage -> onGameEnd(message)
        }
    }

    /**
     * Countdown and panel setup run on the UI thread. Nothing is shown if the activity is already
     * destroyed.
     */
    private fun onGameStart(startMessage: RiskGameStartMessage) {
        runOnUiThread {
            if (ActivityUtils.isActivityDestroyed(context)) {
                return@runOnUiThread
            }
            // Closes any play dialog already open before the countdown dialog replaces the
            // reference.
            riskPlayDialog?.dismiss()

            showRiskTimerPlayDialog(startMessage.getUserName(), startMessage.userAvatar)

            // After the countdown dialog has been shown for 5 seconds the map panel replaces it
            addToComposite(
                Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        // Compares the id from this start message with the current one. A newer
                        // start leaves a different non-null id, so this callback returns and
                        // leaves the newer countdown dialog open.
                        override fun onResult(success: Boolean, aLong: Long?) {
                            if (riskGamingAdventureId != startMessage.adventureId) {
                                // The game ended before the countdown did: only its countdown
                                // dialog is closed.
                                if (riskGamingAdventureId == null) dissmissRiskPlayDialog()
                                return
                            }
                            changeVideoPanel()
                            loadRiskPanel(LiveRepository.instance.liveType)
                            postEvent(LiveEvent.AdventureTransStartEvent)
                            acquire(GameStatus::class.java)?.apply { isAdventureExits = true }
                            // Sets isAdventureGaming by transforming the observed status in place,
                            // so its other fields stay as they were.
                            observe(GameStatus::class.java).set { status ->
                                status?.isAdventureGaming = true
                                status
                            }
                            postEvent(LiveEvent.RequestLayoutEvent)
                            postEvent(LiveEvent.GamePanelShowEvent(true))
                            dissmissRiskPlayDialog()

                            LogUtil.i("[LiveRoom][game] game start ADVENTURE")
                        }
                    })
            )
        }
        // Assigned after the UI block is handed off. The timer reads this id only five seconds
        // later, so the check sees this value unless another start or end message has arrived in
        // between.
        riskGamingAdventureId = startMessage.adventureId
    }

    /**
     * Updates the tip with the remaining count and refreshes an open play dialog.
     */
    private fun onApplyCancel(applyCancelMessage: RiskGameApplyCancelMessage) {
        runOnUiThread {
            postEvent(LiveEvent.TipShowEvent("ADVENTURE", applyCancelMessage.count))
            updateRiskPlayDialog()
        }
    }

    /**
     * Shows the queue count in the tip and refreshes an open play dialog with the current room and
     * anchor.
     */
    private fun onApply(applyMessage: RiskGameApplyMessage) {
        runOnUiThread {
            postEvent(LiveEvent.TipShowEvent("ADVENTURE", applyMessage.queueCount))
            updateRiskPlayDialog()
        }
    }

    @Throws(JSONException::class)
    private fun onGameDice(diceMessage: RiskGameDiceMessage) {
        // 1 while the game goes on, 0 for the last move
        val stepState = if (!diceMessage.isEnd) 1 else 0
        riskPanel?.sendMove(stepState, diceMessage.point, diceMessage.forwardIndex)

        // The dice result is pushed through SEIPushManager even when no map panel has been loaded.
        SEIPushManager.pushDice(
            1,
            diceMessage.point,
            diceMessage.forwardIndex
        )
    }

    /**
     * Posts the end event first. View restoring then runs on the UI thread, while the remaining
     * state changes run on the calling thread.
     */
    private fun onGameEnd(endMessage: RiskGameEndMessage) {
        postEvent(LiveEvent.AdventureTransEndEvent)
        runOnUiThread {
            backVideoPanel()
            disRiskPanel(LiveRepository.instance.liveType)
            // Replaces the observed status with a fresh GameStatus instead of editing the current
            // one as onGameStart does.
            observe(GameStatus::class.java).set { GameStatus(isAdventureGaming = false) }
        }
        // Cleared at once, so a countdown still pending sees null and closes its own dialog.
        riskGamingAdventureId = null
        postEvent(LiveEvent.GamePanelShowEvent(false))
        acquire(GameStatus::class.java)?.apply { isAdventureExits = false }
        postEvent(LiveEvent.RequestLayoutEvent)
        LogUtil.i("[LiveRoom][game] game end ADVENTURE")
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Forwards resume and pause to the map only once it has been looked up.
     */
    override fun onResume() {
        super.onResume()
        riskPanel?.resumePanel()
    }

    override fun onPause() {
        super.onPause()
        riskPanel?.pausePanel()
    }

    /**
     * Closes the edit dialog and the play dialog if they are still referenced.
     */
    override fun onDestroy() {
        super.onDestroy()
        dissmissRiskEditDialog()
        dissmissRiskPlayDialog()
    }

    private fun updateRiskPlayDialog() {
        val liveRoomId = LiveRepository.instance.liveRoomId
        val anchorUid = LiveRepository.instance.anchorUid
        riskPlayDialog?.pushAdventureData(liveRoomId, anchorUid)
    }

    /**
     * Bound to the component's composite. This response changes no game state, since cleanup waits
     * for RiskGameEndMessage. Only a failure is logged, through AdventureEndSubscriber.
     */
    private fun endGame(adventureId: String) {
        addToComposite(StreamApi.endAdventure(adventureId).subscribeWith(AdventureEndSubscriber()))
    }

    companion object {
        private const val TAG = "StmRiskGame"
        /**
         * In dp. It is subtracted from the map's top margin and added to its height.
         */
        private const val ADVENTURE_OFFSET = 32
    }
}
