/*
 * Parses a room message of type 10287 whose payload may carry a nested "rechargeResult" string,
 * and turns it into a FansRechargeResult through parseRoomMessage. needFilter returns true for
 * every instance.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parseRoomMessage
import kotlinx.android.parcel.Parcelize

class CRoomFansJoinMessage : AbsCRoomMessage(10287) {
    var rechargeResult: FansRechargeResult? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        val rechargeString = data.getString("rechargeResult")
        // When the key is absent, rechargeResult stays null.
        if (rechargeString != null) {
            rechargeResult =
                parseRoomMessage(this, rechargeString, FansRechargeResult::class.java)
        }
    }

    override fun needFilter(): Boolean =
            true


    @Parcelize
    data class FansRechargeResult(
            val fansClubName: String,
            val memberCount: String, // 成员数
            val fansLevel: Int,      // 粉丝等级
            val medalCode: String
    ) : Parcelable


}
