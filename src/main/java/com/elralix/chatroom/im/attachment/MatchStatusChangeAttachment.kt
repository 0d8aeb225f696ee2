/*
 * Carries a match-switch change for a room and its game. parseData reads seven strings and two
 * ints, and packData writes all nine back under the same keys. packData puts the keys in a
 * different order than parseData reads them, but parseData looks each field up by key.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 *
 * 配对开关状态变更
 * @param roomId 房间号
 * @param gameId  游戏id
 * @param gameScheme 游戏scheme
 * @param  gameName 游戏名称
 * @param gameIntro 游戏介绍
 * @param gameIcon 游戏图标地址
 * @param matchStatus 配对开关状态，1表示开启，默认0
 * @param gameNum 游戏人数
 * @param roomTitle 房间名称
 */
class MatchStatusChangeAttachment : CustomAttachment(827) {
    var roomId: String? = null
    var gameId: String? = null
    var gameScheme: String? = null
    var gameName: String? = null
    var gameIntro: String? = null
    var gameIcon: String? = null
    /**
     * Stays 0 both before parsing and when the payload lacks matchStatus, because getIntValue
     * falls back to 0.
     */
    var matchStatus = 0
    var gameNum = 0
    var roomTitle: String? = null
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10686)
        // String keys absent from the payload leave their fields null.
        roomId = data.getString("roomId")
        gameId = data.getString("gameId")
        gameScheme = data.getString("gameScheme")
        gameName = data.getString("gameName")
        gameIntro = data.getString("gameIntro")
        gameIcon = data.getString("gameIcon")
        roomTitle = data.getString("roomTitle")
        matchStatus = data.getIntValue("matchStatus")
        // A missing gameNum likewise reads as 0, so a count of 0 cannot be told apart from an
        // omitted one.
        gameNum = data.getIntValue("gameNum")
        AppMethodBeat.o(10686)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10687)
        val jsonObject = JSONObject()
        jsonObject["roomId"] = roomId
        jsonObject["gameId"] = gameId
        jsonObject["gameScheme"] = gameScheme
        jsonObject["gameName"] = gameName
        jsonObject["gameIntro"] = gameIntro
        jsonObject["gameIcon"] = gameIcon
        jsonObject["gameNum"] = gameNum
        jsonObject["matchStatus"] = matchStatus
        jsonObject["roomTitle"] = roomTitle
        AppMethodBeat.o(10687)
        return jsonObject
    }
}
