/*
 * Passes 11589 to the base and reads stageSwitch with getBoolean, so a missing key gives null
 * rather than false.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class VoiceSceneStateChangeMessage : AbsCRoomMessage(11589) {
    var stageSwitch: Boolean? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        stageSwitch = data.getBoolean("stageSwitch")
    }
}
