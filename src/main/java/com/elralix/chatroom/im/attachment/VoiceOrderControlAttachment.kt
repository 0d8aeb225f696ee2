/*
 * Carries a voice order control message of type 825 with room, boss and talent ids plus contract,
 * payment and close state. parseData and packData use the same eight keys, while isPayedStatus and
 * isCloseOrder turn the two numeric codes into booleans. The two init blocks bracket the
 * talentUids initializer, since Kotlin runs initializers and init blocks in declaration order.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

const val CMD_VOICE_ORDER_CONTROL_CARD = 825

class VoiceOrderControlAttachment : CustomAttachment(CMD_VOICE_ORDER_CONTROL_CARD) {
    var masterUid: String? = null//房主id
    var bossUid: String? = null//老板id
    var bossNickname: String? = null//老板昵称

    init {
        AppMethodBeat.i(10757)
    }

    /**
     * Never null: parseData puts in a new empty list when the key is missing or data is null.
     */
    var talentUids = mutableListOf<String>()//主播uid列表
        set(value) {
            AppMethodBeat.i(10753)
            field = value
            AppMethodBeat.o(10753)
        }

    init {
        AppMethodBeat.o(10757)
    }

    var contractId: String? = null//契约id
    var payStatus: Int? = null//支付状态。2:已支付
    var closeOrder: Int? = null//订单关闭：1,关闭这个订单
    var roomId: String? = null//房间号

    fun isPayedStatus(): Boolean {
        AppMethodBeat.i(10754)
        // Null or any code but 2 gives false, so payStatus 1 is not paid.
        val payed = payStatus == 2
        AppMethodBeat.o(10754)
        return payed
    }

    fun isCloseOrder(): Boolean {
        AppMethodBeat.i(10754)
        // Only 1 counts as closed; null or 0 reads as open.
        val closed = closeOrder == 1
        AppMethodBeat.o(10754)
        return closed
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10755)
        val data = JSONObject()
        data["masterUid"] = masterUid
        data["bossUid"] = bossUid
        data["bossNickname"] = bossNickname
        data["talentUids"] = talentUids
        data["contractId"] = contractId
        data["payStatus"] = payStatus
        data["closeOrder"] = closeOrder
        data["roomId"] = roomId
        AppMethodBeat.o(10755)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10756)
        masterUid = data?.getString("masterUid")
        bossUid = data?.getString("bossUid")
        bossNickname = data?.getString("bossNickname")
        talentUids = data?.getJSONArray("talentUids")?.toJavaList(String::class.java)
                ?: mutableListOf()
        contractId = data?.getString("contractId")
        // getIntValue yields 0 for a missing key, so a parsed message lacking payStatus or
        // closeOrder holds 0, not null; only a null data leaves them null.
        payStatus = data?.getIntValue("payStatus")
        closeOrder = data?.getIntValue("closeOrder")
        roomId = data?.getString("roomId")
        AppMethodBeat.o(10756)
    }


}
