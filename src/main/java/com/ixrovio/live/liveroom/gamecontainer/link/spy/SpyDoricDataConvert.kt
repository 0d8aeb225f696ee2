/*
 * Turns the current spy-game state into the flat beans the game panels consume. It keeps no state
 * of its own: each builder reads the LiveMultiLinkGameData singleton and the LinkMultiModel or
 * MultiLinkData service at call time, fills a bean inside apply, logs it as JSON and returns it.
 * buildMainInfo and buildStartPanel share the helpers getUserState, getSeatInfoList,
 * getMultiLinkMode and getFrameInfo. Every method opens with AppMethodBeat.i and a number that is
 * unique to that method, and calls AppMethodBeat.o with the same number on each exit, early
 * returns included.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.MultiLinkGameSpyResultVoteMessage
import com.ixrovio.live.liveroom.common.LiveConstants
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toIntSize
import com.velvatra.lux.utils.toJson
import com.velvatra.util.log.LogUtil

class SpyDoricDataConvert {
    /**
     * Every member sits in the companion object, so callers use these builders without creating an
     * instance.
     */
    companion object {
        fun buildGameResult(): SpyGameResultInfo? {
            AppMethodBeat.i(93225)
            val multiLinkModel = acquireService(LinkMultiModel::class.java)
            // Without the seat model there is no way to work out identity, so the method gives no
            // result at all. The o call has to come before each return, or the i/o pair is left
            // open.
            if (multiLinkModel == null) {
                AppMethodBeat.o(93225)
                return null
            }
            // This method checks the model before the vote message, while buildVoteResult checks
            // them in the reverse order. Either missing value still yields null.
            val spyGameResult = LiveMultiLinkGameData.getInstance().voteResultMessage ?: run {
                AppMethodBeat.o(93225)
                return null
            }
            val result = SpyGameResultInfo().apply {
                // Identity is 2 when myselfOnSeat is true. It is 1 when that call returns false or
                // null, because booleanOrFalse maps null to false.
                this.identity = if (multiLinkModel.myselfOnSeat().booleanOrFalse) 2 else 1
                // If gameResultInfo or its winnerType is null, the winner type falls back to 1.
                // Both words fall back to empty strings.
                this.winnerType = spyGameResult.gameResultInfo?.winnerType ?: 1
                this.civilianWord = spyGameResult.gameResultInfo?.civilianWord.stringOrEmpty
                this.spyWord = spyGameResult.gameResultInfo?.spyWord.stringOrEmpty
                this.spyList = mutableListOf<SpyItem>().apply {
                    spyGameResult.gameResultInfo?.spys?.forEach {
                        // The spy entry itself is the key into nickNameMap. A missing map or a
                        // missing key gives an empty nickname, and the spy is still added.
                        val nickName = LiveMultiLinkGameData.getInstance().nickNameMap?.get(it)
                        add(SpyItem(it, nickName.stringOrEmpty))
                    }
                }
                this.voteRecordList = mutableListOf<VoteItem>().apply {
                    val voteResult = LiveMultiLinkGameData.getInstance().voteResultMessage
                    voteResult?.voteRecords?.forEach {
                        // A null seat number becomes 0. The voters value is passed through as it
                        // is.
                        add(VoteItem(it.seatNumber.intOrZero, it.voters))
                    }
                }
                // Abstentions are copied straight from the message and may be null.
                this.abstainSeatNumbers = spyGameResult.abstainSeatNumbers
            }
            LogUtil.debug("DoricDataConvert:gameResult:" + result.toJson())
            AppMethodBeat.o(93225)
            return result
        }

        fun buildVoteResult(): SpyVoteResultInfo? {
            AppMethodBeat.i(93223)
            val voteResult = LiveMultiLinkGameData.getInstance().voteResultMessage ?: run {
                AppMethodBeat.o(93223)
                return null
            }

            val multiLinkModel = acquireService(LinkMultiModel::class.java)
            if (multiLinkModel == null) {
                AppMethodBeat.o(93223)
                return null
            }

            val result = SpyVoteResultInfo().apply {
                // The type is worked out by the getVoteResultType extension at the end of this
                // object.
                this.voteResultType = voteResult.getVoteResultType()
                this.identity = if (multiLinkModel.myselfOnSeat().booleanOrFalse) 2 else 1
                this.voteRecordList = mutableListOf<VoteItem>().apply {
                    voteResult.voteRecords?.forEach {
                        add(VoteItem(it.seatNumber.intOrZero, it.voters))
                    }
                }
                this.drawOrOutList = mutableListOf<DrawOrOutTickerItem>().apply {
                    // Each entry in top becomes a ticker item with its nickname, looked up the
                    // same way as in the spy list. A null top gives an empty list.
                    voteResult.top?.forEach {
                        val nickName = LiveMultiLinkGameData.getInstance().nickNameMap?.get(it)
                        add(DrawOrOutTickerItem(it, nickName.stringOrEmpty))
                    }
                }
                this.abstainSeatNumbers = voteResult.abstainSeatNumbers
            }
            LogUtil.debug("DoricDataConvert:voteResult:" + result.toJson())
            AppMethodBeat.o(93223)
            return result
        }

        fun buildMainInfo(): SpyMainInfo {
            AppMethodBeat.i(93228)
            val liveLinkGameData = LiveMultiLinkGameData.getInstance()
            // Unlike the result builders, this one never returns null. Missing data falls back to
            // defaults, so the panel always receives a full object.
            val mainInfo = SpyMainInfo().apply {
                this.user = getUserState()
                this.seatInfo = getSeatInfoList()
                this.gameState = LiveMultiLinkGameData.getInstance().gameState
                // countDownTime feeds both GameStartInfo and VoteInfo, and speakData feeds both
                // SpeakInfo and VoteInfo, so the two infos share the same values.
                this.gameStartInfo = GameStartInfo(liveLinkGameData.startData, liveLinkGameData.countDownTime)
                this.speakInfo = SpeakInfo(liveLinkGameData.speakData)
                this.voteInfo = VoteInfo(
                    liveLinkGameData.countDownTime,
                    liveLinkGameData.speakData
                )
                val lastVoteResult = liveLinkGameData.voteResultMessage
                // When no vote result exists, all three fields of VoteResultInfo are null rather
                // than defaulted.
                this.voteResultInfo = VoteResultInfo(
                    lastVoteResult?.type,
                    lastVoteResult?.isDrawAgain,
                    lastVoteResult?.outIdentity
                )
                // Round state, turn and round each default to 1 when they are unset.
                this.roundState = liveLinkGameData.roundState ?: 1
                this.turn = liveLinkGameData.turn ?: 1
                this.round = liveLinkGameData.round ?: 1
                this.word = liveLinkGameData.word.stringOrEmpty
                this.multiLinkMode = getMultiLinkMode()
                this.linkFrame = getFrameInfo()
                // Voted and own seat default to 0 when they are null.
                this.votedSeat = liveLinkGameData.votedSeat.intOrZero
                this.selfSeat = liveLinkGameData.selfSeat.intOrZero
            }
            LogUtil.debug("DoricDataConvert:MainPanelData:" + mainInfo.toJson())
            AppMethodBeat.o(93228)

            return mainInfo
        }

        /**
         * process is copied in unchanged. The spy count defaults to 1 when it is unset.
         */
        fun buildStartPanel(process: Int): GameProcessData {
            AppMethodBeat.i(93227)
            val liveLinkGameData = LiveMultiLinkGameData.getInstance()
            val startInfo = GameProcessData().apply {
                this.user = getUserState()
                this.word = liveLinkGameData.word.stringOrEmpty
                this.round = liveLinkGameData.round ?: 1
                this.turn = liveLinkGameData.turn ?: 1
                this.spyNumber = liveLinkGameData.spyNumber ?: 1
                this.countDownTime = liveLinkGameData.countDownTime
                this.process = process
            }
            LogUtil.debug("DoricDataConvert:startPanel" + startInfo.toJson())
            AppMethodBeat.o(93227)
            return startInfo
        }

        /**
         * 卧底版框的模式, 从data层数据现取的:
         * 2 -> 2V2
         * 1 -> 其他
         */
        fun getMultiLinkMode(): Int {
            AppMethodBeat.i(93232)
            val multiLinkData = acquireService(MultiLinkData::class.java)
            // The 2VS2 test runs first. The free-link branch and else both give 1, so every case
            // other than 2VS2, including a missing service, comes out as 1.
            val result = when {
                //2VS2
                LinkMultiType.isMultiLinkType2VS2(multiLinkData?.multiLinkType) -> 2
                //自由连麦
                LinkMultiType.isMultiLinkType(multiLinkData?.multiLinkType) -> 1
                else -> 1
            }
            AppMethodBeat.o(93232)
            return result
        }

        fun getFrameInfo(): FrameInfo {
            AppMethodBeat.i(93230)
            val scWith = LuxScreenUtil.getScreenWidth()
            // Height follows width times the link ratio. For example, a width of 1080 with a ratio
            // of 0.5 gives 540 before toIntSize converts both sides.
            val scHeight = scWith * LiveConstants.getMultiLinkRatio()
            // The frame is always anchored at 0, 0.
            val frameInfo = FrameInfo(
                0, 0, scWith.toIntSize(), scHeight.toIntSize()
            )
            AppMethodBeat.o(93230)
            return frameInfo
        }

        /**
         * 获取在座麦位信息列表, 在游戏座位号列表中的为2, 否则为1
         */
        fun getSeatInfoList(): ArrayList<SeatInfo> {
            AppMethodBeat.i(93234)
            val seatInfoList = ArrayList<SeatInfo>()
            val multiLinkModel = acquireService(LinkMultiModel::class.java)
            // A missing model gives an empty list; seats that fail onSeat are left out
            // rather than marked.
            multiLinkModel?.multiLinkSeatModels?.forEach {
                // return@forEach only ends this lambda call, so it works like continue and moves
                // on to the next seat.
                if (!it.onSeat()) {
                    return@forEach
                }
                // find is used only as a presence test. Suppose realSeatNumbers is [1, 3] and
                // seats 1 and 2 are occupied: the result is SeatInfo(1, 2) and SeatInfo(2, 1).
                val realSeatNumber =
                    LiveMultiLinkGameData.getInstance().realSeatNumbers?.find { seatNumber ->
                        seatNumber == it.seatNumber
                    }
                seatInfoList.add(SeatInfo(it.seatNumber, if (realSeatNumber == null) 1 else 2))
            }
            AppMethodBeat.o(93234)
            return seatInfoList
        }

        /**
         * 不在座为2, 在座且在游戏座位号列表中为1, 在座但不在列表中为0
         */
        fun getUserState(): Int {
            AppMethodBeat.i(93236)
            val multiLinkModel = acquireService(LinkMultiModel::class.java)
            // A missing model or a null answer counts as not seated, which gives state 2.
            val state = if (multiLinkModel?.myselfOnSeat().booleanOrFalse) {
                val mySeatNumber = multiLinkModel?.myselfSeat()
                // The user's seat counts as in the game only when its number appears in
                // realSeatNumbers. A null list also leads to state 0.
                val realSeatNumber =
                    LiveMultiLinkGameData.getInstance().realSeatNumbers?.find { it == mySeatNumber?.seatNumber }
                if (realSeatNumber == null) {
                    0
                } else {
                    1
                }
            } else {
                2
            }
            AppMethodBeat.o(93236)
            return state
        }

        /**
         * type_2为2时: 重新抽签为3, 下一轮为1时为4, 否则为2; 其他情况为1
         */
        fun MultiLinkGameSpyResultVoteMessage.getVoteResultType():Int {
            AppMethodBeat.i(93224)
            // Trace for type 2: if isDrawAgain is true the result is 3, even when nextRound is 1.
            // If isDrawAgain is false or null and nextRound is 1, the result is 4. Any other type
            // 2 message gives 2.
            val result = if (type == 2) {
                when {
                    isDrawAgain.booleanOrFalse -> 3
                    nextRound == 1 -> 4
                    else -> 2
                }
            } else {
                1
            }
            AppMethodBeat.o(93224)
            return result
        }
    }

}
