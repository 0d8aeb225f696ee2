/*
 * Parses a room message of type 11464 that carries a scene, a game id, a support count and a
 * support list, and reports needFilter as true. SupportInfo is a parcelable pair of uid and
 * avatar.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * des 小队助力的公屏消息
 */
class FlappybokeUserHelpMessage : AbsCRoomMessage(11464) {

    var scene: String? = ""
    var gameId = 0
    var supportCount = 0
    var supportList: String? = null             //小队合并的头像列表

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        scene = data.getString("scene")
        // getIntValue gives 0 when gameId or supportCount is missing.
        gameId = data.getIntValue("gameId")
        supportCount = data.getIntValue("supportCount")
        // The support list is kept as the string that getString returns and is not parsed any
        // further here.
        supportList = data.getString("supportList")
    }

    override fun needFilter(): Boolean {
        return true
    }

    @Parcelize
    data class SupportInfo(var uid: String, var avatar: String?): Parcelable
}
