/*
 * Builds the map of link values for one link session and publishes it through linkData.
 * buildLinkData writes the shared fields, including the live room id read at call time. It then
 * picks a fill method from the game type of the raw gameCode; that method adds game-specific
 * fields into a nested "info" map. Each fill method only writes into the map it is given and
 * returns early when params is null. Each method brackets its body with paired AppMethodBeat i/o
 * calls on one number, including before early returns.
 */
package com.ixrovio.streaming.sei

import android.util.ArrayMap
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.live.liveroom.common.LiveRepository

object SEILinkData {

    /**
     * Null until buildLinkData first runs. Each build replaces it with a new map rather than
     * updating the old one, so a reader holding the previous map never sees it change.
     */
    var linkData: Map<String, Any?>? = null
        private set

    /**
     * 构建link相关数据
     */
    fun buildLinkData(
            faceId: String?,
            isOnlyAudio: Boolean?,
            gameId: String?,
            gameCode: String?,
            params: Map<String, Any?>?,
            otherShut: Int?,
            otherVolume: Int?,
            linkModel: Int?,
            otherLinkModel: Int?
    ) {
        AppMethodBeat.i(100000)
        val linkDataMap = ArrayMap<String, Any?>()
        linkDataMap["faceId"] = faceId
        linkDataMap["isOnlyAudio"] = isOnlyAudio
        linkDataMap["gameId"] = gameId
        // The stored value is the normalized code, while the dispatch below passes the raw
        // gameCode to fromGameCode.
        linkDataMap["gameCode"] = LinkGameType.normalizeGameCode(gameCode)
        linkDataMap["othS"] = otherShut
        linkDataMap["othV"] = otherVolume
        linkDataMap["lrId"] = LiveRepository.instance.liveRoomId
        linkDataMap["lm"] = linkModel
        linkDataMap["othLm"] = otherLinkModel

        //填充对应玩法的game数据
        val infoMap = ArrayMap<String, Any?>()
        // PK and PK_V2 share fillPkInfo. Any other type leaves infoMap empty.
        when (LinkGameType.fromGameCode(gameCode)) {
            LinkGameType.PK -> fillPkInfo(params, infoMap)
            LinkGameType.FLAG_PK -> fillFlagPkInfo(params, infoMap)
            LinkGameType.SHARK -> fillSharkInfo(params, infoMap)
            LinkGameType.PK_V2 -> fillPkInfo(params, infoMap)
            LinkGameType.SUD_GAME -> fillSudGameInfo(params, infoMap)
            else -> {
                //不支持的玩法不进行处理
            }
        }
        // "info" is always present, as an empty map when the type is unsupported or params is
        // null.
        linkDataMap["info"] = infoMap
        // The map is assigned only after every key is set, so this property never holds a
        // half-built map.
        linkData = linkDataMap
        AppMethodBeat.o(100000)
    }

    /**
     * 鲨鱼玩法相关sei字段
     */
    fun fillSharkInfo(
            params: Map<String, Any?>?,
            gameInfoMap: ArrayMap<String, Any?>
    ) {
        AppMethodBeat.i(100006)
        if (params == null) {
            AppMethodBeat.o(100006)
            return
        }

        val state = params["state"]
        // The safe cast turns any non-Int state, such as a Long 1L, into null. Null is then
        // stored, and neither branch below runs.
        val stateInt = state as? Int
        gameInfoMap["state"] = stateInt
        // Written for every non-null params, whatever the state.
        gameInfoMap["anchNo"] = LiveRepository.instance.anchorShowNo

        // State 1 adds teeth and the turn (stored as currentTurn). State 2 adds currentTurn,
        // gameResult and hasRedpacket. Any other state keeps only state and anchNo.
        when {
            stateInt == 1 -> {
                gameInfoMap["teeth"] = params["teeth"]
                gameInfoMap["currentTurn"] = params["turn"]
            }
            stateInt == 2 -> {
                gameInfoMap["currentTurn"] = params["turn"]
                gameInfoMap["gameResult"] = params["gameResult"]
                gameInfoMap["hasRedpacket"] = params["hasRedpacket"]
            }
        }

        AppMethodBeat.o(100006)
    }

    /**
     * 填充SUD游戏相关sei字段
     */
    fun fillSudGameInfo(
            params: Map<String, Any?>?,
            gameInfoMap: ArrayMap<String, Any?>
    ) {
        AppMethodBeat.i(100002)
        if (params == null) {
            AppMethodBeat.o(100002)
            return
        }
        // Keys are copied under the same names. A key missing from params still appears here with
        // a null value.
        gameInfoMap["gid"] = params["gid"]
        gameInfoMap["sc"] = params["sc"]
        gameInfoMap["gn"] = params["gn"]
        gameInfoMap["sug"] = params["sug"]
        gameInfoMap["mix"] = params["mix"]
        gameInfoMap["url"] = params["url"]
        gameInfoMap["gt"] = params["gt"]
        gameInfoMap["lUid"] = params["lUid"]
        gameInfoMap["rId"] = params["rId"]

        AppMethodBeat.o(100002)
    }

    /**
     * PK相关sei字段
     */
    fun fillPkInfo(
            params: Map<String, Any?>?,
            gameInfoMap: ArrayMap<String, Any?>
    ) {
        AppMethodBeat.i(100004)
        if (params == null) {
            AppMethodBeat.o(100004)
            return
        }
        val state = params["state"]
        // This compares the untyped value with Int literals, so Int 3 or 4 matches but a Long 3L
        // does not. winnerUid is added only in those two states.
        if (state == 3 || state == 4) {
            gameInfoMap["winnerUid"] = params["winnerUid"]
        }
        // Unlike the shark fill, state is stored as the raw value without a cast.
        gameInfoMap["state"] = params["state"]
        gameInfoMap["startTime"] = params["startTime"]
        gameInfoMap["duration"] = params["duration"]

        AppMethodBeat.o(100004)
    }

    /**
     * 斗旗相关sei字段
     */
    fun fillFlagPkInfo(
            params: Map<String, Any?>?,
            gameInfoMap: ArrayMap<String, Any?>
    ) {
        AppMethodBeat.i(100003)
        if (params == null) {
            AppMethodBeat.o(100003)
            return
        }
        val state = params["state"]
        // winnerUid is added only when state equals 2. Other states carry just state, times and
        // stage.
        if (state == 2) {
            gameInfoMap["winnerUid"] = params["winnerUid"]
        }
        gameInfoMap["state"] = state
        gameInfoMap["startTime"] = params["startTime"]
        gameInfoMap["duration"] = params["duration"]
        gameInfoMap["stage"] = params["stage"]
        AppMethodBeat.o(100003)
    }
}
