/*
 * Builds outgoing room IM payloads. toMessage combines the current user's profile from
 * LiveUserManager with the room-specific identity passed in IMConfig.
 */
package com.ixrovio.baselive.im.core

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.user.LiveUserManager

/**
 * 组装发往直播间的 IM 消息
 */
object ImHelper {

    /**
     * 进房消息（type 11409），data 的字段与 CRoomEnterMessage 解析的一致；fastjson 组装后转成 ConnectMessage 要的 org.json 对象
     */
    fun toMessage(config: IMConfig): org.json.JSONObject {
        val user = LiveUserManager.getInstance().userInfo
        val data = JSONObject()
        // uid comes from uid5, separately from the profile's userId; a null user leaves the
        // profile fields null.
        data["uid"] = LiveUserManager.getInstance().uid5
        data["userId"] = user?.userId
        data["username"] = user?.username
        data["avatar"] = user?.avatar
        data["level"] = user?.level
        data["anchorUid"] = config.anchorUid
        data["sourceName"] = config.sourceName
        data["isSuper"] = config.superAdmin
        data["isAdmin"] = config.admin
        // richFormat and nobleHidden in IMConfig are not written into the payload.
        data["labelList"] = config.userLabels
        data["source"] = config.source
        data["enterCustomText"] = config.enterCustomText
        val message = JSONObject()
        message["type"] = 11409
        message["data"] = data
        return org.json.JSONObject(message.toJSONString())
    }
}
