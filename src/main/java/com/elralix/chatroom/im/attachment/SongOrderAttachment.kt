/*
 * Carries a type-805 song-order update that names the current and the next person (uid, avatar,
 * name, office label), plus a notice and a room id. packData and parseData map each field to a
 * JSON key of the same name.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class SongOrderAttachment : CustomAttachment(805) {

    var curUid: String? = null
    var curAvatar: String? = null
    var curName: String? = null
    var curOfficeLabel: String? = null
    var nextUid: String? = null
    var nextAvatar: String? = null
    var nextName: String? = null
    var nextOfficeLabel: String? = null
    var notice: String? = null
    var roomId: String? = null

    override fun packData(): JSONObject {
        return JSONObject().apply {
            this["curUid"] = curUid
            this["curAvatar"] = curAvatar
            this["curName"] = curName
            this["curOfficeLabel"] = curOfficeLabel
            this["nextUid"] = nextUid
            this["nextAvatar"] = nextAvatar
            this["nextName"] = nextName
            this["notice"] = notice
            this["roomId"] = roomId
            this["nextOfficeLabel"] = nextOfficeLabel
        }
    }

    /**
     * With a null data every field is set to null, so values from an earlier parse are wiped
     * rather than kept. A missing key likewise yields null.
     */
    override fun parseData(data: JSONObject?) {
        curUid = data?.getString("curUid")
        curAvatar = data?.getString("curAvatar")
        curName = data?.getString("curName")
        curOfficeLabel = data?.getString("curOfficeLabel")
        nextUid = data?.getString("nextUid")
        nextAvatar = data?.getString("nextAvatar")
        nextName = data?.getString("nextName")
        nextOfficeLabel = data?.getString("nextOfficeLabel")
        notice = data?.getString("notice")
        roomId = data?.getString("roomId")
    }
}
