/*
 * Holds a protection-mode notice. init seeds defaults, parseData replaces every field from the
 * payload, and packData writes all eight fields back under matching keys. Numeric fields go
 * through getIntValue and string fields through getString.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 未成年保护模式attachment
 */
class JuvenilesProtectAttachment : CustomAttachment(821) {

    /** 拉群通知点击跳转链接 */
    var linkUrl: String? = null
    /** 拉群通知消息 */
    var msg: String? = null
    /** 拉群通知消息颜色 #FFFFFF 字符串格式 */
    var msgColor: String? = null
    /** 保护模式类型，默认为0：通用保护模式，1：消费保护模式*/
    var appId: Int? = null
    /** 房间id */
    var roomId: String? = null
    /** 用户id */
    var uid: String? = null
    /** 保护类型 1：保护模式开启，强制拉群主取消保护模式，2：保护模式关闭，自由切换，3：保护模式开启，可自由切换 */
    var type: Int? = null
    /** 消息场景，0表示非语音消息，1表示陪陪语音消息  */
    var scene: Int? = null

    /**
     * These defaults last only until parseData runs; msg, msgColor and linkUrl start null.
     */
    init {
        AppMethodBeat.i(10681)
        appId = 0
        roomId = ""
        uid = ""
        type = 0
        scene = 0
        AppMethodBeat.o(10681)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10679)
        val data = JSONObject()
        data["appId"] = appId
        data["roomId"] = roomId
        data["uid"] = uid
        data["msg"] = msg
        data["msgColor"] = msgColor
        data["linkUrl"] = linkUrl
        data["type"] = type
        data["scene"] = scene
        AppMethodBeat.o(10679)
        return data
    }

    override fun parseData(jsonObject: JSONObject?) {
        AppMethodBeat.i(10680)
        // With a null jsonObject every safe call yields null, so all eight fields become null,
        // including the Int ones seeded in init. With a non-null object, an absent numeric key
        // gives 0 and an absent string key gives null.
        appId = jsonObject?.getIntValue("appId")
        roomId = jsonObject?.getString("roomId")
        uid = jsonObject?.getString("uid")
        msg = jsonObject?.getString("msg")
        msgColor = jsonObject?.getString("msgColor")
        linkUrl = jsonObject?.getString("linkUrl")
        type = jsonObject?.getIntValue("type")
        scene = jsonObject?.getIntValue("scene")
        AppMethodBeat.o(10680)
    }
}
