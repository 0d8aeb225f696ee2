/*
 * Holds a gift-switch notice (command 11573) filled by parseData from a JSON object. It reads uid
 * and poolId (both empty when absent), a play type, the discount, price and discounted-price
 * strings, and a category id. needFilter always returns true for this message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 消息命令：11573
 */

class CRoomUpScoreGiftSwitchMessage : AbsCRoomMessage(11573) {
    init {
        AppMethodBeat.i(32973)
    }

    /**
     * 礼物池ID
     */
    var poolId: String? = ""

    /**
     * 玩法类型
     */
    var playType: Int? = -1

    /**
     * 折扣倍数
     */
    var discount: String? = ""

    /**
     * 原价
     */
    var price: String? = ""

    /**
     * 折后价
     */
    var discountPrice: String? = ""


    /**
     * 禮物範圍ID
     */
    var carryCategoryId: Int = 0

    init {
        AppMethodBeat.o(32973)
    }

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12853, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32972)
        super.parseData(data)
        uid = data.getString("uid") ?: ""
        poolId = data.getString("poolId") ?: ""
        // The initial -1 is replaced on every parse, and becomes 0 when "playType" is missing,
        // since getIntValue returns 0 then.
        playType = data.getIntValue("playType")
        discount = data.getString("discount")
        price = data.getString("price")
        discountPrice = data.getString("discountPrice")
        carryCategoryId = data.getIntValue("carryCategoryId")
        AppMethodBeat.o(32972)
    }

}
