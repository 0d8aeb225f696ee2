/*
 * Holds a room level-up notice: name, uid, text and title strings, a nested medal object and a
 * previous level. parseData fills these from a JSONObject and copies the level into currentLevel.
 * packData writes them back. getGuardMedalInfoModel maps the nested object to
 * ChoiceGuardMedalModel.GuardMedalInfo.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import com.velvatra.imservice.attchment.CustomAttachment

class GuardMedalUpgradeAttachment : CustomAttachment(1001) {

    var roomId: String? = null
    var hostName: String? = null
    var userName: String? = null
    var uid: String? = null
    var upLevelText: String? = null
    var upLevelTitle: String? = null
    /**
     * The custom getter and setter store and return the backing field unchanged.
     */
    var guardMedalInfo: JSONObject? = null
        get() {
            AppMethodBeat.i(10666)
            val info = field
            AppMethodBeat.o(10666)
            return info
        }
        set(value) {
            AppMethodBeat.i(10667)
            field = value
            AppMethodBeat.o(10667)
        }
    var beforeIntimacyLevel: Int? = null

    var currentLevel: Int? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10666)
        val data = JSONObject()
        data["roomId"] = roomId
        data["hostName"] = hostName
        data["userName"] = userName
        data["uid"] = uid
        data["upLevelText"] = upLevelText
        data["guardMedalInfo"] = guardMedalInfo
        data["upLevelTitle"] = upLevelTitle
        data["beforeIntimacyLevel"] = beforeIntimacyLevel
        AppMethodBeat.o(10666)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10667)
        roomId = data?.getString("roomId")
        hostName = data?.getString("hostName")
        userName = data?.getString("userName")
        uid = data?.getString("uid")
        upLevelText = data?.getString("upLevelText")
        guardMedalInfo = data?.getJSONObject("guardMedalInfo")
        upLevelTitle = data?.getString("upLevelTitle")
        // With a non-null data object a missing key gives 0, not null. Only null data leaves both
        // levels null.
        beforeIntimacyLevel = data?.getIntValue("beforeIntimacyLevel")
        // currentLevel is set only here, and packData writes no currentLevel key.
        currentLevel = beforeIntimacyLevel
        AppMethodBeat.o(10667)
    }

    fun getGuardMedalInfoModel(): ChoiceGuardMedalModel.GuardMedalInfo? {
        AppMethodBeat.i(10668)
        // Builds a new model from the nested object on each call, and returns null when
        // guardMedalInfo is null.
        val info = guardMedalInfo?.toJavaObject(ChoiceGuardMedalModel.GuardMedalInfo::class.java)
        AppMethodBeat.o(10668)
        return info
    }
}
