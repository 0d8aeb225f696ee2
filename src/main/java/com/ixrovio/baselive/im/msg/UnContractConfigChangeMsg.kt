/*
 * Parses a type-11511 configuration change into plain fields: the seat price, the queue switch,
 * the reset flag, the list of on-mic user ids and optional game info. Nothing here renders the
 * message; it only holds the parsed data.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.user.model.UnContractGameInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * A52先生配置信息消息
 */
class UnContractConfigChangeMsg : AbsCRoomMessage(11511) {

    // 麦上用户id
    var seatIdList: ArrayList<String>? = ArrayList()
    // 排麦开关
    var accompanySwitch: Boolean? = false
    // 麦下用户是否被重置排麦开关
    var isReset: Boolean? = false
    // 排麦币
    var seatPrice: Int? = 0
    var game: UnContractGameInfo? = null

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13174, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46617)

        super.parseData(data)
        // The *Value getters make missing keys 0 or false rather than null.
        seatPrice = data.getIntValue("seatPrice")
        accompanySwitch = data.getBooleanValue("accompanySwitch")
        isReset = data.getBooleanValue("isReset")
        val idList = data.getJSONArray("seatIdList")
        // When the array is absent, seatIdList keeps its previous value, which is an empty list by
        // default.
        if (idList != null) {
            val seatIdArrayType = object : TypeToken<ArrayList<String>>() {}.type
            // The fastjson array is serialized again and decoded as ArrayList<String> through a
            // Gson TypeToken.
            seatIdList = JsonUtil.fromJsonType(idList.toString(), seatIdArrayType) as ArrayList<String>?
        }
        // "game" is read as a string and converted by parseRoomMessage; when the key is absent,
        // game stays null.
        data.getString("game")?.let {
            game = this.parseRoomMessage(it, UnContractGameInfo::class.java)
        }

        AppMethodBeat.o(46617)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
