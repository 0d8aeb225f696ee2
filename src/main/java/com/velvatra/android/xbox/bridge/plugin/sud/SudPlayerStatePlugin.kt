/*
 * Keeps per-player mini-game state up to date from incoming mg_common events and tells observers
 * when it changes. For most actions, the raw event uid is first turned into a real uid by a
 * backend query. The handler then updates the shared concurrent collections and volatile fields,
 * and notifies each observer. Icon-position events carry their own uid in the payload and are
 * handled outside that path. Concurrent lookups for the same raw uid share one query through
 * pendingUidCallbacks. The invoker getters expose the live collections to other code.
 */
package com.velvatra.android.xbox.bridge.plugin.sud

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.velvatra.android.sudwrapper.state.SudMGState
import com.velvatra.android.xbox.api.XBoxApiService
import com.velvatra.android.xbox.api.model.RealUidModel
import com.velvatra.android.xbox.bridge.invoker.XBoxPlayerStateInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxPlayerStateObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxObservablePlugin
import com.velvatra.android.xbox.utils.XBoxJsonUtils
import com.velvatra.android.xbox.utils.XBoxLogger
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Acts both as an observable event plugin and as the XBoxPlayerStateInvoker, which answers queries
 * about the state it has gathered.
 */
class SudPlayerStatePlugin : XBoxObservablePlugin<XBoxPlayerStateObserver>(), XBoxPlayerStateInvoker {

    /**
     * Set when a captain event says isCaptain for a uid. Cleared only when the "not captain" event
     * names the uid that is currently stored.
     */
    @Volatile
    private var captainUid: String? = null;


    // 玩法回合ID
    @Volatile
    private var gameRoundId: String? = null

    // 回合结算
    @Volatile
    private var roundSettled: Boolean = false


    /**
     * 玩家游戏状态
     * key:uid
     * value:游戏状态
     */
    private val _playerPlayingMap by lazy { ConcurrentHashMap<String, Boolean>() }

    // 准备好的玩家id
    private val _readyUserIds by lazy { CopyOnWriteArraySet<String>() }

    // 在座位上的玩家id
    private val _playerInUserIds by lazy { CopyOnWriteArraySet<String>() }


    // 将uid转realUid过程中的回调
    private val pendingUidCallbacks = mutableMapOf<String, MutableList<(String) -> Unit>>()


    /**
     * 玩家头像位置
     */
    private val _playerPlayingPositionMap by lazy { ConcurrentHashMap<String, SudMGState.GamePlayerIconPosition>() }

    /**
     * Subscribes the filter to the eight actions that handleEvent reacts to.
     */
    override fun registerEvents(eventFilter: XBoxEventFilter) {
        eventFilter.addAction("mg_common_player_playing")
        eventFilter.addAction("mg_common_player_ready")
        eventFilter.addAction("mg_common_player_captain")
        eventFilter.addAction("mg_common_player_in")
        eventFilter.addAction("mg_common_game_settle")
        eventFilter.addAction("mg_common_self_turn_status")
        eventFilter.addAction("mg_common_game_player_icon_position")
        eventFilter.addAction("mg_common_player_change_seat")
    }


    override fun handleEvent(event: XBoxEvent) {
        // These branches run only after event.uid resolves to a non-empty real uid. Inside them,
        // uid is that real uid, while event.uid still holds the raw value passed as the first
        // argument of onPlayerStateChanged.
        runOnEventUidNotEmpty(event) { uid ->
            when (event.action) {
                "mg_common_player_playing" -> {
                    XBoxJsonUtils.instance.fromJsonAndConsume(
                        event.dataJson,
                        SudMGState.MGCommonPlayerPlaying::class.java
                    ) { playerPlaying ->
                        _playerPlayingMap[uid] = playerPlaying.isPlaying
                        // Each playing event overwrites the round id, whichever player sent it, so
                        // a settle event is compared against the most recent round.
                        gameRoundId = playerPlaying.gameRoundId
                        forEachObserver {
                            it.onPlayerPlayingChanged(
                                uid,
                                playerPlaying.isPlaying
                            )
                        }
                    }
                }
                "mg_common_player_ready" -> {
                    XBoxJsonUtils.instance.fromJsonAndConsume(
                        event.dataJson,
                        SudMGState.MGCommonPlayerReady::class.java
                    ) { playerReady ->
                        if (playerReady.isReady) {
                            _readyUserIds.add(uid)
                        } else {
                            // An unready player also loses its icon position, because positions
                            // are kept only for ready players (see the icon-position branch).
                            _readyUserIds.remove(uid)
                            _playerPlayingPositionMap.remove(uid)
                        }
                        forEachObserver {
                            it.onPlayerReadyChanged(
                                uid,
                                playerReady.isReady
                            )
                            // Null action, uid or data are forwarded as empty strings, so
                            // observers never receive null.
                            it.onPlayerStateChanged(event.uid ?: "", uid, event.action ?: "", event.dataJson ?: "")
                        }
                    }
                }
                "mg_common_player_in" -> {
                    XBoxJsonUtils.instance.fromJsonAndConsume(
                        event.dataJson,
                        SudMGState.MGCommonPlayerIn::class.java
                    ) { playerIn ->
                        // 玩家座位状态变化
                        if (playerIn.isIn) {
                            _playerInUserIds.add(uid)
                        } else {
                            _playerInUserIds.remove(uid)
                        }
                        forEachObserver {
                            it.onPlayerSeatChanged(
                                uid,
                                playerIn.isIn
                            )
                            it.onPlayerStateChanged(event.uid ?: "", uid, event.action ?: "", event.dataJson ?: "")
                        }
                    }
                }
                "mg_common_player_captain" -> {
                    XBoxJsonUtils.instance.fromJsonAndConsume(
                        event.dataJson,
                        SudMGState.MGCommonPlayerCaptain::class.java
                    ) { playerCaptain ->
                        if (playerCaptain.isCaptain) {
                            captainUid = uid;
                        } else if (TextUtils.equals(captainUid, uid)) {
                            // Only the stored captain is cleared, so a "not captain" event for
                            // another player leaves the current captain in place.
                            captainUid = null;
                        }
                        forEachObserver {
                            it.onPlayerStateChanged(event.uid ?: "", uid, event.action ?: "", event.dataJson ?: "")
                        }
                    }
                }
                "mg_common_player_change_seat" -> {
                    // A seat change is not parsed or stored; it is only forwarded to observers.
                    forEachObserver {
                        it.onPlayerStateChanged(
                            event.uid ?: "",
                            uid,
                            event.action ?: "",
                            event.dataJson ?: ""
                        )
                    }
                }
                "mg_common_game_settle" -> {
                    // roundSettled becomes true only when the settle round id matches the last
                    // playing round id. TextUtils.equals treats two nulls as equal, so a settle
                    // without a round id also counts as settled when no round id has been seen
                    // yet.
                    XBoxJsonUtils.instance.fromJsonAndConsume(
                        event.dataJson,
                        SudMGState.MGCommonGameSettle::class.java
                    ) { settlePlayerInfo ->
                        roundSettled = TextUtils.equals(gameRoundId, settlePlayerInfo.gameRoundId)
                    }
                }
                "mg_common_self_turn_status" -> {
                    // The player whose turn changed comes from the payload uid, not from
                    // event.uid, so it is resolved separately before observers are told.
                    XBoxJsonUtils.instance.fromJsonAndConsume(
                        event.dataJson,
                        SudMGState.MGCommonSelfTurnStatus::class.java
                    ) { selfTurnStatus ->
                        if (!selfTurnStatus.uid.isNullOrEmpty()) {
                            resolveRealUid(selfTurnStatus.uid) { realUid ->
                                if (TextUtils.isEmpty(realUid)) {
                                    return@resolveRealUid
                                }
                                forEachObserver { it.onPlayerTurnChanged(realUid, selfTurnStatus.isTurn) }
                            }
                        }
                    }
                }
            }
        }
        // Handled outside runOnEventUidNotEmpty, so it runs even when event.uid is empty; only the
        // payload uid has to resolve.
        if ("mg_common_game_player_icon_position" == event.action) {
            XBoxJsonUtils.instance.fromJsonAndConsume(
                event.dataJson,
                SudMGState.MGCommonGamePlayerIconPosition::class.java
            ) { gamePlayerIconPosition ->
                if (!gamePlayerIconPosition.uid.isNullOrEmpty()) {
                    resolveRealUid(gamePlayerIconPosition.uid) { realUid ->
                        if (TextUtils.isEmpty(realUid)) {
                            return@resolveRealUid
                        }
                        // A position is stored only if the ready event arrived first. For example,
                        // an icon event for uid B before B's ready event removes B's entry, and it
                        // stays absent until a later icon event.
                        if (_readyUserIds.contains(realUid)) {
                            _playerPlayingPositionMap[realUid] = gamePlayerIconPosition.position
                        } else {
                            _playerPlayingPositionMap.remove(realUid)
                        }
                    }
                }
            }
        }
        // Runs right after the branches are started. Because those branches wait on uid
        // resolution, their updates may land after this returns.
        super.handleEvent(event)
    }


    /**
     * Skips the block when the raw uid is null or empty, and also when it resolves to an empty
     * real uid.
     */
    private fun runOnEventUidNotEmpty(event: XBoxEvent, block: (String) -> Unit) {
        val uid = event.uid
        if (!uid.isNullOrEmpty()) {
            resolveRealUid(event.uid) { realUid ->
                if (TextUtils.isEmpty(realUid)) {
                    return@resolveRealUid
                }
                block.invoke(realUid)
            }
        }
    }

    /**
     * Resolves a raw uid to a real uid through one shared query. An empty uid calls back with ""
     * at once. If two events for raw uid A arrive before the response, only one query is sent, and
     * both callbacks receive the same result in order.
     */
    @SuppressLint("CheckResult")
    private fun resolveRealUid(uid: String?, callback: (String) -> Unit) {
        if (uid.isNullOrEmpty()) {
            callback.invoke("")
            return
        }

        val pendingCallbacks = pendingUidCallbacks[uid]
        if (null != pendingCallbacks) {
            pendingCallbacks.add(callback)
            return
        }

        pendingUidCallbacks[uid] = mutableListOf(callback)
        XBoxApiService.instance
            .queryRealUser(uid)
            .subscribe(Consumer<RealUidModel> { realUserModel ->
                val callbacks = pendingUidCallbacks[uid]
                // The entry is removed before the callbacks run, so a callback that asks for the
                // same uid again starts a fresh query instead of adding to the list being drained.
                pendingUidCallbacks.remove(uid)
                callbacks?.forEach {
                    // A null model or a null realUid is delivered as "", which the callers treat
                    // as "skip".
                    it.invoke(realUserModel?.realUid ?: "")
                }
            }, Consumer { error ->
                val callbacks = pendingUidCallbacks.remove(uid)
                // On failure, the raw uid is parsed as JSON and its string "uid" field is used.
                // Non-JSON input or a missing field gives "", and callers ignore it.
                var fakeUid = ""
                try {
                    val json = JSON.parseObject(uid)
                    fakeUid = json?.get("uid") as? String ?: ""
                } catch (e: Exception) {
                    XBoxLogger.log("fail to convert Json ${e.message}")
                }
                callbacks?.forEach { it.invoke(fakeUid) }
            })
    }

    /**
     * Returns the live map of real uid to isPlaying from playing events, not a copy; later events
     * change what callers see.
     */
    override fun getPlayerReadyMap(): Map<String, Boolean> {
        return _playerPlayingMap
    }

    /**
     * Live set of real uids currently seated, filled by player_in events.
     */
    override fun getPlayerUids(): Set<String> {
        return _playerInUserIds
    }

    /**
     * Null when no captain has been reported, or after the stored captain lost the role.
     */
    override fun getCaptainUid(): String? {
        return captainUid;
    }

    /**
     * Live map holding positions only for players that were ready when their icon event resolved.
     */
    override fun getPlayerIconPositions(): Map<String, SudMGState.GamePlayerIconPosition> {
        return _playerPlayingPositionMap
    }

    companion object
}
