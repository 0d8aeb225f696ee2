/*
 * A single shared state object for three multi-link games, with one group of handlers per game.
 * Every start path goes through begin, which refuses to restart the game already active and
 * otherwise calls clear and sets gameState to 1; end sets state 3 for the stored id or for a null
 * id. The handlers move the state to 2 and copy fields from room messages and SEI, and the SEI
 * handlers compare timestamps or states to skip repeats. Many getters return one value under
 * several names; isGameActive is true only in states 1 and 2.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameBombStartSelectMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameEndMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameSpyResultVoteMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameSpyVotingMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameStartMessage
import com.ixrovio.baselive.im.msg.MultiLinkPKResultMessage
import com.ixrovio.baselive.im.msg.MultiPKUserInfo
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombSelectResultInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkSpyResultInfo

/**
 * 多人连麦游戏数据（数字炸弹 NUMBER_BOMB、多人PK MULTI_LINK_PK、谁是卧底 WHO_IS_SPY），全局一份
 * gameState: 0 未开始，1 开始（倒计时/发言），2 进行中（选择/投票/结果），3 已结束
 */
class LiveMultiLinkGameData {

    companion object {
        const val NUMBER_BOMB = "NUMBER_BOMB"
        const val MULTI_LINK_PK = "MULTI_LINK_PK"
        const val WHO_IS_SPY = "WHO_IS_SPY"

        /**
         * The one instance that every accessor below returns.
         */
        private val data = LiveMultiLinkGameData()

        /**
         * Without this name the getter would compile to getInstance() and clash with the function
         * getInstance() below.
         */
        @get:JvmName("instanceOf")
        val instance: LiveMultiLinkGameData get() = data
        val instanceLazy: LiveMultiLinkGameData get() = data
        val get: LiveMultiLinkGameData get() = data
        fun get() = data
        fun getInstance() = data
        fun current() = data
    }

    var gameId: String? = null
    var gameCode: String? = null
    private var multiLinkId: String? = null
    /**
     * Renamed for the same reason: the default getter getGameState() would clash with the function
     * of that name; round, turn, voteResultMessage and isGameActive below are renamed likewise.
     */
    @get:JvmName("gameStateValue")
    var gameState: Int = 0
    var status: Int = 0
    var startTime: Long = 0L
    var duration: Int = 0
    @get:JvmName("roundValue")
    var round: Int = 1
    @get:JvmName("turnValue")
    var turn: Int? = 1
    var roundState: Int? = null
    /**
     * Holds either the local time set by begin, end and bomb select, or the SEI ct.ts value, which
     * handleSei compares against.
     */
    var timestamp: Long = 0L
    var endType: Int? = null
    var seatEndName: String? = null

    // 数字炸弹
    var bombInfo: MultiLinkBombInfo? = null
    var minValue: Int = 0
    var maxValue: Int = 0
    var resultValue: Int? = null
    var currentSeat: Int? = null
    var nextSeat: Int? = null
    var startSeat: Int? = null
    var isRedBomb: Boolean? = null
    var countDown: Int = 0
    /**
     * An absolute deadline: a start time plus a seconds count times 1000. It is set by bomb
     * select, SEI start and spy voting.
     */
    var countDownTime: Long? = null
    var countStatus: Int? = null
    var countType: String? = null
    var countErrorName: String? = null
    var selectResult: MultiLinkBombSelectResultInfo? = null
    var selectedNumber: Int? = null
        set(value) {
            field = value
            resultValue = value
        }

    // 多人PK
    private var pkInfoList: List<MultiPKUserInfo>? = null
    private var winSeats: List<String>? = null

    // 谁是卧底
    var word: String? = null
    var spyNumber: Int? = null
    var spySeatNumbers: List<Int>? = null
    var realSeatNumbers: MutableList<Int>? = null
    var startData: List<Int>? = null
    var speakData: List<Int>? = null
    var nickNameMap: MutableMap<Int?, String?>? = null
    var votedSeat: Int? = null
    var selfSeat: Int? = null
    @get:JvmName("voteResultMessageValue")
    var voteResultMessage: MultiLinkGameSpyResultVoteMessage? = null
    /**
     * 0 before a spy game, 1 while speaking (set by shouldStart and advanceRound), 2 while voting,
     * 3 once a result arrives; updateGameState maps it onto gameState.
     */
    private var votePhase = 0
    private var speakingSeat: Int? = null
    private var votedSeats: MutableList<Int>? = null
    private var waitingVote = false
    private var spyWord: String? = null
    private var spyCamp: Int? = null

    @get:JvmName("gameActive")
    val isGameActive: Boolean get() = gameState == 1 || gameState == 2
    val isGaming: Boolean get() = isGameActive
    val isGameMode: Boolean get() = isGameActive
    val isGameLocked: Boolean get() = isGameActive && gameCode == WHO_IS_SPY
    val gameType: String? get() = gameCode

    fun isGameActive() = isGameActive
    fun isInGame() = isGameActive
    fun isGameInProgress() = isGameActive
    fun isGamePlaying() = isGameActive
    fun isGameStarted() = isGameActive
    fun isPlaying() = isGameActive
    fun isGame() = isGameActive
    fun isOpenInteractiveGame() = isGameActive
    fun isGiftScoreHidden() = isGameActive
    fun isTopOneLocked() = isGameActive && isPkGame()
    fun isPkGame() = gameCode == MULTI_LINK_PK
    fun seatBindConfig() = isGameActive && isPkGame()
    fun gameStateSpyIds(): List<Int>? = spySeatNumbers

    fun getGameState() = gameState
    fun gameState() = gameState
    fun gameId() = gameId
    fun gameCode() = gameCode
    fun timestamp() = timestamp
    fun getPlayType() = gameCode
    fun getRoomId() = gameId
    fun getMultiLinkId() = multiLinkId
    fun getMultiLinkGameId() = gameId
    fun getStartTime(): Long? = startTime
    fun getRound() = round
    fun round() = round
    fun getTurn() = turn
    /**
     * Number bomb reads its round state from countStatus; the other games read roundState, which
     * applySei sets.
     */
    fun roundStatus() = if (gameCode == NUMBER_BOMB) countStatus else roundState

    /** 开始一局：同一局重复开始返回 false */
    private fun begin(id: String?, code: String?, linkId: String?, start: Long): Boolean {
        // For example, begin("g1") while g1 is in state 1 or 2 returns false and changes nothing;
        // the same id after state 3, or a null id, clears and starts again.
        if (id != null && id == gameId && isGameActive) {
            return false
        }
        clear()
        gameId = id
        gameCode = code
        multiLinkId = linkId
        startTime = start
        gameState = 1
        timestamp = System.currentTimeMillis()
        return true
    }

    private fun end(id: String?) {
        // A null id ends whatever game is stored, while another game's id is ignored. Other fields
        // are kept, so results can still be read after the end.
        if (id == null || id == gameId) {
            gameState = 3
            timestamp = System.currentTimeMillis()
        }
    }

    // ---------- 数字炸弹 ----------

    fun handleGameStart(message: MultiLinkGameStartMessage): Boolean {
        if (!begin(message.multiLinkGameId, message.gameCode, message.multiLinkId, message.startTime)) {
            return false
        }
        round = message.gameExt?.round ?: 1
        // Can set turn to null when the message has no extension, unlike shouldStart, which
        // defaults it to 1.
        turn = message.gameExt?.turn
        return true
    }

    fun handleGameEnd(message: MultiLinkGameEndMessage) {
        endType = 1
        end(message.multiLinkGameId)
    }

    fun handleBombStartSelect(message: MultiLinkGameBombStartSelectMessage): Boolean {
        // Ignored unless the message belongs to the stored game and that game is in state 1 or 2.
        if (message.multiLinkGameId != gameId || !isGameActive) {
            return false
        }
        gameState = 2
        currentSeat = message.seatNumber
        nextSeat = message.nextChoiceSeatNumber
        // Missing bounds keep the previous range.
        minValue = message.startNumber ?: minValue
        maxValue = message.endNumber ?: maxValue
        resultValue = message.lastNumber
        isRedBomb = message.isHit
        countDown = message.choiceCountdownDuration ?: 0
        // countDown * 1000L is computed as a Long, so it cannot overflow Int; a start of 10,000
        // with a 15-second countdown gives 25,000.
        countDownTime = message.choiceNumberStartTime + countDown * 1000L
        // For example, seats [2, 5] give "2,5"; a null or empty list gives null.
        countErrorName = message.errorSeatNumberList?.joinToString(",")?.takeIf { it.isNotEmpty() }
        timestamp = System.currentTimeMillis()
        return true
    }

    /**
     * True only when info.round is past the local round: local 3 with info 4 gives true, while
     * info 3 or null gives false.
     */
    fun isSelectFinished(info: MultiLinkBombInfo): Boolean = info.round.let { it != null && it > round }

    /** 一次选择展示完后进入下一轮 */
    fun reset() {
        // The next chooser becomes the current one when known; otherwise the current seat stays.
        currentSeat = nextSeat ?: currentSeat
        resultValue = null
        selectedNumber = null
        selectResult = null
        isRedBomb = false
        countStatus = 1
        round++
    }

    fun isGameStartFromSei(sei: SEIData.MultiLinkGameData): Boolean {
        val info = sei.info ?: return false
        // SEI carries no link id, so the stored multiLinkId is passed back in and kept.
        if (!begin(sei.gId, sei.gc, multiLinkId, info.startTime)) {
            return false
        }
        duration = info.duration
        round = info.round
        turn = info.turn
        // Uses the same deadline form as bomb select: start plus duration seconds times 1000.
        countDownTime = info.startTime + info.duration * 1000L
        return true
    }

    fun handleSei(sei: SEIData.MultiLinkGameData, callback: (Int?) -> Unit) {
        val ct = sei.info?.ct ?: return
        // Skips SEI for another game and frames whose ct.ts equals the stored timestamp, so a
        // repeated frame runs the callback only once.
        if (sei.gId != gameId || ct.ts == timestamp) {
            return
        }
        gameState = 2
        timestamp = ct.ts
        countType = ct.type
        minValue = ct.startNumber
        maxValue = ct.endNumber
        currentSeat = ct.seat
        resultValue = ct.number
        countDown = ct.duration
        // round takes the SEI count here, which bombCount() then returns.
        round = ct.count
        countStatus = sei.info?.roundState
        callback(countStatus)
    }

    fun bombType() = countType
    fun bombNumber() = resultValue
    fun startNumber() = minValue
    fun endNumber() = maxValue
    fun bombDuration() = countDown
    fun bombTimestamp() = countDownTime
    fun bombCount() = round

    // ---------- 多人PK ----------

    fun realTimeBeginGame(message: MultiLinkGameStartMessage): Boolean =
        begin(message.multiLinkGameId, message.gameCode, message.multiLinkId, message.startTime)

    fun realTimeEndGame(message: MultiLinkGameEndMessage) {
        end(message.multiLinkGameId)
        // The PK lists are cleared straight after the end, so getRealTimeInfoList() and winners()
        // return null once the end message is handled.
        release()
    }

    fun realTimeResult(message: MultiLinkPKResultMessage, fromApi: Boolean = false, callback: () -> Unit) {
        // Results from the API skip the id check and adopt the message's ids; pushed results must
        // match the stored game.
        if (!fromApi && message.multiLinkGameId != gameId) {
            return
        }
        gameId = message.multiLinkGameId ?: gameId
        multiLinkId = message.multiLinkId ?: multiLinkId
        gameCode = message.gameCode ?: gameCode
        // Null message fields keep their current values, but startTime and pkInfoList are always
        // replaced.
        gameState = message.status ?: gameState
        startTime = message.startTime
        duration = message.duration ?: duration
        pkInfoList = message.multiPkUserInfoList
        // The callback always fires for API data, and for pushed data only when the resulting
        // state is 2.
        if (fromApi || gameState == 2) {
            callback()
        }
    }

    fun realTimeHandleSEIData(sei: SEIData.MultiLinkGameData, callback: (Int) -> Unit) {
        val info = sei.info ?: return
        // The same game in the same state is ignored, so the callback runs once per state change.
        // The ids are overwritten without going through begin, so nothing else is cleared.
        if (sei.gId == gameId && info.gameState == gameState) {
            return
        }
        gameId = sei.gId
        gameCode = sei.gc
        gameState = info.gameState
        startTime = info.startTime
        duration = info.duration
        winSeats = info.winSeatNum
        callback(gameState)
    }

    fun getRealTimeInfoList() = pkInfoList
    fun getSeatIsWins() = winSeats
    fun winners() = winSeats
    fun pkStartTime() = startTime
    fun pkDuration() = duration

    // ---------- 谁是卧底 ----------

    fun shouldStart(message: CRoomMessage?): Boolean {
        // Returns false for a null message or for anything other than a start message.
        val start = message as? MultiLinkGameStartMessage ?: return false
        if (!begin(start.multiLinkGameId, start.gameCode, start.multiLinkId, start.startTime)) {
            return false
        }
        round = start.gameExt?.round ?: 1
        turn = start.gameExt?.turn ?: 1
        word = start.gameExt?.word
        // Marks the speaking phase, which updateGameState turns into state 1.
        votePhase = 1
        return true
    }

    fun applySei(sei: SEIData.MultiLinkGameData, callback: () -> Unit): Boolean {
        val info = sei.info ?: return false
        // A new game id is adopted without touching round data and returns true, without calling
        // the callback.
        if (sei.gId != gameId) {
            gameId = sei.gId
            gameCode = sei.gc
            return true
        }
        // If round, turn and round state are all unchanged, returns false and does not call the
        // callback.
        if (info.round == round && info.turn == turn && info.roundState == roundState) {
            return false
        }
        round = info.round
        turn = info.turn
        roundState = info.roundState
        duration = info.duration
        callback()
        // Returns false even after applying a change; true only signals a switch of game id.
        return false
    }

    fun onSpyInfo(info: MultiLinkSpyResultInfo, isMiddleJoin: Boolean, callback: () -> Unit) {
        // A viewer joining mid-game while no game is active is put into state 1.
        if (isMiddleJoin && !isGameActive) {
            gameState = 1
        }
        callback()
    }

    fun updateGameState() {
        if (isGameActive) {
            // Phase 2 or 3 becomes state 2 and phase 0 or 1 becomes state 1; inactive games keep
            // their state.
            gameState = if (votePhase > 1) 2 else 1
        }
    }

    fun onGameEndMessage(message: MultiLinkGameEndMessage) {
        // 2 when the last vote result carried game result info, otherwise 1.
        endType = if (voteResultMessage?.gameResultInfo != null) 2 else 1
        end(message.multiLinkGameId)
    }

    fun onSpyVotingMessage(message: MultiLinkGameSpyVotingMessage) {
        votePhase = 2
        waitingVote = false
        speakingSeat = null
        votedSeat = null
        votedSeats = mutableListOf()
        // A null list keeps the previous seat list.
        message.canVoteSeatNumbers?.let { realSeatNumbers = it }
        // A missing start or duration counts as 0: start 5,000 with a 20-second countdown gives
        // 25,000, and with no start it gives 20,000.
        countDownTime = (message.voteStartTime ?: 0L) + (message.voteCountdownDuration ?: 0) * 1000L
    }

    fun onSpyResultVoteMessage(message: MultiLinkGameSpyResultVoteMessage) {
        votePhase = 3
        voteResultMessage = message
        if (message.type == 1) {
            // Type 1 removes the top-voted seats from the seat list, so advanceRound walks fewer
            // seats in later rounds.
            message.top?.let { out -> realSeatNumbers?.removeAll(out) }
        }
        message.gameResultInfo?.let {
            spyWord = it.spyWord
            spyCamp = it.winnerType
            spySeatNumbers = it.spys
        }
        // The next round values replace the current ones only when present.
        message.nextRound?.let { round = it }
        message.nextTurn?.let { turn = it }
        message.nextStartTime?.let { startTime = it }
    }

    fun isVoting() = votePhase == 2
    fun setVoteTarget(seat: Int) {
        votedSeat = seat
    }

    fun setWaitingVote(waiting: Boolean) {
        waitingVote = waiting
    }

    /** 下一位发言；所有人发言完后进入投票等待 */
    fun advanceRound() {
        val seats = realSeatNumbers ?: return
        // With seats [3, 5, 7] and turn 2, next is 3, so seat 7 speaks. At turn 3, next is 4,
        // which exceeds the three seats, so speaking stops and the vote wait begins while turn
        // stays at 3. A null turn counts as 0.
        val next = (turn ?: 0) + 1
        if (next > seats.size) {
            speakingSeat = null
            waitingVote = true
            return
        }
        turn = next
        speakingSeat = seats[next - 1]
        votePhase = 1
    }

    fun resetSpeaker() {
        speakingSeat = null
    }

    fun getVotePhase() = votePhase
    fun getSeatNumbers() = realSeatNumbers
    fun getVotedSeats() = votedSeats
    fun getSpeakingSeat() = speakingSeat
    fun getVoteResultMessage() = voteResultMessage
    fun getGameEndType() = endType
    fun getSpyWord() = spyWord
    fun getSpyCamp() = spyCamp
    /**
     * 0 when no deadline is known.
     */
    fun getVoteEndTime(): Long = countDownTime ?: 0L
    /**
     * Zero while waiting for the vote; otherwise the speaking duration from SEI.
     */
    fun getTurnDelay(): Long = if (waitingVote) 0L else duration.toLong()
    fun beginTime() = startTime
    fun spyDuration() = duration

    /** 结束或退出时清空 */
    fun clear() {
        // currentSeat and nextSeat are nulled before reset(), so reset's seat hand-over leaves
        // currentSeat null. reset() also increments round and sets countStatus to 1, which the
        // next lines set back to 1 and null. Fields such as multiLinkId, startTime, duration,
        // timestamp, countDownTime and the bomb range are not touched here.
        release()
        gameId = null
        gameCode = null
        gameState = 0
        status = 0
        round = 1
        turn = 1
        roundState = null
        bombInfo = null
        currentSeat = null
        nextSeat = null
        startSeat = null
        reset()
        round = 1
        countStatus = null
        countErrorName = null
        word = null
        realSeatNumbers = null
        voteResultMessage = null
        votePhase = 0
        speakingSeat = null
        votedSeats = null
        votedSeat = null
        endType = null
        spySeatNumbers = null
        spyWord = null
        spyCamp = null
        waitingVote = false
    }

    /**
     * Clears only the PK lists; clear calls this first, and realTimeEndGame calls it on its own.
     */
    fun release() {
        pkInfoList = null
        winSeats = null
    }
}
