/*
 * Room message of type 11642 about a change to a multi-person game: it reads the room id, the
 * invited user's uid and name, whether they agreed, a typed SudGameConfig and the seat list.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.SudGameConfig

class MultiSudGameChangeMessage : AbsCRoomMessage(11642) {
    var liveRoomId: String? = null
    var invitedUid: String? = null
    var invitedUserName: String? = null
    var isAgree: Boolean = false
    var sudGameConfig: SudGameConfig? = null
    var seatList: List<XBoxSeatInfo>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
        invitedUid = data.getString("invitedUid")
        invitedUserName = data.getString("invitedUserName")
        // isAgree is false both when the invite is declined and when the key is missing.
        isAgree = data.getBooleanValue("isAgree")
        sudGameConfig = data.getObject("sudGameConfig", SudGameConfig::class.java)
        seatList = data.getJSONArray("seatList")?.toJavaList(XBoxSeatInfo::class.java)
    }
}
