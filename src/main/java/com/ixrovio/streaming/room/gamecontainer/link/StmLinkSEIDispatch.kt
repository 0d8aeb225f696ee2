/*
 * Builds small key-value maps that describe the state of a linked game, such as its config, its
 * start, stage changes, PK results and shark punishments, and stores each map in the shared
 * LinkData through updateHubs. It then sends the whole LinkData snapshot into the stream's SEI
 * through SEIPushManager. Each report method that acts does the same two steps in order: it
 * updates the hubs, then calls pushToSei, which reads the hubs back from LinkData. If no LinkData
 * is provided, both steps are skipped.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import android.util.ArrayMap
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AVLinkSharkPunishMessage
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AnchorPKResultMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskStatusChangeMessage
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.entity.LinkPKTaskStatus
import com.ixrovio.streaming.sei.SEIPushManager

object StmLinkSEIDispatch {

    /**
     * LinkData is looked up from Provider on every call and never cached. A null result makes
     * callers skip the hub update, and makes pushToSei send nothing.
     */
    fun getLinkData() =
        Provider.instance.acquire(LinkData::class.java)

    /**
     * A null config stores and pushes nothing. The "mix" key is always 0.
     */
    fun reportGameConfig(sudGameConfig: SudGameConfig?) {
        //游戏配置推流
        sudGameConfig?.let {
            ArrayMap<String, Any?>().also { map ->
                map["gid"] = it.sudGameId  //游戏ID
                map["sc"] = it.scene  //场景ID
                map["gn"] = it.name  //游戏名称
                // booleanOrFalse treats a null flag as false, so an unknown flag is reported as 0.
                map["sug"] = if (it.isSugGame.booleanOrFalse()) 1 else 0 // 是否是 sug 游戏
                map["mix"] = 0
                map["url"] = it.sugUrl
                map["gt"] = it.gameType
                map["lUid"] = it.captainUid  //左侧流ID
                map["rId"] = it.liveRoomId  //右侧流ID
            }.let {
                getLinkData()?.updateHubs(it)
            }
            pushToSei()
        }
    }

    /**
     * If fromGameCode finds no type, or the type is not one of the four listed, the map stays
     * empty. The empty map is still passed to updateHubs and pushed.
     */
    fun reportGameBegin(message: LinkGameBeginMessage) {
        val map = ArrayMap<String, Any?>()

        LinkGameType.fromGameCode(message.gameCode)?.let { linkGameType ->
            when (linkGameType) {
                LinkGameType.PK, LinkGameType.PK_V2 -> {
                    map["state"] = 1
                    // When pkInfo is null, the startTime and duration keys are still present, with
                    // null values.
                    map["startTime"] = message.pkInfo?.startTime
                    map["duration"] = message.pkInfo?.duration
                }
                LinkGameType.SHARK -> {
                    //红包鲨鱼重新连麦
                    map["state"] = 0
                }
                LinkGameType.FLAG_PK -> {
                    map["state"] = message.flagPKInfo?.state
                    map["stage"] = message.flagPKInfo?.stage
                    map["startTime"] = message.flagPKInfo?.startTime
                    map["duration"] = message.flagPKInfo?.duration
                }
                else -> {}
            }
        }

        getLinkData()?.updateHubs(map)
        pushToSei()
    }

    /**
     * Passes null instead of a map, then pushes the resulting LinkData.
     */
    fun reportClear() {
        getLinkData()?.updateHubs(null)
        pushToSei()
    }

    /**
     * When result is false, the punished uid is this user's uid5. Otherwise it is the other side's
     * uid from AVLinkData, or an empty string if that service or uid is missing. State 2 is
     * written both at the top level and inside the nested "turn" map.
     */
    fun reportSharkPunish(message: AVLinkSharkPunishMessage) {
        //红包鲨鱼下次是谁
        val punishUid = if (!message.result) {
            //惩罚本人
            LiveUserManager.getInstance().uid5
        } else {
            //惩罚对方
            acquireService(AVLinkData::class.java)?.otherUid.stringOrEmpty
        }

        ArrayMap<String, Any?>().also {
            it["state"] = 2
            it["gameResult"] = message.result //游戏结果
            it["hasRedpacket"] = message.hasRedPacket
            it["turn"] = mapOf(
                "uid" to punishUid,
                "state" to 2
            )
        }.let {
            getLinkData()?.updateHubs(it)
        }

        pushToSei()
    }

    /**
     * Without a next stage, nothing is stored or pushed.
     */
    fun reportFlagNextStage(message: LinkFlagResultMessage) {
        if (message.hasNextStage()) {
            ArrayMap<String, Any?>().also {
                it["state"] = message.nextStage?.state
                it["stage"] = message.nextStage?.stage
                it["startTime"] = message.nextStage?.startTime
                it["duration"] = message.nextStage?.duration
            }.let {
                getLinkData()?.updateHubs(it)
            }

            pushToSei()
        }
    }

    fun reportPkResult(message: AVPKLinkResultMessage) {
        val map = ArrayMap<String, Any?>()
        // The state comes from the game code already held in LinkData, not from the message. PK
        // takes pkStage and FLAG_PK takes message.state. Any other type, including PK_V2, gives
        // -1, and a missing or unknown code also falls to -1 through the elvis operator.
        map["state"] = LinkGameType.fromGameCode(getLinkData()?.gameCode)?.let {
            when (it) {
                LinkGameType.PK -> message.pkStage
                LinkGameType.FLAG_PK -> message.state
                else -> -1
            }
        } ?: -1
        map["startTime"] = message.startTime
        map["duration"] = message.duration
        // The winner follows this room's result. WIN gives this room's anchorUid, LOSE gives the
        // other room's anchorUid, and DRAW gives "". A null anchorUid becomes "".
        val winnerUid: String = when (LinkGameResult.fromResult(message.myRoomPKResult?.result)) {
            LinkGameResult.WIN -> message.myRoomPKResult?.anchorUid.stringOrEmpty
            LinkGameResult.LOSE -> message.otherRoomPKResult?.anchorUid.stringOrEmpty
            LinkGameResult.DRAW -> ""
        }
        map["winnerUid"] = winnerUid

        getLinkData()?.updateHubs(map)
        pushToSei()
    }

    fun reportPkTaskStatus(message: AnchorPKTaskStatusChangeMessage) {
        // Only the challenge-in-progress and addition-in-progress statuses are stored and pushed;
        // every other status does nothing. intOrZero writes a null taskStatus as 0.
        when (LinkPKTaskStatus.fromStatus(message.taskStatus)) {
            LinkPKTaskStatus.TASK_CHALLENGE_ING, LinkPKTaskStatus.TASK_ADDITION_ING -> {
                //已发起的挑战同步给对端
                ArrayMap<String, Any?>().also {
                    it["state"] = 1
                    it["taskStatus"] = message.taskStatus.intOrZero()
                }.let {
                    getLinkData()?.updateHubs(it)
                }
                pushToSei()
            }
            else -> {}
        }
    }

    /**
     * Uses the same winner rule as reportPkResult, but writes pkStage directly without checking
     * the current game code.
     */
    fun reportAnchorPkResult(message: AnchorPKResultMessage) {
        //PK结束
        ArrayMap<String, Any?>().also {
            it["state"] = message.pkStage
            it["startTime"] = message.startTime
            it["duration"] = message.duration
            val winnerUid: String = when (LinkGameResult.fromResult(message.myRoomPKResult?.result)) {
                LinkGameResult.WIN -> message.myRoomPKResult?.anchorUid.stringOrEmpty
                LinkGameResult.LOSE -> message.otherRoomPKResult?.anchorUid.stringOrEmpty
                LinkGameResult.DRAW -> ""
            }
            it["winnerUid"] = winnerUid
        }.let {
            getLinkData()?.updateHubs(it)
        }
        pushToSei()
    }

    fun reportTeeth() {
        ArrayMap<String, Any?>().also {
            it["state"] = 1
            // A new sixteen-element IntArray is created on every call.
            it["teeth"] = IntArray(16)
        }.let {
            getLinkData()?.updateHubs(it)
        }
        pushToSei()
    }


    /**
     * Forwards the current LinkData fields, including the hubs last set, in one call. The argument
     * order differs from the read order: subStm1Id comes before gameCode, and txtFollow comes
     * before ownerTxt.
     */
    fun pushToSei() {
        getLinkData()?.let {
            val mainUid = it.mainUid
            val mainStmId = it.isMainStm
            val gameCode = it.gameCode
            val subStm1Id = it.subStm1Id
            val owner = it.owner
            val followUid = it.followUid
            val hubs = it.hubs
            val ownerTxt = it.ownerTxt
            val txtFollow = it.txtFollow
            SEIPushManager.pushLinkData(mainUid, mainStmId, subStm1Id, gameCode, hubs, owner, followUid, txtFollow, ownerTxt)
        }
    }
}
