/*
 * Handles game-bridge callbacks for the local user, and only a game state change does anything
 * beyond forwarding to the interface defaults. When the state becomes IDLE, the entry in the
 * supplied user list whose uid matches the current user is looked up. If that entry is still
 * first-time, unjoined and unready, its flags are flipped. The change-player-state invoker,
 * fetched lazily from the bridge helper, is then asked to join a seat and set ready.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.livecommon.game.xbox.bean.XBoxGameUserInfo
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.android.xbox.bridge.invoker.XBoxChangePlayerStateInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxGameStateObserver
import com.velvatra.android.xbox.bridge.observer.XBoxPlayerStateObserver
import com.velvatra.util.log.LogUtil

class XBoxPlayerStateObserverImpl(
    private val bridgeHelper: GameBridgeHelper,
    private val gameUserInfos: List<XBoxGameUserInfo>
) : XBoxPlayerStateObserver, XBoxGameStateObserver {

    /**
     * Resolved from the bridge helper on first use only, and the result is cached even when it is
     * null; in that case updatePlayerState does nothing.
     */
    private val changePlayerStateInvokerLazy: Lazy<XBoxChangePlayerStateInvoker?> = lazy {
        bridgeHelper.getInvoker(XBoxChangePlayerStateInvoker::class.java)
    }


    private var gameState: GameState? = null



    private fun getChangePlayerStateInvoker(): XBoxChangePlayerStateInvoker? {

        return changePlayerStateInvokerLazy.value
    }


    private fun updatePlayerState() {
        // The seat is requested before readiness, and both calls are skipped if no invoker exists,
        // even though the caller has already updated the local flags.
        getChangePlayerStateInvoker()?.joinSeat(true, -1, true, 1, null)
        getChangePlayerStateInvoker()?.setReady(true, null)
    }


    override fun onPlayerStateChanged(uid: String?, key: String?, newValue: String?, oldValue: String?) {
        // The qualified super selects the XBoxPlayerStateObserver default; most overrides here
        // only forward like this.
        super<XBoxPlayerStateObserver>.onPlayerStateChanged(uid, key, newValue, oldValue)
    }

    override fun onPlayerTurnChanged(uid: String, isTurn: Boolean) {
        super<XBoxPlayerStateObserver>.onPlayerTurnChanged(uid, isTurn)
    }

    override fun onGameDataChanged(key: String?, value: String?, oldValue: String?, uid: String?) {
        super<XBoxGameStateObserver>.onGameDataChanged(key, value, oldValue, uid)
    }

    override fun onGameFinished() {
        super<XBoxGameStateObserver>.onGameFinished()
    }

    override fun onGameStateChanged(gameState: GameState) {
        super<XBoxGameStateObserver>.onGameStateChanged(gameState)
        this.gameState = gameState
        LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] $gameState  ===== ${gameState == GameState.IDLE}")
        if (gameState == GameState.IDLE) {
            // 游戏回到空闲时，当前用户若是首次进入，则自动入座并准备
            LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] ${gameUserInfos.toString()}   ==== ${LiveUserManager.getInstance().getUid5()}")
            // The first entry whose uid equals getUid5() wins, and if no entry matches, nothing
            // further happens.
            val userInfo =
                gameUserInfos.find {
                    LiveUserManager.getInstance().getUid5() == it.uid
                }
            userInfo?.let {
                LogUtil.i("[LiveGame][XBoxPlayerStateObserverImpl] ${it.isFirst}  + ${it.isJoin} +  ${it.isReady}")
                // All three flags must still be in their initial state; for example, an entry with
                // isFirst true but isJoin already true is left untouched and no invoker call is
                // made.
                if (it.isFirst && !it.isJoin && !it.isReady) {
                    // The flags change before the invoker calls, so a repeated IDLE callback finds
                    // isFirst false and does not request the seat again.
                    it.isFirst = false
                    it.isJoin = true
                    it.isReady = true
                    updatePlayerState()
                }
            }
        }

        println("XBoxPlayerStateObserverImpl====> $gameState")
    }

    override fun onGameStarted() {
        super<XBoxGameStateObserver>.onGameStarted()
    }

    override fun onGameLog(dataJson: String?) {
        super<XBoxGameStateObserver>.onGameLog(dataJson)
    }

    override fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {
        super<XBoxGameStateObserver>.onGameLoadingProgress(stage, retCode, progress)
    }

    override fun onGameDestroyed() {
        super<XBoxGameStateObserver>.onGameDestroyed()
    }

    override fun onPlayerPlayingChanged(uid: String, isPlaying: Boolean) {
        super<XBoxPlayerStateObserver>.onPlayerPlayingChanged(uid, isPlaying)
    }

    override fun onPlayerSeatChanged(uid: String, isIn: Boolean) {
        super<XBoxPlayerStateObserver>.onPlayerSeatChanged(uid, isIn)
    }

    override fun onPlayerReadyChanged(uid: String, isReady: Boolean) {
        super<XBoxPlayerStateObserver>.onPlayerReadyChanged(uid, isReady)
    }

    override fun onPlayerLeft(uid: String) {
        super<XBoxPlayerStateObserver>.onPlayerLeft(uid)
    }
}
