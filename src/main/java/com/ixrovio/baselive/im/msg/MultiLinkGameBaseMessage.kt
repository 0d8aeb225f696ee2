/*
 * Shared base for link game messages. Subclasses pass their type code and inherit filtering and
 * the parsing of the link id, game id and game code.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 连麦游戏性质的基本消息
 */
open class MultiLinkGameBaseMessage(type: Int) : AbsCRoomMessage(type) {
    var multiLinkId: String? = ""
    var multiLinkGameId: String? = ""
    var gameCode: String? = ""

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        multiLinkId = data.getString("multiLinkId")
        multiLinkGameId = data.getString("multiLinkGameId")
        gameCode = data.getString("gameCode")
    }
}
