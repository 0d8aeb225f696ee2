/*
 * Carries a charm list as a raw JSONArray, packs and parses it unchanged, and converts it into
 * CharmInfoModel objects on demand.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.entity.CharmInfoModel
import com.velvatra.imservice.attchment.CustomAttachment

class CharmUpdateAttachment : CustomAttachment(641) {

    private var charmList: JSONArray? = null

    override fun parseData(data: JSONObject) {
        charmList = data.getJSONArray("charmList")
    }

    override fun packData(): JSONObject {
        return JSONObject().also {
            it["charmList"] = charmList
        }
    }

    /**
     * Builds a new list on each call, which is empty when the array is null or empty. Each element
     * must be a JSONObject. A missing top becomes 0, while charm and seatIndex are read as
     * strings.
     */
    fun getCharmList(): ArrayList<CharmInfoModel> {
        val models = ArrayList<CharmInfoModel>()
        if (charmList == null || charmList!!.size <= 0) return models
        for (index in 0 until charmList!!.size) {
            val jsonObject = charmList!![index] as JSONObject
            val charmInfoModel = CharmInfoModel()
            charmInfoModel.charm = jsonObject.getString("charm")
            charmInfoModel.seatIndex = jsonObject.getString("seatIndex")
            charmInfoModel.top = jsonObject.getIntValue("top")
            models.add(charmInfoModel)
        }
        return models
    }

    fun toJson() : JSONObject = packData()
}
