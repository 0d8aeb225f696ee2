/*
 * Room message of type 11413 that gathers the red packet's sender, timing, amount, counts and
 * dialog artwork into one Parcelable RedPacketInfo, so the whole packet can be handed on as a
 * single object.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * 直播间红包消息
 */
class CRoomRedPacketMessage : AbsCRoomMessage(11413) {

    var redPacketInfo: RedPacketInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Arguments are positional, so their order must match RedPacketInfo's parameters; the id
        // comes from the key redpacketNum. A RedPacketInfo is always created, with null strings, 0
        // numbers and secret false for any missing keys.
        redPacketInfo = RedPacketInfo(
                data.getString("redpacketNum"), data.getString("senderAvatar"), data.getString("senderName"),
                data.getLongValue("endTime"), data.getLongValue("canReceiveTime"), data.getLongValue("amount"),
                data.getIntValue("count"), data.getIntValue("queueSize"), data.getString("pendantGif"),
                data.getString("dialogBackground"), data.getString("dialogUpCover"), data.getString("dialogUpCoverError"),
                data.getString("dialogUnderCover"), data.getString("dialogButton"), data.getString("dialogButtonGif"),
                data.getString("buttonColor"), data.getString("uid"), data.getBooleanValue("secret")
        )
    }

    /**
     * secret is nullable here, but parseData always supplies a non-null value.
     */
    @Parcelize
    data class RedPacketInfo(
            var redPacketId: String?,
            var senderAvatar: String?,
            var senderName: String?,
            var endTime: Long,
            var canReceiveTime: Long,
            var amount: Long,
            var count: Int,
            var queueSize: Int,
            var pendantGif: String?,
            var dialogBackground: String?,
            var dialogUpCover: String?,
            var dialogUpCoverError: String?,
            var dialogUnderCover: String?,
            var dialogButton: String?,
            var dialogButtonGif: String?,
            var buttonColor: String?,
            var uid: String?,
            var secret: Boolean?
    ) : Parcelable
}
