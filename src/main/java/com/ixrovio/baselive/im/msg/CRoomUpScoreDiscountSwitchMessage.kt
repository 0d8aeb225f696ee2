/*
 * Holds a discount-switch notice (command 11592) filled by parseData from a JSON object. It reads
 * uid (empty when absent), the discount, price and discounted-price strings, and a category id.
 * needFilter always returns true for this message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 消息命令：11592
 */

class CRoomUpScoreDiscountSwitchMessage : AbsCRoomMessage(11592) {
    init {
        AppMethodBeat.i(32970)
    }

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
    var carryCategoryId: Int? = 0

    init {
        AppMethodBeat.o(32970)
    }

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12852, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32967)
        super.parseData(data)
        uid = data.getString("uid") ?: ""
        discount = data.getString("discount")
        price = data.getString("price")
        discountPrice = data.getString("discountPrice")
        // getIntValue yields 0 for a missing key, so after parsing carryCategoryId is never null
        // despite its nullable type.
        carryCategoryId = data.getIntValue("carryCategoryId")
        AppMethodBeat.o(32967)
    }

}
