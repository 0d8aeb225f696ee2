/*
 * Carries an achievement item as a raw fastjson object.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AchievementMessage : AbsCRoomMessage(10221) {
    var achievementItem: JSONObject? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Left unparsed; stays null when absent.
        achievementItem = data.getJSONObject("achievementItem")
    }
}
