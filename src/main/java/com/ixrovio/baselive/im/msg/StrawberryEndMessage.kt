/*
 * Room message 11445 that ends a strawberry game round. parseData reads playId, count and amount.
 * build turns them into a single system-coloured line, whatever format is requested.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.mivomex.common.util.SpanUtils

class StrawberryEndMessage : AbsCRoomMessage(11445) {
    var playId: String? = ""
    var count: Int = 0
    var amount: Long = 0

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25422)
        super.parseData(data)
        playId = data.getString("playId")
        count = data.getIntValue("count")
        amount = data.getLongValue("amount")
        AppMethodBeat.o(25422)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        AppMethodBeat.i(25423)
        // richFormat is forced off, so the argument has no effect and no userPack is built.
        this.richFormat = false
        val content = SpanUtils()
        // With count 3 and amount 500 the line reads 游戏结束，主播成功吃到草莓及躲避炸弹3次，收获500 followed by the
        // currency name.
        content.append("游戏结束，主播成功吃到草莓及躲避炸弹$count" + "次，收获$amount${CommonUtils.currencyName}").setForegroundColor(LiveColorHelper.getSysMsgColor())
        this.content = content.create()
        AppMethodBeat.o(25423)
        return this
    }
}
