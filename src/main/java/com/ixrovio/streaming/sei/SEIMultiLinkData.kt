package com.ixrovio.streaming.sei

import android.util.ArrayMap
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiType

/**
 * Builds the multi-link map and publishes it through linkData; the work is done in
 * fillMultiLinkParams. That method writes the base fields, an optional event and a layout ratio
 * chosen by multi-link type. It then adds a game sub-map when an interactive game is open. Each
 * build*Game method returns a map of gId, gc and ts, plus a game-specific "in" map.
 */
object SEIMultiLinkData {

    /**
     * Null until the first build. Each build replaces it with a new map.
     */
    var linkData: Map<String, Any?>? = null
        private set

    /**
     * 构建连麦相关数据
     */
    fun buildMultiLinkData(
            multiLinkId: String?,
            seatList: List<SEIMultiLinkSeatInfo>?,
            event: Int?,
            multiLinkType: String?,
            linkMode: Int?,
            ssn: Int?,
            game: LiveMultiLinkGameData?
    ) {
        AppMethodBeat.i(100012)
        val baseMap = ArrayMap<String, Any?>()
        // Arguments follow fillMultiLinkParams's own order (type before seats, mode before event),
        // which differs from this method's parameter order.
        fillMultiLinkParams(
                baseMap,
                multiLinkId,
                multiLinkType,
                seatList,
                linkMode,
                event,
                ssn,
                game
        )
        linkData = baseMap
        AppMethodBeat.o(100012)
    }

    /**
     * 填充公共 参数
     */
    fun fillMultiLinkParams(
            dataMap: ArrayMap<String, Any?>,
            multiLinkId: String?,
            multiLinkType: String?,
            seatInfo: List<SEIMultiLinkSeatInfo>?,
            linkMode: Int?,
            event: Int?,
            ssn: Int?,
            game: LiveMultiLinkGameData?
    ) {
        AppMethodBeat.i(100014)
        dataMap["mId"] = multiLinkId
        dataMap["mt"] = multiLinkType
        dataMap["ni"] = seatInfo //连麦麦位信息
        dataMap["lm"] = linkMode      //连麦模式
        dataMap["ssn"] = ssn
        // Only event 0 is left out. For example, event=3 stores eve=3, null stores a null eve
        // entry, and 0 writes no eve key.
        if (event == null || event != 0){
            dataMap["eve"] = event
        }
        //layout参数
        val pktLayoutMap = ArrayMap<String, Any?>()
        // The first matching type wins. Night gives 4:3, mix gives 5:4, and one-vs-two and
        // one-vs-three give 10:9.
        when {
            LinkMultiType.isNight(multiLinkType) -> {
                pktLayoutMap["w"] = 4.0f
                pktLayoutMap["h"] = 3.0f
            }
            LinkMultiType.isMix(multiLinkType) -> {
                pktLayoutMap["w"] = 5.0f
                pktLayoutMap["h"] = 4.0f
            }
            LinkMultiType.isOneVsTwo(multiLinkType) -> {
                pktLayoutMap["w"] = 10.0f
                pktLayoutMap["h"] = 9.0f
            }
            LinkMultiType.isOneVsThree(multiLinkType) -> {
                pktLayoutMap["w"] = 10.0f
                pktLayoutMap["h"] = 9.0f
            }
        }
        // Types matching none of the branches leave the map empty, so no "layout" key is written.
        if (pktLayoutMap.isNotEmpty()) {
            dataMap["layout"] = pktLayoutMap
        }

        //游戏信息
        if (game != null && game.isOpenInteractiveGame()) {
            // Codes other than these three write no "game" key.
            when (game.gameCode()) {
                "NUMBER_BOMB" -> {
                    dataMap["game"] = buildNumberBombGame(game)
                }
                "MULTI_LINK_PK" -> {
                    dataMap["game"] = buildMultiLinkPkGame(game)
                }
                "WHO_IS_SPY" -> {
                    dataMap["game"] = buildWhoIsSpyGame(game)
                }
                else -> {
                    //预留不支持的游戏
                }
            }

        }
        AppMethodBeat.o(100014)
    }

    /**
     * 拆数字炸弹
     */
    fun buildNumberBombGame(game: LiveMultiLinkGameData): Any {
        AppMethodBeat.i(100016)
        val gameMap = ArrayMap<String, Any?>()
        val inMap = ArrayMap<String, Any?>()
        inMap["gs"] = game.gameState()
        val ctMap = ArrayMap<String, Any?>()
        // "t" is added only for a non-blank bombType. The other fields are always written, even
        // when null.
        if (!game.bombType().isNullOrBlank()) {
            ctMap["t"] = "${game.bombType()}"
        }
        ctMap["n"] = game.bombNumber()
        ctMap["sn"] = game.startNumber()
        ctMap["en"] = game.endNumber()
        ctMap["s"] = game.roundStatus()
        ctMap["d"] = game.bombDuration()
        ctMap["ts"] = game.bombTimestamp()
        ctMap["c"] = game.bombCount()
        inMap["ct"] = ctMap

        gameMap["gId"] = game.gameId()
        gameMap["gc"] = game.gameCode()
        gameMap["ts"] = game.timestamp()
        gameMap["in"] = inMap
        AppMethodBeat.o(100016)
        return gameMap
    }

    /**
     * 多人PK
     */
    fun buildMultiLinkPkGame(game: LiveMultiLinkGameData): Any {
        AppMethodBeat.i(100017)
        val gameMap = ArrayMap<String, Any?>()
        val inMap = ArrayMap<String, Any?>()
        inMap["gs"] = game.gameState()
        inMap["ts"] = game.pkStartTime()
        inMap["d"] = game.pkDuration()
        // Winners are written only in game state 2, joined by "|": ["a","b"] becomes "a|b". Null
        // winners stores a null ws entry.
        if (game.gameState() == 2) {
            inMap["ws"] = game.winners()?.joinToString("|")
        }
        gameMap["gId"] = game.gameId()
        gameMap["gc"] = game.gameCode()
        gameMap["ts"] = game.timestamp()
        gameMap["in"] = inMap
        AppMethodBeat.o(100017)
        return gameMap
    }

    /**
     * 谁是卧底
     */
    fun buildWhoIsSpyGame(game: LiveMultiLinkGameData): Any {
        AppMethodBeat.i(100018)
        val gameMap = ArrayMap<String, Any?>()
        val inMap = ArrayMap<String, Any?>()
        inMap["gs"] = game.gameState()
        inMap["rnd"] = game.round()
        inMap["bt"] = game.beginTime()
        inMap["sta"] = game.roundStatus()
        // The duration is added only when it is non-null and toInt() is above 0, so 0 or a
        // negative value omits "d".
        if (game.spyDuration() != null && (game.spyDuration()?.toInt() ?: 0) > 0) {
            inMap["d"] = game.spyDuration()
        }

        gameMap["gId"] = game.gameId()
        gameMap["gc"] = game.gameCode()
        gameMap["ts"] = game.timestamp()
        gameMap["in"] = inMap
        AppMethodBeat.o(100018)
        return gameMap
    }


}
