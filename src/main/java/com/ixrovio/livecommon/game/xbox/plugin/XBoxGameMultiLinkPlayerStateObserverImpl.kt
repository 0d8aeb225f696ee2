/*
 * Listens to a game bridge's player and game-state callbacks, relays them as LiveHelper events,
 * keeps a local list of seated players, and records tracker clicks when a round starts loading and
 * when it ends. resetRoom and setScene supply the room context, and updateGameRoundId supplies the
 * round id; a start report attempted before that id is known is deferred through pendingReport.
 * onPlayerSeatChanged keeps joinedUsers current, and onGameStateChanged reads it on return to IDLE
 * to re-seat the anchor or an auto-join user who is not seated. Invokers come lazily from the
 * GameBridgeHelper and may be null, in which case calls through them are skipped.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import android.text.TextUtils
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.livecommon.game.xbox.bean.XBoxGameUserInfo
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.android.xbox.bridge.invoker.XBoxChangePlayerStateInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxGameInfoInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxPlayerStateInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxGameStateObserver
import com.velvatra.android.xbox.bridge.observer.XBoxPlayerStateObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

class XBoxGameMultiLinkPlayerStateObserverImpl(_helper: GameBridgeHelper) : XBoxPlayerStateObserver, XBoxGameStateObserver {
    private val bridgeHelper: GameBridgeHelper = _helper

    /**
     * Last state seen by onGameStateChanged, assigned only after that method has compared it with
     * the incoming state, so it still holds the previous state while transitions such as PLAYING
     * to IDLE are detected.
     */
    var currentGameState: GameState? = null
        private set

    private var anchorUid: String? = null

    private var liveRoomId: String? = null

    private var gameRoundId: String? = null

    private var scene: String? = null

    /**
     * Set when a start report finds gameRoundId empty, so updateGameRoundId can send that report
     * once a non-empty id arrives.
     */
    private var pendingReport: Boolean = false

    /**
     * Resolved on first access and cached, a null result included, so an invoker missing at that
     * moment stays null for this instance.
     */
    private val changePlayerStateInvoker: Lazy<XBoxChangePlayerStateInvoker?> = lazy { bridgeHelper.getInvoker(XBoxChangePlayerStateInvoker::class.java) }
    private fun getChangePlayerStateInvoker() = changePlayerStateInvoker.value

    private val playerStateInvoker: Lazy<XBoxPlayerStateInvoker?> = lazy { bridgeHelper.getInvoker(XBoxPlayerStateInvoker::class.java) }
    private fun getPlayerStateInvoker() = playerStateInvoker.value

    /**
     * joinedUsers mirrors seat callbacks; autoJoinUids holds uids without duplicates, because
     * addAutoJoinUser checks contains before adding.
     */
    private val joinedUsers = mutableListOf<XBoxGameUserInfo>()
    private val autoJoinUids = mutableListOf<String>()

    fun setScene(data: XxqXboxContainerData?) {
        this.scene = data?.scene.stringOrEmpty()
    }

    /**
     * Reports only when the current user is among the bridge's player uids. isGameEnd selects the
     * end or start element id. With an empty round id, a start report sets pendingReport and
     * returns, while an end report simply returns. The anchor is sent as anchorId with
     * joinGameType "1"; any other user is sent as UserId with "2".
     */
    private fun reportGameResult(isGameEnd: Boolean) {
        if (isUidInGame(LiveUserManager.getInstance().liveUid.stringOrEmpty())) {
            if (TextUtils.isEmpty(gameRoundId)) {
                if (!isGameEnd) {
                    pendingReport = true
                }
                return
            }
            if (!isGameEnd) {
                pendingReport = false
            }
            val reportData = mutableMapOf<String, String>()
            if (LiveUserManager.getInstance().liveUid == anchorUid) {
                reportData["anchorId"] = anchorUid.stringOrEmpty()
            } else {
                reportData["UserId"] = LiveUserManager.getInstance().liveUid
            }
            reportData["SessionId"] = gameRoundId.stringOrEmpty()
            reportData["joinGameType"] = if (anchorUid == LiveUserManager.getInstance().liveUid) "1" else "2"
            reportData["game_name"] = scene.stringOrEmpty()
            YppTracker.trackClickWithParams(if (isGameEnd) "ElementId-AFGB95FF" else "ElementId-A29EC9GA", "PageId-H89A69BG", reportData)
        }
    }


    /**
     * Clears both player lists but leaves gameRoundId, currentGameState and pendingReport as they
     * were.
     */
    fun resetRoom(anchorUid: String, liveRoomId: String) {
        this.liveRoomId = liveRoomId
        joinedUsers.clear()
        autoJoinUids.clear()
        this.anchorUid = anchorUid
    }

    /**
     * A null or empty id leaves pendingReport untouched. A non-empty id with a pending report
     * sends the start report, and that call clears the flag.
     */
    fun updateGameRoundId(gameRoundId: String?) {
        this.gameRoundId = gameRoundId
        if (pendingReport && !TextUtils.isEmpty(gameRoundId)) {
            reportGameResult(false)
        }
    }

    fun addAutoJoinUser(uid: String?) {
        uid ?: return
        if (!autoJoinUids.contains(uid)) {
            autoJoinUids.add(uid)
        }
    }

    /**
     * Drops ready, then leaves the seat. If a round is PLAYING, the end report runs on the UI
     * thread and the round id is then emptied, so a later PLAYING to IDLE callback finds no id and
     * does not report the end a second time.
     */
    fun exitGame() {
        getChangePlayerStateInvoker()?.setReady(false, null)
        getChangePlayerStateInvoker()?.let {
            it.joinSeat(false, 0, true, 1, null)
        }
        if (currentGameState == GameState.PLAYING) {
            runOnUiThread {
                reportGameResult(true)
                gameRoundId = ""
            }
        }
    }

    /**
     * Both data callbacks feed the same server report.
     */
    override fun onPlayerStateChanged(uidJson: String?, playerId: String?, state: String?, dataJson: String?) {
        reportPlayerState(uidJson, playerId, state, dataJson)
    }

    override fun onGameDataChanged(uidJson: String?, playerId: String?, state: String?, dataJson: String?) {
        reportPlayerState(uidJson, playerId, state, dataJson)
    }

    fun removeAutoJoinUser(uid: String?) {
        uid ?: return
        autoJoinUids.remove(uid)
    }

    override fun onGameCustomUI() {
        super.onGameCustomUI()
        LiveHelper.postEvent(LiveEvent.XBoxGameConfigUIkEvent("fromCustomUI"))
    }

    /**
     * postGameStateEvent runs before currentGameState is updated, so an IDLE arriving after
     * PLAYING is posted as state 3 instead of 1.
     */
    override fun onGameStateChanged(gameState: GameState) {
        super.onGameStateChanged(gameState)
        LiveHelper.postEvent(LiveEvent.XBoxGameStateChangedEvent(gameState.ordinal))
        postGameStateEvent(gameState)

        // Leaving PLAYING for IDLE posts the end report and clears the round id on the UI thread,
        // so the end report is sent once per round.
        if (currentGameState == GameState.PLAYING && gameState == GameState.IDLE) {
            runOnUiThread {
                reportGameResult(true)
                gameRoundId = ""
            }
        }

        currentGameState = gameState
        LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] $gameState  ===== ${gameState == GameState.IDLE}")
        // Returning to IDLE re-seats two kinds of user who have no entry in joinedUsers: the
        // anchor, and a current user listed in autoJoinUids.
        if (gameState == GameState.IDLE) {
            val liveUid = LiveUserManager.getInstance().liveUid
            LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] ${joinedUsers.toString()}   ==== $liveUid autoJoinUserList:${autoJoinUids}")
            val isAnchor = liveUid == anchorUid
            if (isAnchor) {
                val isInSeat = joinedUsers.firstOrNull { anchorUid == it.uid } != null
                when (isInSeat) {
                    false -> {
                        restoreAnchorSeat()
                    }
                    else -> {}
                }
            }
            if (autoJoinUids.contains(liveUid)) {
                val isAutoJoin = joinedUsers.firstOrNull { liveUid == it.uid } != null
                when (isAutoJoin) {
                    false -> {
                        LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] 自动上游戏麦位，liveUid:$liveUid")
                        restoreAnchorSeat()
                    }
                    else -> {}
                }
            } else {
                LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] 用户不在autoJoinUserList中，不自动上游戏麦位，liveUid:$liveUid")
            }
        } else if (gameState == GameState.PLAYING) {
            // Marks every seated user with state 4 in a type 1 event. Type 1 states used in this
            // class are 0 not ready, 1 out of seat, 2 seated, 3 ready and 4 playing.
            for (user in joinedUsers) {
                val json = JSONObject()
                json.put("uid", user.uid)
                json.put("state", 4)
                LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(1, json))
            }

        } else if (gameState == GameState.LOADING) {
            // Loading marks the round start. If the round id is still empty, this report is
            // deferred via pendingReport.
            runOnUiThread {
                reportGameResult(false)
            }
            LiveHelper.postEvent(LiveEvent.XBoxGameConfigUIkEvent("fromPlayerLoading"))
        }
        println("XBoxPlayerStateObserverImpl====> $gameState")
    }

    /**
     * Joins a seat and sets ready for the current user. It also runs for auto-join users who are
     * not the anchor, and only when the current user is the anchor does it go on to make the
     * anchor captain.
     */
    private fun restoreAnchorSeat() {
        getChangePlayerStateInvoker()?.let {
            it.joinSeat(true, -1, true, 1, null)
        }
        getChangePlayerStateInvoker()?.let {
            it.setReady(true, null)
        }

        if (LiveUserManager.getInstance().liveUid == anchorUid) {
            anchorUid?.let {
                getChangePlayerStateInvoker()?.changeCaptain(it)
            }
        }
    }

    /**
     * Maps the new state for a type 2 event: PLAYING gives 2, IDLE gives 3 when the previous state
     * was PLAYING and 1 otherwise, LOADING posts nothing, and any other state gives 0. The mapping
     * relies on currentGameState still holding the previous state.
     */
    fun postGameStateEvent(gameState: GameState) {
        val json = JSONObject()
        val state = when (gameState) {
            GameState.PLAYING -> {
                2
            }
            GameState.IDLE -> {
                if (currentGameState == GameState.PLAYING) {
                    3
                } else {
                    1
                }
            }
            GameState.LOADING -> {
                return
            }
            else -> {
                0
            }
        }
        json.put("state", state)
        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(2, json))
    }

    override fun onGameDestroyed() {
        super.onGameDestroyed()
    }

    override fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {
        super.onGameLoadingProgress(stage, retCode, progress)
    }

    override fun onGameLog(json: String?) {
        super.onGameLog(json)
    }

    override fun onGameStarted() {
        super.onGameStarted()
    }

    override fun onPlayerLeft(uid: String) {
        super.onPlayerLeft(uid)
    }

    /**
     * A player who stops playing is announced with their uid. While a round is PLAYING, any
     * playing change also signals that the in-game player list changed.
     */
    override fun onPlayerPlayingChanged(uid: String, isPlaying: Boolean) {
        super.onPlayerPlayingChanged(uid, isPlaying)
        if (!isPlaying) {
            LiveHelper.postEvent(LiveEvent.XBoxGameUserNoPlayingEvent(uid))
        }
        if (currentGameState == GameState.PLAYING) {
            LiveHelper.postEvent(LiveEvent.XBoxInGamePlayerListChangedEvent)
        }
    }

    /**
     * Ready maps to state 3 and not ready to 0. Becoming ready also asks for the game config UI.
     */
    override fun onPlayerReadyChanged(uid: String, isReady: Boolean) {
        super.onPlayerReadyChanged(uid, isReady)
        val json = JSONObject()
        json.put("uid", uid)
        json.put("state", if (isReady) 3 else 0)
        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(1, json))
        if (isReady) {
            LiveHelper.postEvent(LiveEvent.XBoxGameConfigUIkEvent("fromPlayerReady"))
        }
    }

    override fun onPlayerSeatChanged(uid: String, isInSeat: Boolean) {
        super.onPlayerSeatChanged(uid, isInSeat)
        val json = JSONObject()
        json.put("uid", uid)
        json.put("state", if (isInSeat) 2 else 1)
        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(1, json))
        // Leaving a seat drops the user from both lists, so that user is not re-seated
        // automatically on the next IDLE.
        if (!isInSeat) {
            val user = joinedUsers.firstOrNull { it.uid == uid }
            if (user != null) {
                joinedUsers.remove(user)
            }
            autoJoinUids.remove(uid)
        } else {
            val info = XBoxGameUserInfo()
            info.uid = uid
            info.isJoin = true
            info.isReady = true
            // When the anchor takes a seat, the anchor is made captain.
            if (uid == anchorUid) {
                anchorUid?.let {
                    getChangePlayerStateInvoker()?.changeCaptain(it)
                }
            }
            joinedUsers.add(info)
        }
    }

    override fun onPlayerTurnChanged(uid: String, isTurnChanged: Boolean) {
        super.onPlayerTurnChanged(uid, isTurnChanged)
    }

    /**
     * A null uid is ignored; otherwise the kick goes through the change-state invoker when one
     * exists.
     */
    fun removeFromSeat(uid: String?) {
        uid ?: return
        getChangePlayerStateInvoker()?.kickPlayer(uid, null)
    }

    /**
     * Returns false when there is no player-state invoker or when it returns no uid list.
     */
    fun isUidInGame(uid: String): Boolean {
        return if (getPlayerStateInvoker() != null) {
            getPlayerStateInvoker()?.getPlayerUids()?.contains(uid).booleanOrFalse()
        } else false
    }

    private fun reportPlayerState(uidJson: String?, playerId: String?, state: String?, dataJson: String?) {
        // The game id is the game-info invoker's getMgId as a string, or an empty string without
        // that invoker. Null callback arguments are sent as empty strings, while liveRoomId is
        // passed as it stands.
        val gameId = bridgeHelper.getInvoker(XBoxGameInfoInvoker::class.java)?.getMgId()?.toString() ?: ""
        LiveCommonApi.reportGameState(gameId, liveRoomId, uidJson ?: "", playerId ?: "", state ?: "", dataJson ?: "").subscribe()
    }

    companion object {

    }
}
