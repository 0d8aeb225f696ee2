/*
 * Passes 10338 to the base and reads pendant id, scheme, visibility, business scene and bundle.
 * When its key is missing, visible falls back to false and each string to null.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class WelfareLevelUpPendantUpdateMessage : AbsCRoomMessage(10338) {
    var pendantId: String? = null
    var scheme: String? = null
    var visible: Boolean = false
    var bizScene: String? = null
    var bundle: String? = null     // 需刷新的 doric 挂件 bundle

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        pendantId = data.getString("pendantId")
        scheme = data.getString("scheme")
        visible = data.getBooleanValue("visible")
        bizScene = data.getString("bizScene")
        bundle = data.getString("bundle")
    }
}
