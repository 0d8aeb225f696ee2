/*
 * Room message of type 11542 that announces the start of a linked game. parseData reads ids,
 * timing, stage and tip strings, and it decodes flagPKInfo and pkInfo (both as FlagPKStageInfo), a
 * punishment pendant and a SudGameConfig into typed objects.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.entity.PunishPendantModel

class LinkGameBeginMessage : AbsCRoomMessage(11542) {
    var gameId: String? = null
    var gameCode: String? = null
    var startTime: Long = 0L
    var pkStage: Int = 0
    var faceId: String? = null
    var gameBeginTip: String? = null
    var word: String? = null
    var flagPKInfo: FlagPKStageInfo? = null
    var pkInfo: FlagPKStageInfo? = null
    var pkPunishPendant: PunishPendantModel? = null
    var biscuitGift: String? = null
    var barrierInfo: String? = null
    var sudGameConfig: SudGameConfig? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameId = data.getString("gameId")
        gameCode = data.getString("gameCode")
        // startTime and pkStage fall back to 0 when absent, unlike the string and object fields,
        // which stay null.
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        faceId = data.getString("faceId")
        gameBeginTip = data.getString("gameBeginTip")
        word = data.getString("word")
        // flagPKInfo and pkInfo share one type but come from separate keys; either one or both can
        // be null.
        flagPKInfo = data.getObject("flagPKInfo", FlagPKStageInfo::class.java)
        pkInfo = data.getObject("pkInfo", FlagPKStageInfo::class.java)
        pkPunishPendant = data.getObject("pkPunishPendant", PunishPendantModel::class.java)
        biscuitGift = data.getString("biscuitGift")
        barrierInfo = data.getString("barrierInfo")
        sudGameConfig = data.getObject("sudGameConfig", SudGameConfig::class.java)
    }
}
