/*
 * World gift broadcast as custom attachment type 803, round-tripping its fields through JSON under
 * matching keys. It is comparable by gift price so that sorting a collection puts the highest
 * price first.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.util.base.ConvertUtils

class WorldGiftAttachment : CustomAttachment(803),
    Comparable<WorldGiftAttachment>{

    /**背景图片**/
    var backgroundImg: String? = ""
    var text: String? = ""
    var msg: String? = ""
    /**礼物价格**/
    var giftPrice: String? = "0"
    var roomId: String? = null
    //跳转地址
    var scheme: String? = null
    //h5页面弹层
    var h5Half: Boolean = false
        get() {
            // The getter brackets the read with paired AppMethodBeat i/o calls under one id and
            // returns the stored value unchanged.
            AppMethodBeat.i(10767)
            AppMethodBeat.o(10767)
            return field
        }
    var jumpType: Int? = null

    override fun parseData(data: JSONObject) {
        backgroundImg = data.getString("backgroundImg")
        text = data.getString("text")
        msg = data.getString("msg")
        giftPrice = data.getString("giftPrice")
        roomId = data.getString("roomId")
        scheme = data.getString("scheme")
        h5Half = data.getBooleanValue("h5Half")
        // jumpType becomes 0 rather than null when the key is absent, because getIntValue returns
        // a primitive. isJumpH5 then gives false.
        jumpType = data.getIntValue("jumpType")
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["backgroundImg"] = backgroundImg
        data["text"] = text
        data["msg"] = msg
        data["giftPrice"] = giftPrice
        data["roomId"] = roomId
        data["scheme"] = scheme
        data["h5Half"] = h5Half
        data["jumpType"] = jumpType
        return data
    }

    /**降序**/
    override fun compareTo(other: WorldGiftAttachment): Int {
       // The other price minus this one puts larger prices first. For example, this at "50" and
       // other at "200" gives 150, which is positive, so this sorts after the 200 gift.
       return ConvertUtils.parseInt(other.giftPrice) - ConvertUtils.parseInt(giftPrice)
    }

    /**
     * Only jumpType 1 counts as an H5 jump. Null, 0 and every other value give false.
     */
    fun isJumpH5():Boolean {
        return jumpType == 1
    }
}
